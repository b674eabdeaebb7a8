/*
 * Keeps one object type that plays many unrelated roles, picked by the integer type set in its
 * constructor, with the untyped slots state and target holding whatever that role needs. The roles
 * are: a stored or generated device identifier string, starting or binding a messaging service for
 * an intent, elliptic-curve precomputation, a barcode extension decoder and a luminance row
 * binarizer, an audio settings supplier and audio buffer callback, a codec adapter factory, a
 * binary message channel reply, seek bar drawable rebuilding, and notification building. Each
 * method casts state and target to the types its own role expects, so it must only be called on an
 * object built by the matching constructor, or it throws ClassCastException. The static lock and
 * messagingService are shared across all instances when binding to the service, and instance backs
 * getInstance.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.os.HandlerThread;
import android.os.Trace;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.widget.AbsSeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.futures.FutureCallback;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class DfpIdentityHelper implements PrecompCallback, EventStreamHandler, ProgressListener, CodecAdapterFactory,
        ValueSupplier, FutureCallback, MessageReply, BinaryMessageHandler, FileEncoder {
    /**
     * Singleton returned by getInstance; getInstance fills it with a context-less object the first
     * time it is found null.
     */
    public static DfpIdentityHelper instance;
    /**
     * Appended as the last part of the generated identifier in getDfp; a null value is appended as
     * the text "null" by StringBuilder.
     */
    public static String deviceFingerprint;
    /**
     * Middle part of the identifier built in getDfp, between the random part and
     * deviceFingerprint.
     */
    public static String sdkVersionTag;
    /**
     * Created lazily under lock in bindToService and then reused for every later intent.
     */
    public static com.google.firebase.messaging.b messagingService;
    /**
     * Index 0 is read as the indeterminate drawable and index 1 as the progress drawable in
     * initProgressDrawables, so the order must stay as it is.
     */
    public static final int[] progressDrawableAttrs = {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    /**
     * Guards the check and creation of messagingService so concurrent callers share one instance.
     */
    public static final Object lock = new Object();
    public static final DfpIdentityHelper dhDefaultParamsSpec = new DfpIdentityHelper(5, "dhDefaultParams", DhDomainParameters.class);
    public static final DfpIdentityHelper dsaDefaultParamsSpec = new DfpIdentityHelper(5, "dsaDefaultParams", DsaDomainParameters.class);
    /**
     * Module widths handed to findGuardPattern to find the start guard of an extension in
     * decodeRow.
     */
    public static final int[] guardPattern = {1, 1, 2};
    /**
     * Chooses the branch in transform, toString, onFailure and onSuccess; methods without a switch
     * depend on the caller having used the right constructor.
     */
    public final int type;
    public Object state;
    public Object target;

    /**
     * The two suppliers share parameter1 and differ only in their second argument; createCodec
     * takes the callback thread from state and, on older SDK levels, the enqueueing thread from
     * target.
     */
    public DfpIdentityHelper(int parameter1) {
        this.type = 16;

        HandlerThreadSupplier first = new HandlerThreadSupplier(parameter1, 0);
        HandlerThreadSupplier second = new HandlerThreadSupplier(parameter1, 1);
        this.state = first;
        this.target = second;
    }

    /**
     * Only type is set; state and target stay null until a method assigns them.
     */
    public DfpIdentityHelper(int type, char parameter2) {
        this.type = type;
    }

    public DfpIdentityHelper(ValueHolder source) {
        this.type = 19;
        this.target = source;
    }

    /**
     * Note the argument order: parameter1 goes to target and parameter3 to state. handleMessage
     * uses this with type 22 so that sendMessage can reach the channel through target.target and
     * the reply through state.
     */
    public DfpIdentityHelper(Object parameter1, int parameter2, Object parameter3, boolean parameter4) {
        this.type = parameter2;
        this.target = parameter1;
        this.state = parameter3;
    }

    public DfpIdentityHelper(int type, Object stateValue, Object targetValue) {
        this.type = type;
        this.state = stateValue;
        this.target = targetValue;
    }

    /**
     * Builds a map from each flagged port to its EventTimeInfo, in the order flagAt returns the
     * ports.
     */
    public DfpIdentityHelper(FlagCollection bitArray, SparseArray outputInputMapping) {
        this.type = 9;
        this.state = bitArray;
        SparseBooleanArray bitArrayMapping = bitArray.flags;
        SparseArray inverseInputMapping = new SparseArray(bitArrayMapping.size());

        for (int i = 0; i < bitArrayMapping.size(); i++) {
            int port = bitArray.flagAt(i);
            EventTimeInfo params = (EventTimeInfo) outputInputMapping.get(port);
            // Throws NullPointerException when outputInputMapping has no entry for a flagged port,
            // so every set flag must have a mapping.
            params.getClass();
            inverseInputMapping.append(port, params);
        }

        this.target = inverseInputMapping;
    }

    public DfpIdentityHelper(CameraImpl camera) {
        this.type = 29;
        this.target = camera;
        this.state = null;
    }

    /**
     * The default branch sets up decodeRow: target is tried first as the main extension decoder,
     * and state provides the buffer and four counters for the two-digit fallback.
     */
    public DfpIdentityHelper(int parameter1, byte parameter2) {
        this.type = parameter1;

        switch (parameter1) {
            case 8:
                this.state = new ArrayList();
                break;
            case 13:
                this.state = new Rect();
                this.target = new Rect();
                break;
            case 26:
                this.state = new ReentrantLock();
                this.target = new LinkedHashMap();
                break;
            default:
                this.state = new ExtensionSupport(1);
                this.target = new ExtensionSupport(0);
        }
    }

    public DfpIdentityHelper(AppCompatTextView textView) {
        this.type = 14;
        this.target = textView;
        this.state = textView;
    }

    /**
     * Type 4 keeps the context and an executor for handleIntent. Every other type loads the stored
     * identifier, computing it and saving it the first time.
     */
    public DfpIdentityHelper(Context context, int type) {
        this.type = type;

        switch (type) {
            case 4:
                this.state = context;
                this.target = new TaskExecutor(2);
                break;
            default:
                // With a null context (as getInstance passes) nothing is read or saved, so state
                // stays null and getDfp later generates a random identifier instead.
                if(context != null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("dp.xx.zzz.dd.v4", Context.MODE_PRIVATE);
                    this.target = sharedPreferences;
                    String dfp = sharedPreferences.getString("dfp.value.save.key.v4", null);
                    // A missing or empty stored value triggers FingerprintSource.compute. Only a
                    // non-empty result is written back, through apply, which saves in the
                    // background.
                    if (TextUtils.isEmpty(dfp)) {
                        try {
                            dfp = FingerprintSource.compute();
                            if (!TextUtils.isEmpty(dfp)) {
                                SharedPreferences sharedPref = (SharedPreferences)this.target;
                                if (sharedPref != null) {
                                    sharedPref.edit().putString("dfp.value.save.key.v4", dfp).apply();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    this.state = dfp;
                }
        }
    }

    /**
     * Fills the builder from the options without posting it, because notify is false; a later
     * showNotification call with true posts it.
     */
    public DfpIdentityHelper(Context context, NotificationOptions location) {
        this.type = 20;
        this.state = context;
        NotificationBuilder builder = new NotificationBuilder(context, "geolocator_channel_01");
        builder.priority = 1;
        this.target = builder;
        this.showNotification(location, false);
    }

    public DfpIdentityHelper(EventBus binarizer) {
        this.type = 24;
        if(binarizer != null) {
            this.state = binarizer;
            return;
        }
        // If throwIllegalArgument returns, the next line raises NullPointerException, so a helper
        // with a null binarizer is never built.
        CameraCallbackHelper.throwIllegalArgument("Binarizer must be non-null.");
        throw null;
    }

    /**
     * Type 1 serves initProgressDrawables and adaptDrawable; target stays null until adaptDrawable
     * stores the first bitmap it sees.
     */
    public DfpIdentityHelper(AbsSeekBar seekBar) {
        this.type = 1;
        this.state = seekBar;
    }

    /**
     * Sends the intent to the shared messaging service. When parameter3 is true the returned task
     * completes at once with -1; otherwise it follows the service's own result, mapped by
     * ResultContinuation.
     */
    public static Task bindToService(Context context, Intent intent, boolean parameter3) {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Binding to service");
        }

        com.google.firebase.messaging.b service;
        Object instanceLock = lock;
        synchronized(instanceLock) {
            if (messagingService == null) {
                messagingService = new com.google.firebase.messaging.b(context);
            }
            service = messagingService;
        }

        // handleIntent only calls this with parameter3 false, so the wake-lock path runs only for
        // other callers.
        if (parameter3) {
            if (Registry.getInstance().hasWakeLockPermission(context)) {
                Object wakeLockLock = WakeLockHolder.syncObject;
                synchronized(wakeLockLock) {
                    WakeLockHolder.initWakeLock(context);
                    // The wakeful extra is set before the service sees the intent, and the lock is
                    // acquired only when the extra was not already set, so an intent passed in
                    // twice takes the lock only once. The completion listener is attached inside
                    // the same synchronized block.
                    boolean wasWakeful = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
                    intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
                    if (!wasWakeful) {
                        WakeLockHolder.wakeLock.acquire();
                    }
                    service.b(intent).addOnCompleteListener(new IntentCompletionListener(intent, 14));
                }
            } else {
                service.b(intent);
            }
            return Tasks.forResult(-1);
        } else {
            return service.b(intent).continueWith(new TaskExecutor(2), new ResultContinuation(17));
        }
    }

    /**
     * HeaderSizeListener receives the requested size and options while the header is decoded; any
     * result that is not an AnimatedImageDrawable is passed to failWith, and null is returned if
     * failWith returns.
     */
    public static AnimatedImageResource decodeAnimatedImage(final ImageDecoder.Source source, final int width, final int height, final DecodeOptions options) throws IOException {
        final Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new HeaderSizeListener(width, height, options));
        if (!(decodeDrawable instanceof AnimatedImageDrawable)) {
            ErrorUtils.failWith(decodeDrawable, "Received unexpected drawable type for animated image, failing: ");
            return null;
        }
        return new AnimatedImageResource((AnimatedImageDrawable)decodeDrawable, 0);
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked ones included, is thrown
     * unwrapped; the declared return type lets callers write throw rethrowUnchecked(x).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable paramT) throws T {
        throw (T) paramT;
    }

    private final void ignoreError(Throwable t) {
    }

    /**
     * Reads the device-unique-id property from MediaDrm for a fixed scheme UUID and returns it as
     * uppercase hex, two digits per byte. For example, bytes 0x0A and 0xFF give "0AFF", because
     * %02X prints a Byte as unsigned.
     */
    public static String getDeviceUniqueId() {
        StringBuilder deviceid = new StringBuilder();
        MediaDrm md = null;
        try {
            UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            md = new MediaDrm(uuid);
            byte[] id = md.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            for (byte value : id) {
                deviceid.append(String.format("%02X", value));
            }
        } catch (Exception e) {
            BioLog.e(e);
        } finally {
            if (md != null) {
                md.release();
            }
        }
        return deviceid.toString();
    }

    /**
     * Synchronized so that two first callers cannot each create an instance.
     */
    public static synchronized DfpIdentityHelper getInstance() {
        if (DfpIdentityHelper.instance == null) {
            Log.e("DfpGenerator", "error dfp need getInstance to set Context first");
            // Built with a null context and type 0, so no preferences are used; getDfp then makes
            // a random identifier that lasts only as long as this object.
            DfpIdentityHelper.instance = new DfpIdentityHelper(null, 0);
        }
        return DfpIdentityHelper.instance;
    }

    @Override
    public void onProgressChanged(int seekbarProgress, float drawablePosition) {
    }

    /**
     * Decodes the incoming bytes with the channel's codec and passes the value to the handler in
     * state, together with a type-22 helper that sendMessage later uses to encode and send the
     * answer.
     */
    @Override
    public void handleMessage(ByteBuffer message, BinaryReply reply) {
        Registry channel = (Registry) this.target;

        try {
            DfpIdentityHelper messageContinuation = new DfpIdentityHelper(this, 22, reply, false);
            ((MessageHandler) this.state).onMessage(((MessageCodec) channel.codec).decodeMessage(message), messageContinuation);
        } catch (RuntimeException error) {
            Log.e("BasicMessageChannel#" + (String) channel.name, "Failed to handle message", error);
            reply.reply(null);
        }
    }

    /**
     * Tries the decoder in target first and, when it throws ReaderError, decodes a two-digit
     * extension straight after the same start guard. The result's points are the middle of the
     * start guard and the column where decoding stopped.
     */
    public ScanResult decodeRow(int row, int width, BitRow bitRow) throws NotFoundError {
        int[] counters = new int[3];
        int[] startRange = UpcEanDecoder.findGuardPattern(bitRow, width, false, guardPattern, counters);
        try {
            return ((ExtensionSupport) this.target).decodeRow(row, bitRow, startRange);
        } catch (ReaderError readerError) {
            // Falls back to reading a two-digit extension
            ExtensionSupport twoDigitSupport = (ExtensionSupport) this.state;
            StringBuilder stringBuilder = twoDigitSupport.rowBuffer;
            // The fallback buffer and counters belong to the shared state object, so they are
            // reset before each attempt.
            stringBuilder.setLength(0);
            int[] middleCounters = twoDigitSupport.counters;
            middleCounters[0] = 0;
            middleCounters[1] = 0;
            middleCounters[2] = 0;
            middleCounters[3] = 0;
            int end = bitRow.size;
            int rowOffset = startRange[1];
            int checkParity = 0;
            // The loop ends early if the row runs out, and the length check below then rejects a
            // result with fewer than two digits.
            for (int digit = 0; digit < 2 && rowOffset < end; digit++) {
                int bestMatch = UpcEanDecoder.decodeDigit(bitRow, middleCounters, rowOffset, UpcEanDecoder.lAndGPatterns);
                // bestMatch is 0 to 19, with values of 10 and above meaning a G-pattern digit; %
                // 10 + 48 turns it into the character '0' to '9'.
                stringBuilder.append((char) (bestMatch % 10 + 48));
                for (int counter : middleCounters) {
                    rowOffset += counter;
                }
                if (bestMatch >= 10) {
                    // The first digit's G flag goes into bit 1 and the second digit's into bit 0.
                    checkParity |= 1 << (1 - digit);
                }
                if (digit != 1) {
                    // After the first digit the offset skips past the separator's bars and the
                    // space that follows to reach the second digit.
                    rowOffset = bitRow.getNextUnset(bitRow.getNextSet(rowOffset));
                }
            }
            if (stringBuilder.length() != 2) {
                throw NotFoundError.getNotFoundInstance();
            }
            // The two-digit value modulo 4 must match the G/L parity. For example "12" gives 0, so
            // both digits must be L patterns, while "13" gives 1, so only the second digit may be
            // a G pattern.
            if (Integer.parseInt(stringBuilder.toString()) % 4 != checkParity) {
                throw NotFoundError.getNotFoundInstance();
            }
            String string = stringBuilder.toString();
            EnumMap enumMap;
            if (string.length() != 2) {
                enumMap = null;
            } else {
                enumMap = new EnumMap<>(ResultMetadataKey.class);
                enumMap.put(ResultMetadataKey.ISSUE_NUMBER, Integer.valueOf(string));
            }
            float f = (float)(startRange[0] + startRange[1]) / 2.0f;
            ScanPoint[] points = new ScanPoint[]{new ScanPoint(f, (float)row), new ScanPoint((float)rowOffset, (float)row)};
            ScanResult scanResult = new ScanResult(string, null, points, CodeFormat.UPC_EAN_EXTENSION);
            if (enumMap != null) {
                scanResult.metadata = enumMap;
            }
            return scanResult;
        }
    }

    @Override
    public PrecompInfo transform(final PrecompInfo input) {
        int mode = this.type;
        int i = 0;
        EndoPrecompInfo endoInfo = null;
        WnafPrecompInfo wnafInfo = null;

        switch (mode) {
            case 2: {
                EcCurve curve = (EcCurve) this.state;
                FixedPointPrecompInfo existing;
                if (input instanceof FixedPointPrecompInfo) {
                    existing = (FixedPointPrecompInfo) input;
                } else {
                    existing = null;
                }
                BigInteger order = curve.order;
                int bits;
                // Without a group order, field size + 1 is used as the scalar bit length.
                if (order == null) {
                    bits = curve.getFieldSize() + 1;
                } else {
                    bits = order.bitLength();
                }
                int width;
                // More than 250 bits gives a 6-bit comb, otherwise 5 bits; the table then has 64
                // or 32 entries.
                if (bits > 250) {
                    width = 6;
                } else {
                    width = 5;
                }
                int tableSize = 1 << width;
                if (existing != null) {
                    EcLookupTable table = existing.lookupTable;
                    if (table != null && table.getSize() >= tableSize) {
                        return existing;
                    }
                }
                // step is the bit length divided by width, rounded up, and pow2Table[j] is the
                // point times 2^(j*step). For example, 256 bits with width 6 gives step 43 and 64
                // entries.
                int step = (bits + width - 1) / width;
                int pow2Count = width + 1;
                EcPoint[] pow2Table = new EcPoint[pow2Count];
                pow2Table[0] = (EcPoint) this.target;
                for (int j = 1; j < width; j++) {
                    pow2Table[j] = pow2Table[j - 1].timesPow2(step);
                }
                // The extra slot holds P0 - P1, which is stored below as the result's offset.
                pow2Table[width] = pow2Table[0].subtract(pow2Table[1]);
                // The base points are normalized before the additions below, which combine them
                // into every table entry.
                curve.normalizeAll(pow2Table, 0, pow2Count, null);
                EcPoint[] lookupTable = new EcPoint[tableSize];
                lookupTable[0] = pow2Table[0];
                // Entry j is pow2Table[0] plus pow2Table[b] for each set bit b of j; for example,
                // entry 5 = P + P + P*2^(2*step). High bits are filled first, so lookupTable[j -
                // stride], which only has higher bits set, always exists by the time it is read.
                for (int bit = width - 1; bit >= 0; bit--) {
                    EcPoint pow2 = pow2Table[bit];
                    int stride = 1 << bit;
                    for (int j = stride; j < tableSize; j += stride << 1) {
                        lookupTable[j] = lookupTable[j - stride].add(pow2);
                    }
                }
                curve.normalizeAll(lookupTable, 0, tableSize, null);
                FixedPointPrecompInfo result = new FixedPointPrecompInfo();
                result.lookupTable = curve.createLookupTable(lookupTable, tableSize);
                result.offset = pow2Table[width];
                result.width = width;
                return result;
            }
            case 3: {
                if (input instanceof WnafPrecompInfo) {
                    wnafInfo = (WnafPrecompInfo) input;
                }
                WnafPrecompInfo source = (WnafPrecompInfo) this.state;
                int width = source.width;
                int length = source.preComp.length;
                // A cached input is reused only when its width and both point arrays are at least
                // as large as the source. Each reuse counts promotionCountdown down toward zero.
                if (wnafInfo != null && wnafInfo.width >= width) {
                    EcPoint[] preComp = wnafInfo.preComp;
                    if (preComp != null && preComp.length >= length) {
                        EcPoint[] preCompNeg = wnafInfo.preCompNeg;
                        if (preCompNeg != null && preCompNeg.length >= length) {
                            int countdown = wnafInfo.promotionCountdown;
                            if (countdown > 0) {
                                countdown--;
                                wnafInfo.promotionCountdown = countdown;
                            }
                            return wnafInfo;
                        }
                    }
                }
                // Otherwise a new table is built by scaling the source's twice point and each
                // precomputed point by the map's factor, and the negated points are stored
                // alongside so no negation is needed later.
                wnafInfo = new WnafPrecompInfo();
                wnafInfo.promotionCountdown = ((WnafPrecompInfo) this.state).promotionCountdown;
                EcPoint twice = ((WnafPrecompInfo) this.state).twice;
                if (twice != null) {
                    wnafInfo.twice = twice.scale((FieldElement) ((PlatformCameraManager) this.target).scale);
                }
                EcPoint[] preComp = ((WnafPrecompInfo) this.state).preComp;
                int count = preComp.length;
                EcPoint[] mapped = new EcPoint[count];
                for (int j = 0; j < preComp.length; j++) {
                    PlatformCameraManager pointMap = (PlatformCameraManager) this.target;
                    mapped[j] = preComp[j].scale((FieldElement) pointMap.scale);
                }
                wnafInfo.preComp = mapped;
                wnafInfo.width = width;
                EcPoint[] negated = new EcPoint[count];
                for (; i < count; i++) {
                    negated[i] = mapped[i].negate();
                }
                wnafInfo.preCompNeg = negated;
                return wnafInfo;
            }
            default: {
                Endomorphism endomorphism = (Endomorphism) this.state;
                if (input instanceof EndoPrecompInfo) {
                    endoInfo = (EndoPrecompInfo) input;
                }
                // The mapped point is recomputed when there is no cached info, when the cached one
                // belongs to a different endomorphism object (compared by identity), or when its
                // point is missing.
                if (endoInfo == null || endoInfo.endomorphism != endomorphism || endoInfo.mappedPoint == null) {
                    PlatformCameraManager pointMap = (PlatformCameraManager) ((ScalingEndomorphism) endomorphism).pointMap;
                    EcPoint mappedPoint = ((EcPoint) this.target).scale((FieldElement) pointMap.scale);
                    endoInfo = new EndoPrecompInfo();
                    endoInfo.endomorphism = endomorphism;
                    endoInfo.mappedPoint = mappedPoint;
                }
                return endoInfo;
            }
        }
    }

    @Override
    public void sendMessage(Object message) {
        Registry channel = (Registry) ((DfpIdentityHelper) this.target).target;
        ((BinaryReply) this.state).reply(((MessageCodec) channel.codec).encodeMessage(message));
    }

    /**
     * The flag is set before the future is cancelled, so a task already running can see that it
     * was stopped; clearing state turns later calls into no-ops.
     */
    public void cancelTimer() {
        EventBus obj = (EventBus) this.state;
        if (obj != null) {
            ((AtomicBoolean) obj.second).set(true);
            ((ScheduledFuture) obj.first).cancel(true);
        }
        this.state = null;
    }

    public boolean isBitSet(int parameter1) {
        return ((FlagCollection)this.state).flags.get(parameter1);
    }

    @Override
    public Object get() {
        AudioSpecSettings audioSettings = (AudioSpecSettings)this.state;
        int audioSource = AudioConfigUtil.resolveAudioSource(audioSettings);
        int audioFormat = AudioConfigUtil.resolveAudioFormat(audioSettings);
        int channelCount = audioSettings.channelCount;
        if (channelCount == -1) {
            Logger.d("DefAudioResolver", "Using fallback AUDIO channel count: 1");
            channelCount = 1;
        } else {
            Logger.d("DefAudioResolver", "Using supplied AUDIO channel count: " + channelCount);
        }
        Range sampleRateRange = audioSettings.sampleRateRange;
        SampleRatePair sampleRates = AudioConfigUtil.resolveSampleRates(sampleRateRange,
                AudioSpecSettings.autoSampleRateRange.equals(sampleRateRange) ? 44100 : ((Integer) sampleRateRange.getUpper()).intValue(),
                channelCount, audioSource, (Rational) this.target);
        int encodeSampleRate = sampleRates.encodeRate;
        int captureSampleRate = sampleRates.captureRate;
        Logger.d("DefAudioResolver",
                TextFormat.formatWithValues(captureSampleRate, "Using AUDIO sample rate resolved from AudioSpec: Capture sample rate: ",
                "Hz. Encode sample rate: ", "Hz.", encodeSampleRate));

        List presets = AudioSettings.presets;
        AudioSettingsBuilder builder = new AudioSettingsBuilder();
        // Every field starts at -1 and is then overwritten with a resolved value before build.
        Integer integer = -1;
        builder.audioSource = integer;
        builder.captureSampleRate = integer;
        builder.encodeSampleRate = integer;
        builder.channelCount = integer;
        builder.audioFormat = integer;
        builder.audioSource = audioSource;
        builder.audioFormat = audioFormat;
        builder.channelCount = channelCount;
        builder.captureSampleRate = captureSampleRate;
        builder.encodeSampleRate = encodeSampleRate;
        return builder.build();
    }

    @Override
    public AsyncCodecAdapter createCodec(final CodecConfiguration configuration) throws IOException {
        try {
            final String name = configuration.codecInfo.name;
            AsyncCodecAdapter createdAdapter = null;
            MediaCodec codec = null;
            Exception error;
            createFailed: {
                int flags;
                AsyncCodecAdapter initializeInputs;
                try {
                    Trace.beginSection("createCodec:" + name);
                    codec = MediaCodec.createByCodecName(name);
                    MediaFormatInfo format = configuration.format;
                    int sdkVersion = ObjectEquals.sdkInt;
                    Object bufferEnqueuer;
                    // Below SDK 34, and below 35 for non-video formats, input buffers are queued
                    // through a separate thread from the target supplier with flags 0; otherwise
                    // the AlipayLaunchCallback enqueuer is used with flags 4.
                    if (sdkVersion < 34 || sdkVersion < 35 && !MimeTypeUtil.isVideo(format.sampleMimeType)) {
                        bufferEnqueuer = new QueueingBufferEnqueuer(codec, (HandlerThread) ((HandlerThreadSupplier) this.target).get());
                        flags = 0;
                    } else {
                        bufferEnqueuer = new AlipayLaunchCallback(codec, 22);
                        flags = 4;
                    }
                    HandlerThread callbackThread = (HandlerThread) ((HandlerThreadSupplier) this.state).get();
                    initializeInputs = new AsyncCodecAdapter();
                    initializeInputs.codec = codec;
                    initializeInputs.callbackHandler = new CodecCallbackHandler(callbackThread);
                    initializeInputs.bufferEnqueuer = bufferEnqueuer;
                    initializeInputs.state = 0;
                } catch (Exception e) {
                    error = e;
                    break createFailed;
                }
                try {
                    Trace.endSection();
                    AsyncCodecAdapter.initialize(initializeInputs, configuration.mediaFormat, configuration.surface, configuration.crypto, flags);
                    return initializeInputs;
                } catch (Exception e) {
                    error = e;
                    // Recorded so that the cleanup below releases the adapter, which holds the
                    // codec, instead of only the bare codec.
                    createdAdapter = initializeInputs;
                }
            }

            if (createdAdapter == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                createdAdapter.release();
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public String toString() {
        // For type 24, returns the text of the binarized matrix, or an empty string when the
        // matrix cannot be built.
        switch (this.type) {
            case 24:
                String detectionResult = "";
                try {
                    detectionResult = getBinarizer().toString();
                } catch (NotFoundError notFound) {
                }
                return detectionResult;
            default:
                return super.toString();
        }
    }

    /**
     * Builds the black matrix from the binarizer on first call and keeps it in target, so later
     * calls return the same object.
     */
    public BitGrid getBinarizer() throws NotFoundError {
        if (this.target == null) {
            this.target = ((EventBus) this.state).getBlackMatrix();
        }
        return (BitGrid) this.target;
    }

    /**
     * Thresholds one luminance row against a black point estimated from that row only. The given
     * row is cleared and reused when wide enough, otherwise a new one is returned, so callers must
     * use the returned row.
     */
    public BitRow getBlackRow(BitRow bitRow, int y) throws NotFoundError {
        EventBus binarizer = (EventBus) this.state;
        LuminanceData source = (LuminanceData) binarizer.first;
        int[] buckets = (int[]) binarizer.third;
        int width = source.width;
        int size = bitRow.size;
        int x = 0;
        if (size < width) {
            bitRow = new BitRow(width);
        } else {
            int length = bitRow.bits.length;
            for (int i = 0; i < length; i++) {
                bitRow.bits[i] = 0;
            }
        }
        // The luminance buffer is kept on the binarizer and grown only when too small, so it is
        // reused across rows.
        if (((byte[]) binarizer.second).length < width) {
            binarizer.second = new byte[width];
        }
        for (int i = 0; i < 32; i++) {
            buckets[i] = 0;
        }
        byte[] luminances = source.getRow(y, (byte[]) binarizer.second);
        for (int i = 0; i < width; i++) {
            // 32 buckets of 8 luminance levels each; for example, luminance 200 falls into bucket
            // 25.
            buckets[(luminances[i] & 0xff) >> 3]++;
        }
        int blackPoint = EventBus.estimateBlackPoint(buckets);
        // Rows narrower than 3 pixels have no neighbours to sharpen against and are compared to
        // the black point directly.
        if (width < 3) {
            for (; x < width; x++) {
                if ((luminances[x] & 0xff) < blackPoint) {
                    bitRow.set(x);
                }
            }
        } else {
            int left = luminances[0] & 0xff;
            int center = luminances[1] & 0xff;
            int position = 1;
            while (position < width - 1) {
                int next = position + 1;
                int right = luminances[next] & 0xff;
                // Sharpened value of the center pixel against its neighbours
                if (((center << 2) - left - right) / 2 < blackPoint) {
                    bitRow.set(position);
                }
                left = center;
                position = next;
                center = right;
            }
        }
        return bitRow;
    }

    // Creates the identifier on first use and hands it to a background task.
    public String getDfp() {
        // A null or empty state, from a context-less object or a failed compute, triggers
        // generation: 32 hex digits from a random UUID, then sdkVersionTag and deviceFingerprint
        // separated by semicolons, uppercased in the default locale and prefixed with "ZLZ".
        if (TextUtils.isEmpty((String) this.state)) {
            StringBuilder builder = new StringBuilder();
            builder.append(UUID.randomUUID().toString().replaceAll("-", ""));
            builder.append(";");
            builder.append(sdkVersionTag);
            builder.append(";");
            builder.append(deviceFingerprint);
            Log.d("DfpGenerator", "getInstance: did\uff1a ".concat(builder.toString()));
            String dfp = (String) (this.state = "ZLZ" + builder.toString().toUpperCase(Locale.getDefault()));
            Executors.defaultThreadFactory().newThread(new TaskRunnable(7, this, dfp)).start();
        }
        return (String) this.state;
    }

    @Override
    public void onCancel(Object parameter1) {
        // Drops the sink, so it is null until onListen brings a new one.
        this.target = null;
    }

    @Override
    public void onFailure(Throwable error) {
        // For type 18, a failure is only handled while it belongs to the controller's current
        // buffer provider. An IllegalStateException is treated as a provider change and only
        // logged; any other error is sent to the audio callback on its executor when both are set.
        switch (this.type) {
            case 18: {
                AudioSourceController controller = (AudioSourceController) this.target;
                if (controller.bufferProvider == (BufferProviderHandle) this.state) {
                    Logger.d("AudioSource", "Unable to get input buffer, the BufferProvider could be transitioning to INACTIVE state.");
                    if (!(error instanceof IllegalStateException)) {
                        Executor executor = controller.callbackExecutor;
                        AudioSourceCallback errorHandler = controller.audioSourceCallback;
                        if (executor != null && errorHandler != null) {
                            executor.execute(new DispatchTask(6, errorHandler, error));
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onListen(Object parameter1, ImageStreamHolder parameter2) {
        // Events stored in state are passed to the new sink in order and then cleared, so each is
        // delivered once, and the sink is kept for later events.
        ArrayList pending = (ArrayList) this.state;
        for (Map event : (ArrayList<Map>) pending) {
            ((EventSink) parameter2).success(event);
        }
        pending.clear();
        this.target = (EventSink) parameter2;
    }

    @Override
    public void onSuccess(Object result) {
        boolean positive = true;
        switch (this.type) {
            case 18: {
                InputBufferWrapper inputBuffer = (InputBufferWrapper) result;
                AudioSourceController controller = (AudioSourceController) this.target;
                boolean sendingAudio = controller.sendingAudio;
                AudioStream silentStream = controller.silentStream;
                AudioReader reader = silentStream;
                CaptureAudioStream captureStream = controller.captureStream;
                // Buffers arriving after sending stops, or for an older buffer provider, are
                // queued empty so they are returned to the codec.
                if (sendingAudio && controller.bufferProvider == (BufferProviderHandle) this.state) {
                    if (controller.retrying) {
                        // While retrying, retryStartNs must be positive. Once retryIntervalNs has
                        // passed, the capture stream is restarted; success ends the retry and
                        // releases the silent stream, and failure restarts the timer.
                        StateChecks.checkState(null, controller.retryStartNs <= 0L ? false : positive);
                        if (System.nanoTime() - controller.retryStartNs >= controller.retryIntervalNs) {
                            StateChecks.checkState(null, controller.retrying);
                            try {
                                captureStream.start();
                                Logger.d("AudioSource", "Retry start AudioStream succeed");
                                silentStream.release();
                                ((AtomicBoolean) silentStream.running).set(false);
                                controller.retrying = false;
                            } catch (AudioStreamException startError) {
                                Logger.w("AudioSource", "Retry start AudioStream failed", startError);
                                controller.retryStartNs = System.nanoTime();
                            }
                        }
                    }
                    // While a retry is still in progress, data is read from the silent stream
                    // instead.
                    if (!controller.retrying) {
                        reader = captureStream;
                    }
                    if (!inputBuffer.submitted.get()) {
                        ByteBuffer buffer = inputBuffer.buffer;
                        PacketInfo packetInfo = reader.read(buffer);
                        int sizeInBytes = packetInfo.sizeInBytes;
                        long timestampNs = packetInfo.timestampNs;
                        if (sizeInBytes > 0) {
                            // When muted, the bytes just read are overwritten with zeros from a
                            // reused array that only grows, and the position is restored
                            // afterwards.
                            if (controller.muted) {
                                byte[] zeroBytes = controller.zeroBytes;
                                if (zeroBytes == null || zeroBytes.length < sizeInBytes) {
                                    controller.zeroBytes = new byte[sizeInBytes];
                                }
                                int position = buffer.position();
                                buffer.put(controller.zeroBytes, 0, sizeInBytes);
                                ((Buffer) buffer).limit(buffer.position()).position(position);
                            }
                            Executor executor = controller.callbackExecutor;
                            // Amplitude is updated at most once per 200 timestamp nanoseconds, and
                            // only for audioFormat 2, which is 16-bit PCM.
                            if (executor != null && timestampNs - controller.lastAmplitudeUpdateNs >= 200L) {
                                controller.lastAmplitudeUpdateNs = timestampNs;
                                AudioSourceCallback callback = controller.audioSourceCallback;
                                if (controller.audioFormat == 2) {
                                    ShortBuffer samples = buffer.asShortBuffer();
                                    double maxAmplitude = 0.0;
                                    while (samples.hasRemaining()) {
                                        maxAmplitude = Math.max(maxAmplitude, Math.abs(samples.get()));
                                    }
                                    // The peak absolute sample is scaled by 32767, so a peak of
                                    // 16384 gives about 0.5.
                                    controller.amplitude = maxAmplitude / 32767.0;
                                    if (callback != null) {
                                        executor.execute(new DispatchTask(5, controller, callback));
                                    }
                                }
                            }
                            ((Buffer) buffer).limit(buffer.position() + sizeInBytes);
                            // Timestamps are in nanoseconds and presentation time is in
                            // microseconds, hence the division by 1000.
                            inputBuffer.setPresentationTime(timestampNs / 1000L);
                            inputBuffer.queueBuffer();
                        } else {
                            Logger.w("AudioSource", "Unable to read data from AudioStream.");
                            inputBuffer.queueEmpty();
                        }
                        // Called after both the filled and the empty case, so reading continues
                        // either way.
                        controller.continueReading();
                    } else {
                        com.appsflyer.internal.l.e("The buffer is submitted or canceled.");
                    }
                } else {
                    inputBuffer.queueEmpty();
                }
                return;
            }
            default: {
                ((CameraImpl) this.target).releasedSessions.remove((CaptureSession) this.state);
                // Ordinals 1 and 5 go straight to the close check; 6, or 7 with a nonzero error
                // code, log the reopen first; every other state returns.
                int ordinal = ((CameraImpl) this.target).state.ordinal();
                if (ordinal != 1 && ordinal != 5) {
                    if (ordinal != 6 && (ordinal != 7 || ((CameraImpl) this.target).errorCode == 0)) {
                        return;
                    }
                    ((CameraImpl) this.target)
                            .debugLog("Camera reopen required. Checking if the current camera can be closed safely.", null);
                }
                if (((CameraImpl) this.target).releasedSessions.isEmpty()) {
                    CameraImpl camera = (CameraImpl) this.target;
                    if (camera.cameraDevice != null) {
                        camera.debugLog("closing camera", null);
                        ((CameraImpl) this.target).cameraDevice.close();
                        ((CameraImpl) this.target).cameraDevice = null;
                    }
                }
                return;
            }
        }
    }

    /**
     * Level 10000 is the largest Drawable level, so each adapted animation frame and the animation
     * itself show in full.
     */
    public void initProgressDrawables(AttributeSet set, int defStyle) {
        AbsSeekBar seekbar = (AbsSeekBar) this.state;
        StyledAttributes attributes = StyledAttributes.obtain(seekbar.getContext(), set, DfpIdentityHelper.progressDrawableAttrs, defStyle);
        Drawable drawable = attributes.getDrawable(0);
        if (drawable != null) {
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                int n = animationDrawable.getNumberOfFrames();
                AnimationDrawable adapted = new AnimationDrawable();
                adapted.setOneShot(animationDrawable.isOneShot());
                for (int i = 0; i < n; ++i) {
                    Drawable d = this.adaptDrawable(animationDrawable.getFrame(i), true);
                    d.setLevel(10000);
                    adapted.addFrame(d, animationDrawable.getDuration(i));
                }
                adapted.setLevel(10000);
                drawable = adapted;
            }
            seekbar.setIndeterminateDrawable(drawable);
        }
        Drawable progressDrawable = attributes.getDrawable(1);
        if (progressDrawable != null) {
            // The top level is not clipped, but adaptDrawable still clips layers whose id is
            // progress or secondaryProgress.
            seekbar.setProgressDrawable(this.adaptDrawable(progressDrawable, false));
        }
        attributes.recycle();
    }

    public void onTypefaceLoaded(TypefaceResult typeface) {
        CallbackExecutor executor = (CallbackExecutor) this.target;
        FontCallback callback = (FontCallback) this.state;
        int resultCode = typeface.resultCode;
        // resultCode 0 means success and passes the typeface to the callback on the executor; any
        // other code reports that code to the callback.
        if (resultCode == 0) {
            Typeface loaded = typeface.typeface;
            executor.execute(new TaskRunnable(callback, 3, loaded, false));
            return;
        }
        executor.execute(new FontFailureRunnable(resultCode, 0, callback));
    }

    public Task handleIntent(Intent intent) {
        // A base64 payload is moved into the byte-array extra "rawData" so the service receives
        // the decoded bytes.
        String rawData = intent.getStringExtra("gcm.rawData64");
        if (rawData != null) {
            byte[] decodedData = Base64.decode(rawData, 0);
            intent.putExtra("rawData", decodedData);
            intent.removeExtra("gcm.rawData64");
        }
        Context context = (Context) this.state;
        TaskExecutor executor = (TaskExecutor) this.target;
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        boolean foreground = true;
        int atLeastO = targetSdkVersion >= 26 ? 1 : 0;
        if ((intent.getFlags() & 0x10000000) == 0) {
            foreground = false;
        }
        // Apps targeting SDK 26 or later bind to the service unless flag bit 0x10000000 is set;
        // all others first try to start the service on the executor and then continue with
        // ServiceStartContinuation.
        if (atLeastO != 0 && !foreground) {
            return bindToService(context, intent, foreground);
        }
        return Tasks.call(executor, new ServiceStartCallable(0, context, intent)).continueWithTask(executor, new ServiceStartContinuation(context, intent, foreground));
    }

    /**
     * Rebuilds a seek bar drawable so its bitmaps draw as tiled rounded rectangles. Layers are
     * handled one by one, and clip wraps the result in a horizontal ClipDrawable so the level
     * shows progress.
     */
    public Drawable adaptDrawable(Drawable drawable, boolean clip) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];
            int i = 0;
            for (int layer = 0; layer < numberOfLayers; layer++) {
                int id = layerDrawable.getId(layer);
                // Only progress and secondaryProgress layers are clipped; the background layer
                // keeps its full width.
                drawables[layer] = adaptDrawable(layerDrawable.getDrawable(layer),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }
            LayerDrawable copy = new LayerDrawable(drawables);
            // The new LayerDrawable only receives the drawables, so each layer's id, gravity, size
            // and insets are copied from the original by index.
            for (; i < numberOfLayers; i++) {
                copy.setId(i, layerDrawable.getId(i));
                copy.setLayerGravity(i, layerDrawable.getLayerGravity(i));
                copy.setLayerWidth(i, layerDrawable.getLayerWidth(i));
                copy.setLayerHeight(i, layerDrawable.getLayerHeight(i));
                copy.setLayerInsetLeft(i, layerDrawable.getLayerInsetLeft(i));
                copy.setLayerInsetRight(i, layerDrawable.getLayerInsetRight(i));
                copy.setLayerInsetTop(i, layerDrawable.getLayerInsetTop(i));
                copy.setLayerInsetBottom(i, layerDrawable.getLayerInsetBottom(i));
                copy.setLayerInsetStart(i, layerDrawable.getLayerInsetStart(i));
                copy.setLayerInsetEnd(i, layerDrawable.getLayerInsetEnd(i));
            }
            return copy;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // The first bitmap seen is kept in target and never replaced.
            if (this.target == null) {
                this.target = bitmap;
            }
            float[] radii = {5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
            RoundRectShape shape = new RoundRectShape(radii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            Shader.TileMode repeat = Shader.TileMode.REPEAT;
            Shader.TileMode clamp = Shader.TileMode.CLAMP;
            // The bitmap repeats horizontally and is clamped vertically, so it fills any bar
            // width.
            BitmapShader shader = new BitmapShader(bitmap, repeat, clamp);
            shapeDrawable.getPaint().setShader(shader);
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            if (clip) {
                // Gravity 3 is LEFT and orientation 1 is HORIZONTAL, so the bar fills from the
                // left as the level rises.
                return new ClipDrawable(shapeDrawable, 3, 1);
            }
            return shapeDrawable;
        }
        return drawable;
    }

    /**
     * state holds track types that line up by index with the queues in target, and the first
     * matching type wins; unknown types get an output that discards samples.
     */
    public TrackOutputSink getTrackOutput(int i) {
        for (int m = 0; m < ((int[])this.state).length; ++m) {
            if (i == ((int[])this.state)[m]) {
                return ((TrackSampleQueue[])this.target)[m];
            }
        }
        MediaLog.warn("BaseMediaChunkOutput", "Unmatched track of type: " + i);
        return new DiscardingOutput();
    }

    @Override
    public boolean writeBitmap(final Object parameter1, final File file, final DecodeOptions options) {
        ResourceHolder resource = (ResourceHolder) parameter1;
        BitmapFileEncoder encoder = (BitmapFileEncoder) this.target;
        final Bitmap bitmap = ((BitmapDrawable) resource.get()).getBitmap();
        BitmapPoolHandle pool = (BitmapPoolHandle) this.state;
        return encoder.writeBitmap(new PooledBitmapResource(pool, bitmap), file, options);
    }

    public void showNotification(final NotificationOptions options, final boolean notify) {
        final Context context = (Context)this.state;
        final IconResource icon = options.icon;
        final String iconName = icon.name;
        final String iconType = icon.defType;
        // An icon name that cannot be found falls back to a mipmap named "ic_launcher"; if
        // that is also missing the icon id stays 0.
        int n = context.getResources().getIdentifier(iconName, iconType, context.getPackageName());
        if (n == 0) {
            n = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        }
        final NotificationBuilder builder = (NotificationBuilder)this.target;
        final String title = options.title;
        builder.getClass();
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.notification.icon = n;
        builder.contentText = NotificationBuilder.limitLength(options.text);
        final Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent activity;
        // The launch intent's package is cleared before it is wrapped, and when the app has no
        // launch activity the notification has no content intent.
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setPackage((String)null);
            launchIntentForPackage.setFlags(270532608);
            activity = PendingIntent.getActivity(context, 0, launchIntentForPackage, 201326592);
        }
        else {
            activity = null;
        }
        builder.contentIntent = activity;
        builder.setFlag(2, options.ongoing);
        this.target = builder;
        final Integer color = options.color;
        if (color != null) {
            builder.color = color;
            this.target = builder;
        }
        if (notify) {
            // Posted with a fixed id, so each call replaces the earlier notification instead of
            // adding another.
            new NotificationManagerWrapper(context).notify(null, 75415, ((NotificationBuilder) this.target).build());
        }
    }

    @Override
    public SourceMode getPolicy(final DecodeOptions options) {
        // Returns TRANSFORMED for every option set.
        return SourceMode.TRANSFORMED;
    }
}
