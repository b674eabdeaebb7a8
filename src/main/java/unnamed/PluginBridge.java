/*
 * Acts as one multi-role adapter. Each constructor fixes an integer kind and fills three untyped
 * slots (primary, secondary, tertiary), and every other method casts those slots to the types its
 * role needs, so a method works only on an instance built by the matching constructor. Roles
 * include a JSON-logic evaluator with a parse cache, a bit-stream text decoder, a line tokenizer,
 * image type and bitmap readers, a key event dispatcher, a plugin dependency resolver, a
 * device-info method handler and an upload job scheduler. Many kinds also serve as links in
 * asynchronous success and error chains for secure storage, camera and recording, where onSuccess,
 * onError and onFailure switch on kind.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import androidx.camera.core.CameraX;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.utils.ContextUtil;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.video.internal.encoder.EncodeException;
import androidx.core.content.ContextCompat;

import com.auth0.android.guardian.sdk.RichConsent;
import com.auth0.android.guardian.sdk.networking.Callback;
import com.baseflow.geolocator.location.LocationServiceStatusReceiver;
import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterJNI;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Adler32;

import javax.crypto.Cipher;

import kotlin.Pair;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginBridge implements ResultCallback, Callback, FutureCallback, EventStreamHandler, MethodCallHandler2, SectionReader, JsonTransformer, EncoderCallback, PluginRegistry {

    /**
     * Filled lazily by getInstance with a kind 0 instance whose slots hold the engine loader, a
     * PickerUtils and the shared executor; later calls hand back this same object.
     */
    public static PluginBridge instance;

    /**
     * Fixed at construction and never changed. The switches in onError, onSuccess, onFailure,
     * decodeBitmap, readImageType and toString use it to pick the branch, so it must match the
     * constructor that filled the slots.
     */
    public final int kind;

    /**
     * Meaning depends on kind. Examples: the parsed-expression cache for kind 15, the BitArray for
     * kind 8, the BufferedReader for kind 10, the KeyResponder array for kind 16 and the
     * registered plugin list for kind 29.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Builds the JSON-logic evaluator. Primary caches parsed expression trees by source text and
     * secondary maps each operator key to its Resolver. Tertiary, the evaluator, is built on first
     * use in resolveExpression.
     */
    public PluginBridge() {
        kind = 15;
        primary = new ConcurrentHashMap<>();
        secondary = new ConcurrentHashMap<>();
        // Each addEntry puts the resolver under its own key, so registering a second resolver with
        // the same key replaces the first one.
        addEntry(ArithmeticOperators.ADD);
        addEntry(ArithmeticOperators.SUBTRACT);
        addEntry(ArithmeticOperators.MULTIPLY);
        addEntry(ArithmeticOperators.DIVIDE);
        addEntry(ArithmeticOperators.MODULO);
        addEntry(ArithmeticOperators.MIN);
        addEntry(ArithmeticOperators.MAX);
        addEntry(ComparisonOperators.GREATER_THAN);
        addEntry(ComparisonOperators.GREATER_OR_EQUAL);
        addEntry(ComparisonOperators.LESS_THAN);
        addEntry(ComparisonOperators.LESS_OR_EQUAL);
        addEntry(ConditionalOperators.IF);
        addEntry(ConditionalOperators.TERNARY);
        addEntry(ValueOperators.EQUALS);
        addEntry(CollectionOperators.NOT_EQUALS);
        addEntry(ValueOperators.STRICT_EQUALS);
        addEntry(CollectionOperators.STRICT_NOT_EQUALS);
        addEntry(NegationOperators.NOT);
        addEntry(NegationOperators.DOUBLE_NOT);
        addEntry(LogicOperators.AND);
        addEntry(LogicOperators.OR);
        addEntry(LogOperators.LOG);
        addEntry(CollectionOperators.MAP);
        addEntry(CollectionOperators.FILTER);
        addEntry(CollectionOperators.REDUCE);
        addEntry(CollectionOperators.ALL);
        addEntry(LogicOperators.SOME);
        addEntry(LogicOperators.NONE);
        addEntry(ValueOperators.MERGE);
        addEntry(ValueOperators.IN);
        addEntry(ValueOperators.CONCAT);
        addEntry(ValueOperators.SUBSTRING);
        addEntry(NegationOperators.MISSING);
        addEntry(NegationOperators.MISSING_SOME);
    }

    /**
     * Leaves all three slots null. getInstance fills them afterwards, and kind 23 nodes made this
     * way act as the head of the name/value chain that toString walks.
     */
    public PluginBridge(int kind) {
        this.kind = kind;
    }

    /**
     * The parameter order differs from the field order: the second argument lands in tertiary.
     * Callback chains rely on this. For example, new PluginBridge(4, storage, sharedPreferences,
     * callback) puts storage in tertiary, the preferences in primary and the next callback in
     * secondary, which is exactly what onSuccess case 4 reads back.
     */
    public PluginBridge(int kind, Object tertiary, Object primary, Object secondary) {
        this.kind = kind;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Same slots as the four-argument form but in declaration order. The boolean only selects this
     * overload and is not stored.
     */
    public PluginBridge(int kind, Object primary, Object secondary, Object tertiary, boolean marker) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Kind 20: for every mask it builds one shape animation from the path keyframes and one
     * opacity animation. Primary and secondary therefore stay index-aligned with the mask list
     * kept in tertiary: entry i of each list belongs to mask i. An empty mask list gives two empty
     * lists.
     */
    public PluginBridge(List masks) {
        kind = 20;
        this.tertiary = masks;
        this.primary = new ArrayList<>(masks.size());
        this.secondary = new ArrayList<>(masks.size());
        for (int i = 0; i < masks.size(); i++) {
            ArrayList shapeAnimations = (ArrayList) this.primary;
            AnimatableShape maskPath = ((Mask) masks.get(i)).maskPath;
            shapeAnimations.add(new ShapeAnimation((List) maskPath.keyframes));
            AnimatableOpacity opacity = ((Mask) masks.get(i)).opacity;
            ((ArrayList) this.secondary).add(opacity.createAnimation());
        }
    }

    /**
     * Kind 21 backs onMethodCall. The package manager supplies system features, the activity
     * manager supplies memory data and the content resolver supplies the device name setting.
     */
    public PluginBridge(PackageManager packageManager, ActivityManager activityManager, ContentResolver contentResolver) {
        kind = 21;
        this.primary = packageManager;
        this.secondary = activityManager;
        this.tertiary = contentResolver;
    }

    /**
     * Kind 29: primary is the registered plugin list and secondary fills up as plugins finish
     * configuring. Tertiary holds the plugins currently being configured, which lets
     * resolveDependency detect cycles.
     */
    public PluginBridge(ArrayList plugins) {
        kind = 29;
        this.primary = plugins;
        secondary = new ArrayList<>(plugins.size());
        tertiary = new HashSet<>(3);
    }

    /**
     * Kind 8 bit decoder. The parsing state starts at bit 0 in numeric mode. Tertiary is one
     * reusable text buffer that decodeSegment clears on every call, so results must be copied out
     * before the next call.
     */
    public PluginBridge(BitArray bits) {
        kind = 8;
        ParsingState state = new ParsingState(3, false);
        state.position = 0;
        state.encoding = EncodingMode.NUMERIC;
        secondary = state;
        tertiary = new StringBuilder();
        this.primary = bits;
    }

    /**
     * Kind 16 key manager. Every event goes to both the embedder responder and the channel
     * responder, and secondary remembers events this instance redispatches so they are not offered
     * to the responders twice. Setting this as the keyboard channel handler ties that channel's
     * requests to this instance.
     */
    public PluginBridge(FlutterView view) {
        kind = 16;
        secondary = new HashSet<>();
        this.tertiary = view;
        primary = new KeyResponder[]{new EmbedderKeyResponder(view.getBinaryMessenger()),
                new ChannelResponder(new VariantHolder(view.getBinaryMessenger()))};
        new KeyboardChannel(view.getBinaryMessenger()).handler = this;
    }

    public PluginBridge(String value, int variant) {
        kind = variant;
        switch (variant) {
            // Variant 25 builds a format whose MIME type is the normalized value. onAttach sends
            // this format to the track output, and onSample compares its timestamp offset against
            // new offsets.
            case 25: {
                ErrorFormatBuilder builder = new ErrorFormatBuilder();
                builder.mimeType = MimeTypeUtil.normalize(value);
                this.primary = new ErrorFormat(builder);
                return;
            }
            // Any other variant becomes a toString builder. Primary is the printed name, and one
            // kind 23 head node is stored in both secondary and tertiary; toString starts from
            // that head's tertiary link.
            default:
                tertiary = secondary = new PluginBridge(23);
                this.primary = value;
                return;
        }
    }

    /**
     * Kind 12: the VariantHolder wraps the source with the pool into one buffered stream.
     * decodeBitmap and readImageType reset that stream before each use, so several reads share it.
     */
    public PluginBridge(InputStreamSource source, ArrayList parsers, BytePool pool) {
        kind = 12;
        Checks.checkNotNull(pool, "Argument must not be null");
        this.secondary = pool;
        Checks.checkNotNull(parsers, "Argument must not be null");
        this.tertiary = parsers;
        primary = new VariantHolder(source, pool);
    }

    /**
     * Kind 13 keeps the pool in primary and the parsers in secondary, the reverse of kind 12. This
     * is why readImageType's default branch reads them from those slots; tertiary wraps the
     * descriptor.
     */
    public PluginBridge(ParcelFileDescriptor descriptor, ArrayList parsers, BytePool pool) {
        kind = 13;
        Checks.checkNotNull(pool, "Argument must not be null");
        this.primary = pool;
        Checks.checkNotNull(parsers, "Argument must not be null");
        this.secondary = parsers;
        tertiary = new com.bumptech.glide.load.data.a_2(descriptor);
    }

    /**
     * Kind 10 tokenizer. Tokens already in the deque are served before any new line is read from
     * the reader, and tertiary later holds the peeked token.
     */
    public PluginBridge(ArrayDeque tokens, BufferedReader reader) {
        kind = 10;
        this.secondary = tokens;
        this.primary = reader;
    }

    /**
     * Applies a JavaScript-like truth test. Null, false, NaN, any zero number, empty strings,
     * empty collections and empty arrays are false. Everything else is true, including infinities,
     * maps and other objects. For example 0.0 and "" give false, while "0" and -1 give true.
     */
    public static boolean isTruthy(Object v) {
        if (v == null) return false;
        if (v instanceof Boolean) {
            return (boolean) v;
        }
        if (v instanceof Number) {
            // NaN has to be caught before the final comparison, because NaN != 0 evaluates to true
            // and would otherwise count as truthy.
            if (v instanceof Double && ((Double) v).isNaN())
                return false;
            if (v instanceof Float && ((Float) v).isNaN())
                return false;
            if (v instanceof Double && ((Double) v).isInfinite())
                return true;
            if (v instanceof Float && ((Float) v).isInfinite())
                return true;
            return ((Number) v).doubleValue() != 0;
        }
        if (v instanceof String) {
            return !((String) v).isEmpty();
        }
        if (v instanceof Collection) {
            return !((Collection<?>) v).isEmpty();
        }
        if (v.getClass().isArray()) {
            return Array.getLength(v) > 0;
        }
        return true;
    }

    /**
     * Reads numBits bits from bitOffset as an unsigned big-endian value, so the first bit read
     * becomes the highest. Example: bits 1,0,1 at offset 4 with numBits 3 give 0b101 = 5. Callers
     * check the bit count against the size before calling.
     */
    public static int readBits(int bitOffset, int numBits, BitArray bitArray) {
        int result = 0;
        for (int i = 0; i < numBits; ++i) {
            if (bitArray.get(bitOffset + i)) {
                result |= 1 << (numBits - i - 1);
            }
        }
        return result;
    }

    /**
     * Builds the shared instance on the first call. One cached thread pool, made with the bridge
     * thread factory, serves both as the engine loader's executor and as tertiary. The loader
     * starts with both init flags false, so its initialization has not begun yet. Later calls
     * return the stored object unchanged.
     */
    public static PluginBridge getInstance() {
        if (instance == null) {
            final BridgeThreadFactory defaultThreadFactory = new BridgeThreadFactory();
            defaultThreadFactory.variant = 0;

            final ExecutorService exec = Executors.newCachedThreadPool(defaultThreadFactory);

            final PickerUtils dummyFlags = new PickerUtils(13);

            final EngineLoader systemInfo = new EngineLoader();
            systemInfo.initialized = false;
            systemInfo.initStarted = false;
            final FlutterJNI flutterJNI = new FlutterJNI();
            systemInfo.flutterJni = flutterJNI;
            systemInfo.executor = exec;

            PluginBridge bridge = new PluginBridge(0);
            bridge.primary = systemInfo;
            bridge.secondary = dummyFlags;
            bridge.tertiary = exec;
            instance = bridge;
        }
        return instance;
    }

    private final void resetState() {
    }

    private final void releaseState() {
    }

    /**
     * Writes one sample to the track output that onAttach opened. The time is the last timestamp
     * plus the offset, or firstTimestamp() when no timestamp is recorded. If the offset differs
     * from the current format's offset, a rebuilt format is sent before the data so the output
     * sees the change first.
     */
    @Override
    public void onSample(SampleBuffer sample) {
        // onAttach must have run first. It stores the cursor query in secondary and the track
        // output in tertiary; without it these casts fail.
        Preconditions2.checkNotNull((CursorQuery) this.secondary);
        int sdkInt = PlatformVersion.sdkInt;
        CursorQuery cursorQuery = (CursorQuery) secondary;
        long newPresentationTimeUs;
        // Both reads take the query's monitor, so they see values written by any code that also
        // locks on it.
        synchronized (cursorQuery) {
            long lastTimestamp = cursorQuery.lastTimestamp;
            // -9223372036854775807L marks an unset timestamp
            newPresentationTimeUs = lastTimestamp != -9223372036854775807L
                    ? lastTimestamp + cursorQuery.offset
                    : cursorQuery.firstTimestamp();
        }
        long newFrameOffsetUs;
        synchronized (cursorQuery) {
            newFrameOffsetUs = cursorQuery.offset;
        }
        // Example: lastTimestamp 1000 and offset 500 give a presentation time of 1500. If either
        // the computed time or the offset equals the unset sentinel, nothing at all is written for
        // this sample.
        if (newPresentationTimeUs != -9223372036854775807L && newFrameOffsetUs != -9223372036854775807L) {
            ErrorFormat existingOut = (ErrorFormat) primary;
            if (newFrameOffsetUs != existingOut.timestampOffset) {
                ErrorFormatBuilder formatBuilder = existingOut.buildUpon();
                formatBuilder.timestampOffset = newFrameOffsetUs;
                primary = new ErrorFormat(formatBuilder);
                ((SampleOutput) tertiary).format((ErrorFormat) primary);
            }
            // The size is taken before sampleData is called, and the same number is then reported
            // in the metadata.
            int sampleSize = sample.bytesLeft();
            ((SampleOutput) tertiary).sampleData(sample, sampleSize, 0);
            // Every sample is written with flag value 1, zero crypto bytes and null crypto data.
            int sampleFlags = 1;
            int cryptoSize = 0;
            ((SampleOutput) tertiary)
                    .sampleMetadata(newPresentationTimeUs, sampleFlags, sampleSize, cryptoSize, null);
        }
    }

    /**
     * Remembers the cursor query and makes the ID generator produce a new ID, checking its state
     * before trackId is read. It then opens a track with type argument 5 and sends the
     * constructor's format at once, which onSample relies on.
     */
    @Override
    public void onAttach(CursorQuery cursorQuery, ContactInfo contactInfo, SyncStatus syncStatus) {
        this.secondary = cursorQuery;
        syncStatus.generateNewId();
        syncStatus.checkState();

        tertiary = contactInfo.track(syncStatus.trackId, 5);
        ((SampleOutput) tertiary).format((ErrorFormat) primary);
    }

    /**
     * Completes the stored completion with null. onEncodeError fails the same completion instead,
     * so whichever call comes first decides its outcome.
     */
    @Override
    public void onEncodeStart() {
        ((CompletionCallback) primary).set(null);
    }

    /**
     * Registers or replaces a resolver under its key and drops the cached evaluator in tertiary.
     * The next resolveExpression then builds a fresh evaluator from the current resolver map.
     */
    public void addEntry(Resolver resolver) {
        ((ConcurrentHashMap<String, Resolver>) secondary).put(resolver.key(), resolver);
        tertiary = null;
    }

    /**
     * Parses each distinct expression string only once and caches the tree in primary, keyed by
     * the exact source text. Two strings that differ only in whitespace get separate entries.
     * Parse errors are wrapped with path "$"; the evaluation itself is delegated to the evaluator.
     */
    public Object resolveExpression(String expression, HashMap data) throws JsonLogicException, JsonLogicEvaluationException {
        ConcurrentHashMap<String, JsonLogicNode> expressionMap = (ConcurrentHashMap<String, JsonLogicNode>) primary;
        if (!expressionMap.containsKey(expression)) {
            // parse
            JsonLogicNode resolvedExpression;
            try {
                resolvedExpression = JsonLogicParser.parse(JsonUtil2.parse(expression), "$");
            } catch (JsonLogicParseException e) {
                throw new JsonLogicException(e, "$");
            }
            expressionMap.put(expression, resolvedExpression);
        }

        // The evaluator is created on first use and reused until addEntry clears it.
        if ((GuardianCallback) tertiary == null) {
            tertiary = new GuardianCallback((ConcurrentHashMap<String, Resolver>) secondary);
        }
        GuardianCallback resolver = (GuardianCallback) tertiary;
        return resolver.evaluate(expressionMap.get(expression), data, "$");
    }

    /**
     * Handles each encoded video sample for the recorder in tertiary. Until the muxer exists, only
     * a key frame can start it. A key frame is cached, and when audio is enabled but no audio
     * sample is pending, the method waits; otherwise the muxer starts with the output options.
     * Non-key frames arriving before the muxer are closed and dropped. Once the muxer runs, every
     * sample is written and then closed.
     */
    @Override
    public void onEncodedData(EncodedSample encodedData) {
        OutputOptions outputOptions = (OutputOptions) secondary;
        VideoRecorder this_ = (VideoRecorder) tertiary;

        if (this_.muxer == null) {
            if (this_.stopping) {
                // We are stopping, so just drop the data since we will never start the muxer.
                Logger.d("Recorder", "Drop video data since recording is stopping.");
                encodedData.close();
                return;
            }
            // hasVideo becomes true only when an earlier key frame was cached and is now being
            // replaced; it only chooses which log line is printed.
            boolean hasVideo = false;
            if (this_.cachedKeyframe != null) {
                // Replace any cached key frame with non-null data. We will write it if the
                // muxer goes ahead when audio data arrives.
                this_.cachedKeyframe.close();
                this_.cachedKeyframe = null;
                hasVideo = true;
            }
            if (encodedData.isKeyFrame()) {
                this_.cachedKeyframe = encodedData;
                // Reaching startMuxer needs a key frame plus either no audio track or at least one
                // pending audio sample.
                if (this_.hasAudio()) {
                    if (this_.pendingAudio.isEmpty()) {
                        if (hasVideo) {
                            Logger.d("Recorder", "Replaced cached video keyframe with newer keyframe.");
                        } else {
                            Logger.d("Recorder", "Cached video keyframe while we wait for first audio sample"
                                    + " before starting muxer.");
                        }
                        return;
                    }
                }
                Logger.d("Recorder", "Received video keyframe. Starting muxer...");
                this_.startMuxer(outputOptions);
            } else {
                if (hasVideo) {
                    Logger.d("Recorder", "Dropped cached keyframe since we have new video data and have "
                            + "not yet received audio data.");
                }
                Logger.d("Recorder", "Dropped video data since muxer has not yet started and data is"
                        + " not a keyframe.");
                // Queues a new EncoderTask built with argument 3 on the encoder's own executor, so
                // it runs there rather than on this callback's thread.
                VideoEncoder videoEncoder = this_.videoEncoder;
                videoEncoder.executor.execute(
                        new EncoderTask(videoEncoder, 3));
                encodedData.close();
            }
            return;
        }

        // If the write throws, the sample is still closed. Any error from closing is attached as
        // suppressed, so the write error is the one that propagates.
        try {
            this_.writeVideoData(encodedData, outputOptions);
        } catch (Throwable e) {
            try {
                encodedData.close();
            } catch (Throwable closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
        // Closed only after a successful write; the catch path has already closed the sample
        // before rethrowing.
        encodedData.close();
    }

    /**
     * Stores the holder as the recorder's output config.
     */
    @Override
    public void onInputBuffer(PlayerHolder playerHolder) {
        ((VideoRecorder) tertiary).outputConfig = playerHolder;
    }

    /**
     * Configures a plugin at most once, depth first. The plugin is marked as in progress, and its
     * configure call may call back into this registry for its own dependencies. It joins the
     * configured list only after configure returns, so dependencies always come before their
     * dependents. Meeting a plugin that is still in progress means a cycle, which is raised as an
     * illegal state with the in-progress set in the message.
     */
    public void resolveDependency(Plugin dependency) {
        HashSet<Plugin> resolvingDependencies = (HashSet<Plugin>) this.tertiary;
        ArrayList<Plugin> configuredDependencies = (ArrayList<Plugin>) this.secondary;
        if (!configuredDependencies.contains(dependency)) {
            if (!resolvingDependencies.contains(dependency)) {
                resolvingDependencies.add(dependency);
                dependency.configure(this);
                resolvingDependencies.remove(dependency);

                // Checked again because configure may have reached this plugin through a nested
                // path. Without the check the plugin could be added twice.
                if (!configuredDependencies.contains(dependency)) {
                    // Core plugins go to index 0, others to the end. Example: configuring A, which
                    // needs B, adds B then A; a core plugin resolved afterwards is inserted before
                    // both.
                    if (CorePlugin.class.isAssignableFrom(dependency.getClass())) {
                        configuredDependencies.add(0, dependency);
                    } else {
                        configuredDependencies.add(dependency);
                    }
                }
            } else {
                Errors.illegalState(resolvingDependencies, "Cyclic dependency chain found: ");
            }
        }
    }

    /**
     * Decodes successive segments starting at bit i and appends each segment's parsed fields to
     * the builder; a null parse adds nothing. A segment that ends with one pending digit passes
     * that digit, as text, into the start of the next segment. The loop ends when a segment leaves
     * the position unchanged.
     */
    public String decodeText(int i, StringBuilder stringBuilder) throws BarcodeFormatException, BarcodeNotFoundException {
        String firstDigits = null;

        while (true) {
            DecodedInformation info = this.decodeSegment(i, firstDigits);
            String parsedFields = FieldParser.parse(info.newString);
            if (parsedFields != null) {
                stringBuilder.append(parsedFields);
            }

            // remainingValue is the single leftover digit from decodeSegment. It becomes the
            // prefix s of the next call, so the digit is re-read as the start of the next
            // segment's text.
            String lastFourDigits = info.remaining
                    ? String.valueOf(info.remainingValue)
                    : null;
            // The loop stops only when no bits were consumed. A segment that ended on a terminator
            // but advanced the position still leads to another round from the new position.
            if (i == info.newPosition) {
                break;
            }

            i = info.newPosition;
            firstDigits = lastFourDigits;
        }

        return stringBuilder.toString();
    }

    /**
     * Removes the value held in secondary from the JSON array stored under the key in primary.
     * With at most one element, the key is dropped from the entry and from the store's registry.
     * Otherwise a new array without the matching elements replaces it, and only that value/key
     * pair leaves the registry. A missing key or a non-array value throws JSONException, which is
     * handled like the single-element case.
     */
    @Override
    public JSONObject removeValue(JSONObject entry) {
        Object v = this.secondary;
        ValueStore shipmentStore = (ValueStore) tertiary;
        String id = (String) primary;

        try {
            JSONArray values = entry.getJSONArray(id);
            JSONArray newValues = new JSONArray();

            // This branch does not compare the element with v; a key holding one element, or none,
            // is removed outright.
            if (values.length() <= 1) {
                entry.remove(id);
                shipmentStore.registry.removeKey(id);

                return entry;
            }

            // Example: values ["a","b","a"] with v "a" become ["b"]. Matching uses equals, so an
            // Integer 1 and a Double 1.0 count as different.
            for (int index = 0; index < values.length(); index++) {
                if (!values.get(index).equals(v)) {
                    newValues.put(values.get(index));
                }
            }

            entry.put(id, newValues);
            shipmentStore.registry.removeValue(v, id);

        } catch (JSONException e) {
            entry.remove(id);
            shipmentStore.registry.removeKey(id);
        }

        return entry;
    }

    /**
     * Decodes from the source this kind holds. Kind 11 rewinds its ByteBuffer and reads it through
     * a stream. Kind 12 resets the shared buffered stream before decoding. Any other kind decodes
     * from the file descriptor obtained through the wrapper in tertiary.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        switch (kind) {
            case 11: {
                ByteBuffer byteBuffer = ByteBufferUtil.rewind((ByteBuffer) primary);
                ByteBufferStream byteStream = new ByteBufferStream(byteBuffer);
                return BitmapFactory.decodeStream(byteStream, null, options);
            }

            case 12: {
                BufferedImageStream d = (BufferedImageStream) ((VariantHolder) primary).delegate;
                d.reset();
                return BitmapFactory.decodeStream(d, null, options);
            }
        }

        return BitmapFactory.decodeFileDescriptor(
                ((com.bumptech.glide.load.data.a_2) tertiary).a().getFileDescriptor(),
                null,
                options
        );
    }

    /**
     * Fails the completion that onEncodeStart would otherwise complete with null.
     */
    @Override
    public void onEncodeError(EncodeException e) {
        ((CompletionCallback) primary).setException(e);
    }

    /**
     * Decodes characters from bit j with a three-mode state machine over the BitArray. Numeric
     * mode packs two digits into 7 bits, alphanumeric mode reads 5- or 6-bit codes, and ISO/IEC
     * 646 mode reads 5-, 7- or 8-bit codes. Each mode runs until it finishes the data, meets a '$'
     * code or finds a latch pattern that switches the mode. The returned information carries the
     * end position, the text and any single leftover digit.
     */
    public DecodedInformation decodeSegment(int j, String s) throws BarcodeFormatException {
        BitArray infoBits = (BitArray) this.primary;
        ParsingState encodeMode = (ParsingState) this.secondary;
        StringBuilder result = (StringBuilder) this.tertiary;

        // The buffer is shared across calls, so it is cleared first and then seeded with the
        // prefix carried over from the previous segment.
        result.setLength(0);
        if (s != null) {
            result.append(s);
        }

        encodeMode.position = j;
        int lastPosition;
        ResultHolder next;
        boolean endOfData;
        int position;

        // Repeats while a round moved the position and did not report completion. A mode switch
        // counts as progress because every latch also advances the position.
        do {
            lastPosition = encodeMode.position;
            EncodingMode encoding = (EncodingMode) encodeMode.encoding;
            if (encoding == EncodingMode.ALPHA) {
                while (true) {
                    int start = encodeMode.position;
                    int size = infoBits.size;
                    alphaChar:
                    {
                        // A 5-bit value in 5..15 is a valid short code; otherwise a 6-bit value in
                        // 16..62 is required. Too few bits, or any other value, falls through to
                        // the latch checks below.
                        if (start + 5 <= size) {
                            int fiveBits = readBits(start, 5, infoBits);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (start + 6 > size) {
                                    break alphaChar;
                                }
                                int sixBits = readBits(start, 6, infoBits);
                                if (sixBits < 16 || sixBits >= 63) {
                                    break alphaChar;
                                }
                            }
                            int charStart = encodeMode.position;
                            int fiveBitValue = readBits(charStart, 5, infoBits);
                            DecodedChar decoded;
                            // Mapping: 5-bit 15 is '$'. Values 5..14 add 43, so 5 gives '0' and 14
                            // gives '9'. 6-bit 32..57 add 33, so 32 gives 'A' and 57 gives 'Z'.
                            // Values 58..62 map to '*', ',', '-', '.' and '/'.
                            if (fiveBitValue == 15) {
                                decoded = new DecodedChar(charStart + 5, '$');
                            } else if (fiveBitValue >= 5 && fiveBitValue < 15) {
                                decoded = new DecodedChar(charStart + 5, (char) (fiveBitValue + 43));
                            } else {
                                int sixBitValue = readBits(charStart, 6, infoBits);
                                if (sixBitValue >= 32 && sixBitValue < 58) {
                                    decoded = new DecodedChar(charStart + 6, (char) (sixBitValue + 33));
                                } else {
                                    int code;
                                    switch (sixBitValue) {
                                        case 58:
                                            code = 42;
                                            break;
                                        case 59:
                                            code = 44;
                                            break;
                                        case 60:
                                            code = 45;
                                            break;
                                        case 61:
                                            code = 46;
                                            break;
                                        case 62:
                                            code = 47;
                                            break;
                                        default:
                                            // Any other 6-bit value is passed to this call with a
                                            // message, and decodeSegment returns null rather than
                                            // throwing; the ISO branch throws a format exception
                                            // in the matching case.
                                            com.appsflyer.internal.l.e(StringUtil.concat(sixBitValue,
                                                    "Decoding invalid alphanumeric value: "));
                                            return null;
                                    }
                                    decoded = new DecodedChar(charStart + 6, (char) code);
                                }
                            }
                            // The position advances by the code width of 5 or 6 bits. A '$' ends
                            // the segment with done set and is not appended to the text.
                            int newPosition = encodeMode.position = decoded.newPosition;
                            char value = decoded.value;
                            if (value == '$') {
                                next = new ResultHolder(new DecodedInformation(newPosition, result.toString()), true);
                                break;
                            }
                            result.append(value);
                            continue;
                        }
                    }
                    // No valid character starts here. Three zero bits latch back to numeric mode
                    // and skip those bits. Otherwise a run accepted by isValidRun (0,0,1,0,0)
                    // switches to ISO/IEC 646 and skips up to five bits. If neither matches, mode
                    // and position stay unchanged, which ends the outer loop.
                    int checkPosition = encodeMode.position;
                    int latchEnd = checkPosition + 3;
                    latch:
                    {
                        if (latchEnd <= infoBits.size) {
                            while (true) {
                                if (checkPosition >= latchEnd) {
                                    encodeMode.position += 3;
                                    encodeMode.encoding = EncodingMode.NUMERIC;
                                    break latch;
                                }
                                if (infoBits.get(checkPosition)) {
                                    break;
                                }
                                checkPosition++;
                            }
                        }
                        if (isValidRun(encodeMode.position)) {
                            int current = encodeMode.position;
                            // The skip is clamped to the data end. Example: with 20 bits at
                            // position 17, the position becomes 20 rather than 22.
                            if (current + 5 < size) {
                                encodeMode.position = current + 5;
                            } else {
                                encodeMode.position = size;
                            }
                            encodeMode.encoding = EncodingMode.ISO_IEC_646;
                        }
                    }
                    next = new ResultHolder((Object) null, false);
                    break;
                }
                endOfData = next.done;
            } else if (encoding == EncodingMode.ISO_IEC_646) {
                while (true) {
                    int start = encodeMode.position;
                    int size = infoBits.size;
                    isoChar:
                    {
                        // Accepted codes: 5-bit 5..15, then 7-bit 64..115, then 8-bit 232..252,
                        // each tried only when enough bits remain.
                        if (start + 5 <= size) {
                            int fiveBits = readBits(start, 5, infoBits);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (start + 7 > size) {
                                    break isoChar;
                                }
                                int sevenBits = readBits(start, 7, infoBits);
                                if (sevenBits < 64 || sevenBits >= 116) {
                                    if (start + 8 > size) {
                                        break isoChar;
                                    }
                                    int eightBits = readBits(start, 8, infoBits);
                                    if (eightBits < 232 || eightBits >= 253) {
                                        break isoChar;
                                    }
                                }
                            }
                            int charStart = encodeMode.position;
                            int fiveBitValue = readBits(charStart, 5, infoBits);
                            DecodedChar decoded;
                            // 7-bit values 64..89 add 1, giving 'A'..'Z', and 90..115 add 7,
                            // giving 'a'..'z'. The 8-bit codes 232..252 map to punctuation and
                            // space; for example 252 gives a space and 251 gives '_'.
                            if (fiveBitValue == 15) {
                                decoded = new DecodedChar(charStart + 5, '$');
                            } else if (fiveBitValue >= 5 && fiveBitValue < 15) {
                                decoded = new DecodedChar(charStart + 5, (char) (fiveBitValue + 43));
                            } else {
                                int sevenBitValue = readBits(charStart, 7, infoBits);
                                if (sevenBitValue >= 64 && sevenBitValue < 90) {
                                    decoded = new DecodedChar(charStart + 7, (char) (sevenBitValue + 1));
                                } else if (sevenBitValue >= 90 && sevenBitValue < 116) {
                                    decoded = new DecodedChar(charStart + 7, (char) (sevenBitValue + 7));
                                } else {
                                    int code;
                                    switch (readBits(charStart, 8, infoBits)) {
                                        case 232:
                                            code = 33;
                                            break;
                                        case 233:
                                            code = 34;
                                            break;
                                        case 234:
                                            code = 37;
                                            break;
                                        case 235:
                                            code = 38;
                                            break;
                                        case 236:
                                            code = 39;
                                            break;
                                        case 237:
                                            code = 40;
                                            break;
                                        case 238:
                                            code = 41;
                                            break;
                                        case 239:
                                            code = 42;
                                            break;
                                        case 240:
                                            code = 43;
                                            break;
                                        case 241:
                                            code = 44;
                                            break;
                                        case 242:
                                            code = 45;
                                            break;
                                        case 243:
                                            code = 46;
                                            break;
                                        case 244:
                                            code = 47;
                                            break;
                                        case 245:
                                            code = 58;
                                            break;
                                        case 246:
                                            code = 59;
                                            break;
                                        case 247:
                                            code = 60;
                                            break;
                                        case 248:
                                            code = 61;
                                            break;
                                        case 249:
                                            code = 62;
                                            break;
                                        case 250:
                                            code = 63;
                                            break;
                                        case 251:
                                            code = 95;
                                            break;
                                        case 252:
                                            code = 32;
                                            break;
                                        default:
                                            // The range check above already limits which 8-bit
                                            // values get here. The default throws a format
                                            // exception, unlike the alphanumeric branch, which
                                            // returns null.
                                            throw BarcodeFormatException.getFormatInstance();
                                    }
                                    decoded = new DecodedChar(charStart + 8, (char) code);
                                }
                            }
                            int newPosition = encodeMode.position = decoded.newPosition;
                            char value = decoded.value;
                            if (value == '$') {
                                next = new ResultHolder(new DecodedInformation(newPosition, result.toString()), true);
                                break;
                            }
                            result.append(value);
                            continue;
                        }
                    }
                    int checkPosition = encodeMode.position;
                    int latchEnd = checkPosition + 3;
                    latch:
                    {
                        if (latchEnd <= infoBits.size) {
                            while (true) {
                                if (checkPosition >= latchEnd) {
                                    encodeMode.position += 3;
                                    encodeMode.encoding = EncodingMode.NUMERIC;
                                    break latch;
                                }
                                if (infoBits.get(checkPosition)) {
                                    break;
                                }
                                checkPosition++;
                            }
                        }
                        if (isValidRun(encodeMode.position)) {
                            int current = encodeMode.position;
                            int bitCount = infoBits.size;
                            if (current + 5 < bitCount) {
                                encodeMode.position = current + 5;
                            } else {
                                encodeMode.position = bitCount;
                            }
                            encodeMode.encoding = EncodingMode.ALPHA;
                        }
                    }
                    next = new ResultHolder((Object) null, false);
                    break;
                }
                endOfData = next.done;
            } else {
                // Numeric mode decides whether a digit pair can be read. With at least 7 bits
                // left, a pair is read unless the next three bits are zero and the fourth is
                // clear. With 4 to 6 bits left, a final 4-bit value is read. Otherwise it tries
                // the latch to alphanumeric mode.
                while (true) {
                    int start = encodeMode.position;
                    int size = infoBits.size;
                    boolean isNumeric;
                    numericCheck:
                    {
                        // Example: with bits 0,0,0,1 ahead the fourth bit decides, so this counts
                        // as numeric; 0,0,0,0 does not.
                        if (start + 7 <= size) {
                            int index = start;
                            while (true) {
                                int latchEnd = start + 3;
                                if (index >= latchEnd) {
                                    isNumeric = infoBits.get(latchEnd);
                                    break numericCheck;
                                }
                                if (infoBits.get(index)) {
                                    break;
                                }
                                index++;
                            }
                            isNumeric = true;
                        } else {
                            isNumeric = start + 4 <= size;
                        }
                    }
                    int numericStart = encodeMode.position;
                    if (isNumeric) {
                        int numericEnd = numericStart + 7;
                        DecodedNumeric numeric;
                        if (numericEnd > size) {
                            // Fewer than 7 bits remain. A 4-bit value of 0 gives two markers
                            // (value 10) and ends without a digit. Any other value n gives digit
                            // n-1 followed by a marker. Either way the position jumps to the size.
                            int fourBits = readBits(numericStart, 4, infoBits);
                            if (fourBits == 0) {
                                numeric = new DecodedNumeric(size, 10, 10);
                            } else {
                                numeric = new DecodedNumeric(size, fourBits - 1, 10);
                            }
                        } else {
                            // A 7-bit value v yields (v-8)/11 and (v-8)%11, where 10 marks "no
                            // digit". Example: v = 59 gives 51, split into 4 and 7; v = 127 gives
                            // 119, split into 10 and 9.
                            int sevenBits = readBits(numericStart, 7, infoBits) - 8;
                            numeric = new DecodedNumeric(numericEnd, sevenBits / 11, sevenBits % 11);
                        }
                        int newPosition = numeric.newPosition;
                        encodeMode.position = newPosition;
                        int secondDigit = numeric.secondDigit;
                        int firstDigit = numeric.firstDigit;
                        // A marker as the first value ends the segment. If the second value is a
                        // real digit, it is returned as remaining so decodeText can carry it
                        // forward. A real first digit is appended; a real second digit is appended
                        // too and decoding continues, while a marker second ends the segment after
                        // the first digit.
                        if (firstDigit == 10) {
                            DecodedInformation information;
                            if (secondDigit == 10) {
                                information = new DecodedInformation(newPosition, result.toString());
                            } else {
                                information = new DecodedInformation(newPosition, secondDigit, result.toString());
                            }
                            next = new ResultHolder(information, true);
                        } else {
                            result.append(firstDigit);
                            if (secondDigit != 10) {
                                result.append(secondDigit);
                                continue;
                            }
                            next = new ResultHolder(new DecodedInformation(encodeMode.position, result.toString()), true);
                        }
                    } else {
                        // Not numeric. If the next bits, up to four and cut at the data end, are
                        // all zero, the mode switches to alphanumeric and skips four bits. A set
                        // bit among them leaves the state unchanged, so the outer loop ends.
                        if (numericStart + 1 <= size) {
                            int index = 0;
                            while (true) {
                                if (index < 4) {
                                    int bit = index + numericStart;
                                    if (bit < size) {
                                        if (infoBits.get(bit)) {
                                            break;
                                        }
                                        index++;
                                        continue;
                                    }
                                }
                                encodeMode.encoding = EncodingMode.ALPHA;
                                encodeMode.position += 4;
                                break;
                            }
                        }
                        next = new ResultHolder((Object) null, false);
                    }
                    endOfData = next.done;
                    break;
                }
            }
            position = encodeMode.position;
        } while (lastPosition != position && !endOfData);

        // Only a numeric round that ended on a marker followed by a real digit sets remaining.
        // Every other outcome returns just the position and the text.
        DecodedInformation lastSegment = (DecodedInformation) next.value;
        if (lastSegment != null && lastSegment.remaining) {
            return new DecodedInformation(
                    position,
                    lastSegment.remainingValue,
                    result.toString());
        }

        return new DecodedInformation(position, result.toString());
    }

    /**
     * Encodes a non-null value with the encoder registered in primary for its exact runtime class,
     * so subclasses do not match. Null writes nothing. An unregistered class raises
     * EncodingException naming the class. The writer receives a ValueWriter built from both maps
     * and the tertiary encoder.
     */
    public void writeValue(final ByteArrayOutputStream stream, final Object value) throws IOException {
        final ValueWriter helper = new ValueWriter(stream, (HashMap) primary, (HashMap) secondary, (Encoder) tertiary);
        if (value == null) {
            return;
        }
        final ObjectEncoder writer = (Encoder) ((HashMap) primary).get(value.getClass());
        if (writer != null) {
            writer.encode(value, helper);
        } else {
            throw new EncodingException(StringUtil.appendClass(value, new StringBuilder("No encoder for ")));
        }
    }

    /**
     * Unregisters the receiver that onListen stored. If no context or no receiver is present, the
     * call does nothing.
     */
    @Override
    public void onCancel(Object arguments) {
        Context context = (Context) secondary;
        if (context == null) return;
        LocationServiceStatusReceiver receiver = (LocationServiceStatusReceiver) tertiary;
        if (receiver == null) return;

        context.unregisterReceiver(receiver);
    }

    /**
     * Routes an error along the chain chosen by kind. Kinds 3 and 4 pass it to the next bridge in
     * secondary, and 2 and 6 to the callback in primary. Kinds 1 and 5 log it and forward it to
     * the stored holder's callback, kind 1 wrapping it as a cancelled migration. Any other kind
     * fails the pending call in tertiary.
     */
    @Override
    public void onError(Exception e) {
        switch (this.kind) {
            case 1:
                Log.e("FlutterSecureStorage", "Second biometric authentication failed for migration", e);
                ((BiometricMigration) this.tertiary).callback
                        .onError(new Exception("Migration cancelled: Second biometric authentication failed", e));
                return;
            case 2:
                ((ResultForwarder) this.primary).onError(e);
                return;
            case 3:
                ((PluginBridge) this.secondary).onError(e);
                return;
            case 4:
                ((PluginBridge) this.secondary).onError(e);
                return;
            case 5:
                Log.e("FlutterSecureStorage",
                        "Authentication failed while relocating biometric app key (new location)", e);
                ((PluginBridge) ((CallbackHolder) this.tertiary).callback).onError(e);
                return;
            case 6:
                ((ResultCallback) this.primary).onError(e);
                return;
            default:
                ((PendingCall) this.tertiary).fail(e);
                return;
        }
    }

    /**
     * Kind 9 reports the failure to the method result as CALLBACK_ERROR with the message. Kind 17
     * tears down a camera provider whose setup failed. Any other kind clears the capture future
     * and removes every session capture callback it registered.
     */
    @Override
    public void onFailure(Throwable t) {
        switch (this.kind) {
            case 9: {
                Log.d("GuardianManager", "fetchConsent:: callback onFailure " + t.getMessage());
                t.printStackTrace();
                ((MethodResult) this.tertiary).error("CALLBACK_ERROR", t.getMessage(), (Object) null);
                break;
            }
            case 17: {
                CameraProvider cameraProvider = (CameraProvider) primary;
                // A DispatchRunnable built with argument 25 runs synchronously on the main thread
                // before any shutdown is started.
                Threads.runOnMainSync(new DispatchRunnable(cameraProvider, 25));
                CameraX cameraX = cameraProvider.cameraX;
                PendingFuture future;
                if (cameraX != null) {
                    future = cameraX.shutdown();
                } else {
                    // Without a CameraX instance, an already completed null future stands in for
                    // the shutdown.
                    future = Futures.immediateFuture(null);
                }
                // The init future is swapped for the shutdown future, and the cameras and use
                // cases are cleared, all under the provider lock, so code that takes that lock
                // sees all four changes together.
                synchronized (cameraProvider.lock) {
                    cameraProvider.initFuture = null;
                    cameraProvider.shutdownFuture = future;
                    cameraProvider.cameras.clear();
                    cameraProvider.useCases.clear();
                }
                // Cleared after the lock is released; onSuccess case 17 is where these two are
                // set.
                cameraProvider.cameraX = null;
                cameraProvider.context = null;
                break;
            }
            default:
                ((CaptureCallbackState) this.tertiary).future = null;
                ArrayList sessionCaptureCallbacks = (ArrayList) this.primary;
                // The list is cleared after the callbacks are removed, so a repeated call removes
                // nothing more.
                if (!sessionCaptureCallbacks.isEmpty()) {
                    for (CameraCaptureCallback callback :
                            (ArrayList<CameraCaptureCallback>) sessionCaptureCallbacks) {
                        ((CameraInfoInternal) this.secondary).removeSessionCaptureCallback(callback);
                    }
                    sessionCaptureCallbacks.clear();
                }

                break;
        }
    }

    /**
     * Starts the location service status stream. A receiver that forwards to the event sink is
     * registered for both provider-change actions and kept in tertiary for onCancel. Without a
     * context nothing is registered and no events are sent.
     */
    @Override
    public void onListen(Object arguments, ImageStreamHolder events) {
        if ((Context) secondary == null) return;

        IntentFilter intentFilter = new IntentFilter("android.location.PROVIDERS_CHANGED");
        intentFilter.addAction("android.intent.action.PROVIDER_CHANGED");

        LocationServiceStatusReceiver receiver = new LocationServiceStatusReceiver(events);
        tertiary = receiver;

        // Registered with the exported flag, so the receiver can receive these actions from
        // outside the app.
        ContextCompat.registerReceiver((Context) secondary, receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Answers only "getDeviceInfo", with a map of build properties, device name, ABI lists, named
     * system features, disk and memory figures and a physical-device flag. Every other method is
     * reported as not implemented.
     */
    @Override
    public void onMethodCall(final MethodCall methodCall, final ErrorChannelResult errorChannelResult) {
        if (methodCall.method.equals("getDeviceInfo")) {
            HashMap deviceData = new HashMap<>();
            deviceData.put("board", Build.BOARD);
            deviceData.put("bootloader", Build.BOOTLOADER);
            String brand = Build.BRAND;
            deviceData.put("brand", brand);
            String device = Build.DEVICE;
            deviceData.put("device", device);
            deviceData.put("display", Build.DISPLAY);
            String fingerprint = Build.FINGERPRINT;
            deviceData.put("fingerprint", fingerprint);
            String hardware = Build.HARDWARE;
            deviceData.put("hardware", hardware);
            deviceData.put("host", Build.HOST);
            deviceData.put("id", Build.ID);
            String manufacturer = Build.MANUFACTURER;
            deviceData.put("manufacturer", manufacturer);
            String model = Build.MODEL;
            deviceData.put("model", model);
            String product = Build.PRODUCT;
            deviceData.put("product", product);
            deviceData.put("time", Build.TIME);
            String name = Settings.Global.getString((ContentResolver) this.tertiary, "device_name");
            // The device name setting can be missing; an empty string is sent instead of null.
            deviceData.put("name", name == null ? "" : name);
            String[] abis32 = Build.SUPPORTED_32_BIT_ABIS;
            // Copies of each ABI array are turned into lists before being placed in the map.
            deviceData.put("supported32BitAbis", ListFactory.listOf(Arrays.copyOf(abis32, abis32.length)));
            String[] abis64 = Build.SUPPORTED_64_BIT_ABIS;
            deviceData.put("supported64BitAbis", ListFactory.listOf(Arrays.copyOf(abis64, abis64.length)));
            String[] abis = Build.SUPPORTED_ABIS;
            deviceData.put("supportedAbis", ListFactory.listOf(Arrays.copyOf(abis, abis.length)));
            deviceData.put("tags", Build.TAGS);
            deviceData.put("type", Build.TYPE);

            // Combines string tests on brand, device, fingerprint, hardware, model, manufacturer
            // and product. Any single match marks the device as an emulator, and isPhysicalDevice
            // is the negation of that result.
            boolean isEmulator = (kotlin.text.d.n(brand, "generic", false) && kotlin.text.d.n(device, "generic", false))
                    || kotlin.text.d.n(fingerprint, "generic", false)
                    || kotlin.text.d.n(fingerprint, "unknown", false)
                    || StringsKt.x(hardware, "goldfish", false)
                    || StringsKt.x(hardware, "ranchu", false)
                    || StringsKt.x(model, "google_sdk", false)
                    || StringsKt.x(model, "Emulator", false)
                    || StringsKt.x(model, "Android SDK built for x86", false)
                    || StringsKt.x(manufacturer, "Genymotion", false)
                    || StringsKt.x(product, "sdk", false)
                    || StringsKt.x(product, "vbox86p", false)
                    || StringsKt.x(product, "emulator", false)
                    || StringsKt.x(product, "simulator", false);

            deviceData.put("isPhysicalDevice", !isEmulator);
            FeatureInfo[] systemAvailableFeatures = ((PackageManager) this.primary).getSystemAvailableFeatures();
            ArrayList<FeatureInfo> namedFeatures = new ArrayList<>();
            // Features with a null name are left out, so systemFeatures holds only named features.
            for (FeatureInfo feature : systemAvailableFeatures) {
                if (feature.name != null) {
                    namedFeatures.add(feature);
                }
            }

            ArrayList featureNames = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(namedFeatures, 10));
            for (FeatureInfo feature : namedFeatures) {
                featureNames.add(feature.name);
            }

            deviceData.put("systemFeatures", featureNames);
            // Free and total disk sizes are in bytes and describe the data directory's filesystem.
            StatFs dataStat = new StatFs(Environment.getDataDirectory().getPath());
            deviceData.put("freeDiskSize", dataStat.getFreeBytes());
            deviceData.put("totalDiskSize", dataStat.getTotalBytes());
            HashMap versionData = new HashMap<>();
            versionData.put("baseOS", Build.VERSION.BASE_OS);
            versionData.put("previewSdkInt", Build.VERSION.PREVIEW_SDK_INT);
            versionData.put("securityPatch", Build.VERSION.SECURITY_PATCH);
            versionData.put("codename", Build.VERSION.CODENAME);
            versionData.put("incremental", Build.VERSION.INCREMENTAL);
            versionData.put("release", Build.VERSION.RELEASE);
            versionData.put("sdkInt", Build.VERSION.SDK_INT);
            deviceData.put("version", versionData);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) this.secondary).getMemoryInfo(memoryInfo);
            // Taken from the lowMemory flag of the current memory info, so it reflects the present
            // memory state.
            deviceData.put("isLowRamDevice", memoryInfo.lowMemory);
            // Converted from bytes to MiB by integer division by 1048576. Example: 3,999,999,999
            // bytes gives 3814.
            deviceData.put("physicalRamSize", memoryInfo.totalMem / 1048576L);
            deviceData.put("availableRamSize", memoryInfo.availMem / 1048576L);
            ((MethodResult) errorChannelResult).success(deviceData);
        } else {
            ((MethodResult) errorChannelResult).notImplemented();
        }
    }

    /**
     * Each kind continues a different step of an asynchronous chain. 1 finishes a biometric
     * migration, 2 decrypts one stored value, 3 recovers a legacy wrapped key and then migrates, 4
     * installs the migrated preferences and 5 stores a relocated biometric app key. 6 installs a
     * cipher after biometric authentication, 7 dispatches a secure-storage method call, 9 stores
     * and returns consent details, 17 records an initialized CameraX, and the default clears a
     * capture future.
     */
    @Override
    public void onSuccess(Object value) {
        switch (this.kind) {
            case 1: {
                BiometricMigration migration = (BiometricMigration) this.tertiary;
                CallbackHolder callback = migration.callback;
                try {
                    Log.d("FlutterSecureStorage", "Step 6/7: Initializing current biometric cipher...");
                    SecureStorage storage = migration.storage;
                    // The cipher from the second authentication, held in primary, becomes a
                    // storage cipher, and all data in secondary is written with it.
                    StorageCipher cipher = storage.cipherProvider.create(storage.context, (Cipher) this.primary);
                    Log.d("FlutterSecureStorage", "Step 7/7: Encrypting all data with current biometric cipher...");
                    SecureStorage.writeAll((HashMap) this.secondary, migration.preferences, cipher);
                    // Set only after writeAll succeeds, so a failed write leaves the previous
                    // cipher active and reports the error instead.
                    storage.cipher = cipher;
                    Log.i("FlutterSecureStorage",
                            "Biometric\u2192Biometric migration completed! Data now uses new biometric cipher.");
                    callback.onSuccess(null);
                } catch (Exception e) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after second authentication", e);
                    callback.onError(e);
                }
                return;
            }
            case 2: {
                StorageCipher cipher = (StorageCipher) value;
                String key = (String) this.secondary;
                SecureStorage storage = (SecureStorage) this.tertiary;
                ResultForwarder callback = (ResultForwarder) this.primary;
                try {
                    // A missing key yields null rather than an error. Stored values are Base64
                    // text (flags 0) of the ciphertext; the decrypted bytes are read with the
                    // storage charset.
                    String stored = storage.preferences.getString(key, null);
                    String decrypted;
                    if (stored == null) {
                        decrypted = null;
                    } else {
                        byte[] bytes = cipher.decrypt(Base64.decode(stored, 0));
                        decrypted = new String(bytes, SecureStorage.CHARSET);
                    }
                    callback.onSuccess(decrypted);
                } catch (Exception e) {
                    // retryAfterError decides whether one more read with the same cipher is
                    // attempted. A second failure, or a refusal to retry, goes to the callback, so
                    // at most two attempts are made.
                    if (SecureStorage.retryAfterError(storage, "read", key, e)) {
                        try {
                            String stored = storage.preferences.getString(key, null);
                            String decrypted;
                            if (stored == null) {
                                decrypted = null;
                            } else {
                                byte[] bytes = cipher.decrypt(Base64.decode(stored, 0));
                                decrypted = new String(bytes, SecureStorage.CHARSET);
                            }
                            callback.onSuccess(decrypted);
                        } catch (Exception e1) {
                            callback.onError(e1);
                        }
                    } else {
                        callback.onError(e);
                    }
                }
                return;
            }
            case 3: {
                // Before migrating, tries to move the wrapped key entry from the other
                // key-preferences file into the one this instance uses. The move happens only when
                // the target has no entry, the other file has one, and LegacyKeyCheck finds legacy
                // data for this namespace.
                SecureStorage storage = (SecureStorage) this.tertiary;
                StorageOptions options = (StorageOptions) this.primary;
                PluginBridge callback = (PluginBridge) this.secondary;
                Context context = storage.context;
                SharedPreferences sharedPreferences = context.getSharedPreferences(options.getPreferencesName(), 0);
                PreferencesSource source = new PreferencesSource(context, options.getPreferencesName());
                String namespace = options.getPreferencesName();
                String keyAlias = options.keyAlias;
                SharedPreferences sharedPreferences1 = context.getSharedPreferences("FlutterSecureKeyStorage", 0);
                SharedPreferences sharedPreferences2 = context.getSharedPreferences("FlutterSecureKeyStorage:" + namespace, 0);
                StorageOptions keyOptions;
                // For namespaced options the files swap roles: the namespaced file is the target
                // and the default file is the source, and the unwrap options describe the default
                // location. For plain options the namespaced file is the source.
                if (options.isNamespaced()) {
                    keyOptions = options.withDefaultNamespace();
                    SharedPreferences preferences = sharedPreferences1;
                    sharedPreferences1 = sharedPreferences2;
                    sharedPreferences2 = preferences;
                } else {
                    keyOptions = options.withNamespace(namespace);
                }
                // Short-circuit && means LegacyKeyCheck.findData runs only when both preference
                // checks already pass.
                if (sharedPreferences1.getString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                        null) == null
                        && sharedPreferences2.getString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                        null) != null && LegacyKeyCheck.findData(context, namespace, keyAlias) != null) {
                    try {
                        byte[] wrappedKey = Base64.decode(sharedPreferences2.getString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                                null), 0);
                        // The key is always unwrapped and re-wrapped with the RSA-OAEP SHA-256
                        // algorithm, whatever the options' own algorithm.
                        KeyCipherAlgorithm algorithm = KeyCipherAlgorithm.RSA_ECB_OAEPwithSHA_256andMGF1Padding;
                        Key key = algorithm.keyCipher.create(context, keyOptions).unwrap(wrappedKey);
                        byte[] encoded = key.getEncoded();
                        // The unwrapped key must encode to exactly 16 bytes and must decrypt this
                        // instance's own data. Either failure throws before anything is written,
                        // so a key that fails these checks is never copied to the target file.
                        if (encoded == null || encoded.length != 16) {
                            StringBuilder builder = new StringBuilder("Unwrapped key is not AES-key-shaped (");
                            String size;
                            if (encoded == null) {
                                size = "null";
                            } else {
                                size = encoded.length + " bytes";
                            }
                            String message = builder.append(size).append("); likely belongs to a different instance")
                                    .toString();
                            throw new Exception(message);
                        }
                        if (!LegacyKeyCheck.canDecrypt(context, namespace, keyAlias, encoded)) {
                            throw new Exception("Unwrapped key does not decrypt this instance's own data; likely a different instance's key under the same preference name");
                        }
                        // Re-wrapped with the current options and stored in the target file
                        // through apply, which writes in the background.
                        byte[] rewrapped = algorithm.keyCipher.create(context, options).wrap(key);
                        sharedPreferences1.edit()
                                .putString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                                        Base64.encodeToString(rewrapped, 0)).apply();
                        Log.i("LegacyNamespaceKeyRecovery", "Moved wrapped key for namespace '" + namespace + "'");
                    } catch (Throwable e) {
                        if (e instanceof VirtualMachineError) {
                            throw (VirtualMachineError) e;
                        }
                        Log.w("LegacyNamespaceKeyRecovery", "Could not move wrapped key for namespace '" + namespace + "'",
                                e);
                    }
                }
                // Migration continues through a kind 4 bridge. On success it installs
                // sharedPreferences on the storage and then notifies the callback held in
                // secondary.
                storage.migrate(source, new PluginBridge(4, storage, sharedPreferences, callback));
                return;
            }
            case 4: {
                ((SecureStorage) this.tertiary).preferences = (SharedPreferences) this.primary;
                ((PluginBridge) this.secondary).onSuccess(null);
                return;
            }
            // Encrypts the app key bytes in secondary with the authenticated cipher in primary and
            // stores the Base64 result under a fixed entry of the new namespace's key preferences.
            // Success or failure goes to the holder's callback.
            case 5: {
                CallbackHolder holder = (CallbackHolder) this.tertiary;
                PluginBridge callback = (PluginBridge) holder.callback;
                try {
                    Context context = ((SecureStorage) holder.storage).context;
                    StorageOptions options = (StorageOptions) holder.options;
                    Cipher cipher = (Cipher) this.primary;
                    byte[] appKey = (byte[]) this.secondary;
                    SharedPreferences sharedPreferences = context.getSharedPreferences(options.getKeyPreferencesName(), 0);
                    byte[] encrypted = cipher.doFinal(appKey);
                    sharedPreferences.edit()
                            .putString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                                    Base64.encodeToString(encrypted, 0)).apply();
                    Log.i("FlutterSecureStorage", "Biometric app key relocated for the new storage namespace.");
                    callback.onSuccess(null);
                } catch (Exception e) {
                    Log.e("FlutterSecureStorage", "Failed to store relocated biometric app key", e);
                    callback.onError(e);
                }
                return;
            }
            // The authenticated CryptoObject's cipher becomes the storage cipher. VM errors are
            // rethrown; any other failure goes to handleDecryptFailure together with the
            // preferences source in secondary.
            case 6: {
                BiometricPrompt.AuthenticationResult result = (BiometricPrompt.AuthenticationResult) value;
                ResultCallback callback = (ResultCallback) this.primary;
                SecureStorage storage = (SecureStorage) this.tertiary;
                try {
                    storage.cipher = storage.cipherProvider.create(storage.context, result.getCryptoObject().getCipher());
                    Log.d("FlutterSecureStorage", "Biometric authentication succeeded");
                    callback.onSuccess(null);
                } catch (Throwable e) {
                    if (e instanceof VirtualMachineError) {
                        throw (VirtualMachineError) e;
                    }
                    storage.handleDecryptFailure((PreferencesSource) this.secondary, callback, new Exception(e),
                            "Biometric key decrypt failed after successful authentication");
                }
                return;
            }
            // Runs after storage setup and dispatches the pending method call. Simple methods
            // answer immediately. "read", "write" and "readAll" first get the cipher through
            // withCipher and answer from their own callbacks. On an exception, resetOnError
            // deletes all data and reports success with a message; otherwise the call fails.
            case 7: {
                SecureStorage storage = (SecureStorage) this.primary;
                PendingCall pendingCall = (PendingCall) this.tertiary;
                MainThreadResult result = (MainThreadResult) pendingCall.result;
                try {
                    MethodCall methodCall = (MethodCall) pendingCall.call;
                    switch (methodCall.method) {
                        case "isDeviceSecure":
                            result.success(storage.isDeviceSecure());
                            return;
                        case "isBiometricAvailable":
                            result.success(storage.isBiometricAvailable());
                            return;
                        case "delete": {
                            String key = CallArguments.getKey(storage, methodCall);
                            SharedPreferences.Editor editor = storage.preferences.edit();
                            editor.remove(key);
                            editor.apply();
                            result.success(null);
                            return;
                        }
                        case "deleteAll":
                            storage.deleteAll();
                            result.success(null);
                            return;
                        case "read": {
                            String key = CallArguments.getKey(storage, methodCall);
                            // Only existing keys need a cipher. A missing key answers null without
                            // touching the cipher. The kind 2 bridge receives storage in tertiary,
                            // the forwarder in primary and the key in secondary.
                            if (storage.preferences.contains(key)) {
                                ResultForwarder forwarder = new ResultForwarder(this, 14);
                                storage.withCipher(new PluginBridge(2, storage, forwarder, key), false);
                                return;
                            }
                            result.success(null);
                            return;
                        }
                        case "write": {
                            String key = CallArguments.getKey(storage, methodCall);
                            String newValue = (String) ((Map) methodCall.arguments).get("value");
                            // A write without a value answers an error with code "null"; the
                            // stored key is left untouched.
                            if (newValue != null) {
                                WriteCallback writeCallback = new WriteCallback(this, 14);
                                storage.withCipher(new CallbackHolder(17, storage, key, newValue, writeCallback), false);
                                return;
                            }
                            result.error("null", null, null);
                            return;
                        }
                        case "containsKey": {
                            String key = CallArguments.getKey(storage, methodCall);
                            result.success(storage.preferences.contains(key));
                            return;
                        }
                        case "readAll": {
                            ReadAllCallback readAllCallback = new ReadAllCallback(this);
                            storage.withCipher(new ChannelResponder(storage, 6, readAllCallback, false), false);
                            return;
                        }
                        default:
                            break;
                    }
                    result.notImplemented();
                } catch (Throwable e) {
                    if (e instanceof VirtualMachineError) {
                        throw (VirtualMachineError) e;
                    }
                    // If the reset itself fails, the call fails with that later error rather than
                    // the original one.
                    if (((StorageOptions) this.secondary).resetOnError) {
                        try {
                            storage.deleteAll();
                            result.success("Data has been reset");
                        } catch (Throwable e1) {
                            pendingCall.fail(e1);
                        }
                    } else {
                        pendingCall.fail(e);
                    }
                }
                return;
            }
            // Builds parsedResult from the consent (id, audience, binding message, authorization
            // details, creation and expiry times) and wraps it together with the raw payload from
            // primary. The wrapper is saved as JSON, and only parsedResult is returned.
            case 9: {
                Pair[] pairs = new Pair[2];
                Pair[] parsedPairs = new Pair[7];
                RichConsent consent = (RichConsent) value;
                parsedPairs[0] = new Pair<>("isSuccess", Boolean.TRUE);
                parsedPairs[1] = new Pair<>("id", consent.getId());
                parsedPairs[2] = new Pair<>("audience", consent.getRequestedDetails().getAudience());
                parsedPairs[3] = new Pair<>("binding_message", consent.getRequestedDetails().getBindingMessage());
                List authorizationDetails = consent.getRequestedDetails().getAuthorizationDetails();
                parsedPairs[4] = new Pair<>("authorization_details", authorizationDetails);
                parsedPairs[5] = new Pair<>("createdAt", consent.getCreatedAt());
                parsedPairs[6] = new Pair<>("expiresAt", consent.getExpiresAt());
                Map parsedResult = Maps.of(parsedPairs);
                pairs[0] = new Pair<>("parsedResult", parsedResult);
                Map rawResult = (Map) this.primary;
                pairs[1] = new Pair<>("rawResult", rawResult);
                // Serialized with JSONObject and saved with apply under
                // "flutter.parsedNotification" in the FlutterSharedPreferences file.
                String json = new JSONObject(Maps.of(pairs)).toString();
                SharedPreferences sharedPreferences = ((Context) this.secondary)
                        .getSharedPreferences("FlutterSharedPreferences", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("flutter.parsedNotification", json);
                editor.apply();
                ((MethodResult) this.tertiary).success(parsedResult);
                return;
            }
            // Records the initialized CameraX and the application context derived from tertiary;
            // onFailure case 17 clears both again.
            case 17: {
                CameraProvider cameraProvider = (CameraProvider) this.primary;
                cameraProvider.cameraX = (CameraX) this.secondary;
                cameraProvider.context = ContextUtil.getApplicationContext((Context) this.tertiary);
                return;
            }
            // Success in the default kind only clears the future; removing session callbacks
            // happens in onFailure's default branch.
            default:
                ((CaptureCallbackState) this.tertiary).future = null;
                return;
        }
    }

    /**
     * Asks the header parsers for the image type. Kind 11 hands a rewound buffer to ImageTypes,
     * and kind 12 resets the shared stream first. Other kinds open a fresh stream on the file
     * descriptor for each parser and return the first type that is not UNKNOWN. With no parsers,
     * or none recognizing the data, they return UNKNOWN.
     */
    public ImageHeaderParser$ImageType readImageType() throws IOException {
        switch (this.kind) {
            case 11:
                return ImageTypes.fromBuffer(
                        (List) this.secondary,
                        ByteBufferUtil.rewind((ByteBuffer) this.primary));

            case 12: {
                BytePool pool = (BytePool) this.secondary;
                VariantHolder holder = (VariantHolder) this.primary;
                List<HeaderParser> list = (List<HeaderParser>) this.tertiary;
                BufferedImageStream stream = (BufferedImageStream) holder.delegate;
                stream.reset();
                return ImageTypes.fromStream(list, stream, pool);
            }

            default: {
                List<HeaderParser> parsers = (List<HeaderParser>) this.secondary;
                com.bumptech.glide.load.data.a_2 rewinder = (com.bumptech.glide.load.data.a_2) this.tertiary;
                BytePool pool = (BytePool) this.primary;
                int size = parsers.size();

                for (int index = 0; index < size; ++index) {
                    HeaderParser parser = parsers.get(index);
                    BufferedImageStream stream = null;
                    ImageHeaderParser$ImageType type;

                    // Each parser gets its own stream. Its buffer is released in finally even when
                    // the parser throws, and the exception still propagates.
                    try {
                        stream = new BufferedImageStream(new FileInputStream(rewinder.a().getFileDescriptor()), pool);
                        type = parser.getType(stream);
                    } finally {
                        if (stream != null) {
                            stream.release();
                        }

                        // rewinder.a() is called once more after every parser attempt, whether it
                        // succeeded or threw.
                        rewinder.a();
                    }

                    if (type != ImageHeaderParser$ImageType.UNKNOWN) {
                        return type;
                    }
                }

                return ImageHeaderParser$ImageType.UNKNOWN;
            }
        }
    }

    /**
     * Returns false for an event this instance is itself redispatching, so the framework handles
     * it normally. Otherwise the event goes to every responder with one shared tracker whose
     * remaining count starts at the responder count and whose handled flag starts false. The
     * method returns true to claim the event.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        KeyResponder[] keyboardHandlers = (KeyResponder[]) this.primary;

        HashSet<KeyEvent> ourRedispatchingEvents = (HashSet<KeyEvent>) this.secondary;
        // remove both tests and clears the mark, so if the same KeyEvent arrives again later it is
        // treated as a new event.
        if (ourRedispatchingEvents.remove(keyEvent)) {
            return false;
        }

        if (keyboardHandlers.length > 0) {
            KeyEventTracker energy = new KeyEventTracker();
            energy.manager = this;
            energy.remaining = (((KeyResponder[]) primary).length);
            energy.handled = false;
            energy.event = keyEvent;
            for (KeyResponder delegate : keyboardHandlers) {
                ResultHolder kpc = new ResultHolder();
                kpc.value = energy;
                kpc.done = false;
                delegate.handleEvent(keyEvent, kpc);
            }
        } else {
            // With no responders the event goes straight back through redispatchKeyEvent, and true
            // is still returned.
            redispatchKeyEvent(keyEvent);
        }
        return true;
    }

    /**
     * Peeks the next token into tertiary. Pushed-back tokens in the deque come first, then the
     * reader's next non-blank line, trimmed. Returns false only at end of input, leaving tertiary
     * null. A repeated call before nextToken keeps the same peeked token.
     */
    public boolean hasNextToken() throws IOException {
        ArrayDeque<String> tokens = (ArrayDeque<String>) secondary;

        if ((String) tertiary == null) {
            if (!tokens.isEmpty()) {
                tertiary = tokens.poll();
                return true;
            }

            while (true) {
                String line =
                        ((BufferedReader) primary).readLine();
                tertiary = line;
                if (line == null) {
                    return false;
                }
                // Blank or whitespace-only lines are skipped, so "   " never becomes a token.
                String trimmed = line.trim();
                tertiary = trimmed;
                if (!trimmed.isEmpty()) {
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Tests for the 0,0,1,0,0 latch pattern at startRun: the bit at offset 2 must be set and the
     * others clear. Bits past the end are not tested. Example: with size 12 and startRun 10, only
     * bits 10 and 11 are checked, and both must be clear. A start at or beyond the size returns
     * false.
     */
    public boolean isValidRun(int startRun) {
        BitArray bits = (BitArray) this.primary;
        if (startRun + 1 > bits.size) {
            return false;
        }

        for (int index = 0; index < 5; ++index) {
            int controlBitIndex = index + startRun;
            if (controlBitIndex >= bits.size) {
                break;
            }

            if (index == 2) {
                if (!bits.get(startRun + 2)) {
                    return false;
                }
            } else if (bits.get(controlBitIndex)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Kind 24 prints the name in primary and then the name=value pairs from the linked nodes, for
     * example Foo{a=1, b=[x, y]}. Nodes without a name print only their value. Other kinds fall
     * back to Object's toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 24: {
                StringBuilder builder = new StringBuilder(32);
                builder.append((String) primary);
                builder.append('{');
                // The head node holds no entry itself; printing starts from its tertiary link, and
                // each node's tertiary points to the next.
                PluginBridge holder = (PluginBridge) ((PluginBridge) this.secondary).tertiary;
                String separator = "";

                while (holder != null) {
                    Object value = holder.secondary;
                    builder.append(separator);
                    String name = (String) holder.primary;
                    if (name != null) {
                        builder.append(name);
                        builder.append('=');
                    }

                    // Wrapping the value in a one-element array lets deepToString print primitive
                    // and nested arrays. Dropping the outer brackets turns "[[x, y]]" into "[x,
                    // y]".
                    if (value != null && value.getClass().isArray()) {
                        String text = Arrays.deepToString(new Object[]{value});
                        builder.append(text, 1, text.length() - 1);
                    } else {
                        builder.append(value);
                    }

                    holder = (PluginBridge) holder.tertiary;
                    separator = ", ";
                }

                return builder.append('}').toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Returns the peeked token and clears it, so the next call peeks a new one. At end of input
     * Errors.noSuchElement is invoked before null is returned.
     */
    public String nextToken() throws IOException {
        if (hasNextToken()) {
            String line = (String) tertiary;
            tertiary = null;
            return line;
        }

        Errors.noSuchElement();
        return null;
    }

    /**
     * Gives text input the first chance at the event. If text input does not consume it, the event
     * is marked and sent back through the view, so handleKeyEvent lets it pass instead of offering
     * it to the responders again.
     */
    public void redispatchKeyEvent(KeyEvent keyEvent) {
        HashSet<KeyEvent> ourRedispatchingEvents = (HashSet<KeyEvent>) this.secondary;
        FlutterView flutterView = (FlutterView) tertiary;
        if (flutterView == null) return;
        if (flutterView.onTextInputKeyEvent(keyEvent)) return;

        ourRedispatchingEvents.add(keyEvent);
        flutterView.redispatch(keyEvent);
        // If the mark is still present after redispatch, the event never came back through
        // handleKeyEvent, and this is logged as a warning.
        if (!ourRedispatchingEvents.remove(keyEvent)) return;

        Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager");
    }

    /**
     * Finds the first plugin assignable to the class, preferring ones that are already configured.
     * An unconfigured match is first configured through resolveDependency, so its dependencies are
     * ready before the action runs. With no match anywhere, Preconditions.fail receives the class
     * name and the registered list, and the action is not run.
     */
    public void withPlugin(Class pluginClass, final PluginAction callable) {
        final ArrayList<Plugin> regisFl = (ArrayList<Plugin>) this.primary;
        final ArrayList<Plugin> configuredPlugins = (ArrayList<Plugin>) this.secondary;
        Plugin plugin = null;
        for (Plugin pf : configuredPlugins) {
            if (pluginClass.isAssignableFrom(pf.getClass())) {
                plugin = pf;
                break;
            }
        }
        if (plugin == null) {
            for (Plugin pf : regisFl) {
                if (pluginClass.isAssignableFrom(pf.getClass())) {
                    plugin = pf;
                    break;
                }
            }
            if (plugin == null) {
                Preconditions.fail("Requested plugin is not added: ", pluginClass.getName(), ", plugins: ", regisFl);
                return;
            }
            resolveDependency(plugin);
        }
        callable.apply(plugin);
    }

    /**
     * Schedules an upload job for a transport context. The job ID is an Adler-32 checksum over the
     * package name, backend name, integer priority and extras, so the same context always maps to
     * the same ID. The delay comes from the scheduler config using the stored next-request time.
     * Network, charging and idle requirements come from the priority's flags.
     */
    public void scheduleUpload(TransportContext transportContext, int attemptNumber, boolean force) {
        EventStore eventStore = (EventStore) this.secondary;
        Context context = ((Context) this.primary);
        ComponentName serviceComponent = new ComponentName(context, JobInfoSchedulerService.class);
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Adler32 checksum = new Adler32();
        checksum.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        String backendName = transportContext.backendName;
        checksum.update(backendName.getBytes(Charset.forName("UTF-8")));
        Priority priority = transportContext.priority;
        checksum.update(ByteBuffer.allocate(4).putInt(PriorityMapping.toInt(priority)).array());
        byte[] extrasBytes = transportContext.extras;
        if (extrasBytes != null) {
            checksum.update(extrasBytes);
        }
        // The 32-bit checksum is narrowed to int, so checksums above Integer.MAX_VALUE become
        // negative IDs.
        final int id = (int) checksum.getValue();

        // check if job already scheduled
        if (!force) {
            // Unless forced, a pending job with the same ID and an equal or higher attempt number
            // ends the call without rescheduling.
            for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
                int jobAttemptNumber = jobInfo.getExtras().getInt("attemptNumber");
                if (jobInfo.getId() == id) {
                    // Only the first job with a matching ID is examined. A lower attempt number
                    // breaks out and reschedules, and reusing the ID makes the new job replace the
                    // pending one.
                    if (jobAttemptNumber >= attemptNumber) {
                        TransportLog.debug(transportContext, "JobInfoScheduler", "Upload for context %s is already scheduled. Returning...");
                        return;
                    } else {
                        break;
                    }
                }
            }
        }

        // get when the upload is scheduled
        Long timeStampMillis = 0L;
        // timeStampMillis stays 0 when no transport_contexts row matches the backend name and
        // priority. The cursor is closed in finally even if reading it fails.
        Cursor cursor = eventStore
                .getDatabase()
                .rawQuery(
                        "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                        new String[]{backendName, String.valueOf(PriorityMapping.toInt(priority))});

        try {
            if (cursor.moveToNext()) {
                timeStampMillis = cursor.getLong(0);
            }
        }
        finally {
            cursor.close();
        }

        boolean flag = false;
        // Because && short-circuits, the store transaction runs only for forced calls. flag is
        // true only when that query returns true, and it feeds both getScheduleDelay calls.
        if (force && ((Boolean) eventStore.inTransaction(new StoreQuery(eventStore, transportContext, 0))).booleanValue()) {
            flag = true;
        }

        SchedulerConfig schedulerConfig = (SchedulerConfig) this.tertiary;
        JobInfo.Builder b = new JobInfo.Builder(id, serviceComponent);

        // The minimum latency is the config's delay for this priority, given the stored timestamp,
        // the attempt number and the flag.
        b.setMinimumLatency(schedulerConfig.getScheduleDelay(transportContext.priority, timeStampMillis, attemptNumber, flag));

        ConfigValue config = (ConfigValue) schedulerConfig.configs.get(transportContext.priority);
        Set flags = config.flags;
        // JobInfo network type 2 requires an unmetered network, and 1 accepts any connected
        // network.
        if (flags.contains(SchedulerFlag.NETWORK_UNMETERED)) {
            b.setRequiredNetworkType(2);
        } else {
            b.setRequiredNetworkType(1);
        }

        if (flags.contains(SchedulerFlag.DEVICE_CHARGING)) {
            b.setRequiresCharging(true);
        }

        if (flags.contains(SchedulerFlag.DEVICE_IDLE)) {
            b.setRequiresDeviceIdle(true);
        }

        // The same fields that feed the checksum go into the job extras, with the extras bytes as
        // Base64. attemptNumber is the value the pending-job check above reads back.
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("attemptNumber", attemptNumber);
        extras.putString("backendName", backendName);
        extras.putInt("priority", PriorityMapping.toInt(priority));
        if (extrasBytes != null) {
            extras.putString("extras", Base64.encodeToString(extrasBytes, 0));
        }

        b.setExtras(extras);
        // getScheduleDelay is evaluated a second time just for this log line, which is printed
        // only when DEBUG (level 3) logging is enabled for the tag.
        Object[] difference = new Object[]{transportContext, id, ((SchedulerConfig) this.tertiary).getScheduleDelay(transportContext.priority, timeStampMillis, attemptNumber, flag), timeStampMillis, attemptNumber};
        String tagKeys = "TRuntime.".concat("JobInfoScheduler");
        if (Log.isLoggable(tagKeys, 3)) {
            Log.d(tagKeys, String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d", difference));
        }

        // The job is handed to JobScheduler. Because the ID is reused, a job already pending under
        // it is replaced.
        jobScheduler.schedule(b.build());
    }
}
