/*
 * One class serves many unrelated interfaces, and most methods have fixed behaviour. kind only
 * matters in createComponent. The class covers several jobs: creating and starting a MediaCodec
 * with trace sections, buffering an HTTP response body fully into memory, and building key-only
 * segment entries. It also creates a SHA-256 digest wrapper and chooses between a local and a
 * remote module version. Shared instances are exposed as constants keyed by kind.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Trace;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.annotations.concurrent.Background;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import okio.Buffer;

public class FlexibleAdapter implements
        ChunkIterator,
        ResponseConverter,
        EntryHelper,
        OnFailureListener,
        MethodCallHandler2,
        LoaderFactory,
        CacheKeyUpdater,
        MediaCodecProvider,
        BufferHandler,
        InstanceFactory,
        CodecAdapterFactory,
        ComponentCreator,
        Continuation,
        VersionPolicy {

    /**
     * Shared instances; each constant's kind is its name's number.
     */
    public static final FlexibleAdapter ONE = new FlexibleAdapter(1);
    public static final FlexibleAdapter TWO = new FlexibleAdapter(2);
    public static final FlexibleAdapter THREE = new FlexibleAdapter(3);
    public static final FlexibleAdapter FOUR = new FlexibleAdapter(4);
    public static final FlexibleAdapter FIVE = new FlexibleAdapter(5);
    public static final FlexibleAdapter SIX = new FlexibleAdapter(6);
    public static final FlexibleAdapter TWENTY_ONE = new FlexibleAdapter(21);
    public final int kind;

    public FlexibleAdapter(final int kind) {
        this.kind = kind;
    }

    /**
     * The options argument is not read, and kind is always 9.
     */
    public FlexibleAdapter(final InitOptions unused) {
        kind = 9;
    }

    public static MediaCodec createCodec(CodecConfiguration config) throws IOException {
        String codecName = config.codecInfo.name;
        // The trace section is named after the codec so the creation shows up per codec in a
        // system trace.
        Trace.beginSection("createCodec:" + codecName);
        MediaCodec mediaCodec = MediaCodec.createByCodecName(codecName);
        Trace.endSection();
        return mediaCodec;
    }

    @Override
    public long getStartTime() {
        // Both time accessors throw, because there is never a current chunk to report on.
        throw new NoSuchElementException();
    }

    @Override
    public long getEndTime() {
        throw new NoSuchElementException();
    }

    @Override
    public void update(byte[] keyBytes,
                  Object value,
                  MessageDigest messageDigest) {
        // do nothing
    }

    @Override
    public ReferenceStrength keyStrength() {
        return ReferenceStrength.STRONG;
    }

    /**
     * Each call builds a new digest wrapper around a fresh SHA-256 MessageDigest.
     */
    @Override
    public Object create() {
        try {
            return new DigestWrapper(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            ThrowUtils.rethrow(e);
            return null;
        }
    }

    @Override
    public DataLoader build(LoaderRegistry registry) {
        return new PassThroughLoader(1);
    }

    @Override
    public Object then(Task task) {
        // The default task state is read but unused, and the continuation always yields null.
        final TaskState state = TaskDefaults.state;
        return null;
    }

    @Override
    public SegmentEntry copy(MapSegment segment, SegmentEntry entry, SegmentEntry newNext) {
        final KeyOnlySegment keySegment = (KeyOnlySegment) segment;
        StrongKeyEntry original = (KeyOnlyEntry) entry;
        KeyOnlyEntry next = (KeyOnlyEntry) newNext;
        Object key = original.key;
        int hash = original.hash;
        // The copy keeps the key and hash. It only uses the linked entry type when a following
        // entry exists.
        return next == null ? new KeyOnlyEntry(key, hash) : new LinkedKeyOnlyEntry(key, hash, next);
    }

    @Override
    public void setValue(MapSegment segment, SegmentEntry entry, Object value) {
        final KeyOnlySegment keySegment = (KeyOnlySegment) segment;
        final KeyOnlyEntry keyEntry = (KeyOnlyEntry) entry;
        final Placeholder item = (Placeholder) value;
    }

    @Override
    public MapSegment newSegment(SegmentedMap map, int initialCapacity) {
        return new KeyOnlySegment(map, initialCapacity);
    }

    @Override
    public SegmentEntry newEntry(MapSegment segment, Object key, int hash, SegmentEntry next) {
        final KeyOnlySegment keySegment = (KeyOnlySegment) segment;
        final KeyOnlyEntry nextEntry = (KeyOnlyEntry) next;
        return nextEntry == null ? new KeyOnlyEntry(key, hash) : new LinkedKeyOnlyEntry(key, hash, nextEntry);
    }

    @Override
    public Object createComponent(ComponentLookup componentRegistry) {
        // Kind 2 wraps the background Executor. Every other kind, 0 and default included,
        // publishes the set of registered VersionComponent values.
        switch (kind) {
            default:
            case 0:
                final Set versions = componentRegistry.setOf(com.google.firebase.components.a_2.a(VersionComponent.class));
                return new VersionSetPublisher(versions);
            case 2:
                final Object executor = componentRegistry.get(new com.google.firebase.components.a_2(Background.class, Executor.class));
                // Fails early when no executor is registered
                executor.getClass();
                return ExecutorWrappers.wrap((Executor) executor);
        }
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", e);
    }

    @Override
    public CodecAdapter createAdapter(CodecConfiguration streamConfiguration) throws IOException {
        MediaCodec codec = null;
        try {
            codec = createCodec(streamConfiguration);
            Trace.beginSection("configureCodec");
            // Flags 0 configures the codec as a decoder, without the encode flag.
            codec.configure(streamConfiguration.mediaFormat, streamConfiguration.surface,
                    streamConfiguration.crypto, 0);
            Trace.endSection();
            Trace.beginSection("startCodec");
            codec.start();
            Trace.endSection();
            return new SyncCodecAdapter(codec);
        } catch (IOException | RuntimeException e) {
            // A codec that was created but failed to configure or start is released before the
            // error is rethrown.
            if (codec != null) {
                codec.release();
            }
            throw e;
        }
    }

    public boolean isDerived() {
        return this instanceof DerivedAdapter;
    }

    @Override
    public void onMethodCall(ChannelCall call, ErrorChannelResult result) {
        ((MethodResult) result).success(null);
    }

    @Override
    public boolean next() {
        // Reports that no further chunk exists.
        return false;
    }

    public void setPivot(final float f, final float f2, final float f3, PathBuilder pathBuilder) {
        // Only f is used, and the path goes to (f, 0). f2 and f3 are ignored.
        pathBuilder.lineTo(f, 0.0f);
    }

    @Override
    public ReferenceStrength valueStrength() {
        return ReferenceStrength.STRONG;
    }

    @Override
    public Object convert(Object obj) throws IOException {
        final ResponseBody responseBody = (ResponseBody) obj;
        try {
            final Buffer buffer = new Buffer();
            // The whole body is read into memory, so the returned body can be read after the
            // original is closed.
            responseBody.source().readAll(buffer);
            return ResponseBody.create(responseBody.contentType(), responseBody.contentLength(),
                    buffer);
        } finally {
            // The original body is closed in finally, on success or failure.
            responseBody.close();
        }
    }

    @Override
    public void handle(ByteBuffer byteBuffer, BufferOwner owner) {
        BufferRecycler.INSTANCE.getClass();
        // The buffer goes back to the shared BufferRecycler instead of being kept.
        BufferRecycler.release(byteBuffer);
    }

    @Override
    public ModuleSelection selectModule(Context context, String moduleId, PackageLookup packageLookup) {
        ModuleSelection result = new ModuleSelection();
        int localVersion = result.localVersion = packageLookup.getLocalVersion(context, moduleId);
        int remoteVersion;
        if (localVersion != 0) {
            // The last argument is true only when there is no local version.
            remoteVersion = packageLookup.getRemoteVersion(context, moduleId, false);
        } else {
            remoteVersion = packageLookup.getRemoteVersion(context, moduleId, true);
        }
        result.remoteVersion = remoteVersion;
        int local = result.localVersion;
        // Neither a local nor a remote module is available
        if (local == 0 && remoteVersion == 0) {
            result.selection = 0;
            return result;
        }
        // A higher remote version selects 1, and otherwise -1 keeps the local one. For example,
        // local 3 with remote 5 gives 1, and 5 with 5 gives -1.
        result.selection = local >= remoteVersion ? -1 : 1;
        return result;
    }
}
