/*
 * Wraps one untyped target object and a type code fixed at construction, so that a single class
 * can serve many interfaces. Each method casts target to the class it needs, such as an engine
 * messenger, a ByteBuffer, a content resolver, a channel plugin holder or a video encoder. The
 * constructors choose or build the target. The methods build, onMethodCall and onSuccess switch on
 * the type code, and any code they don't list takes the default branch. A method whose cast does
 * not match how the instance was built throws ClassCastException, so each instance works only
 * through the interfaces its type code implies.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Typeface;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.provider.MediaStore;
import android.service.media.MediaBrowserService;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

// ================================================================================
// Multi-type field holder / dispatcher: behaviour depends on the type given at construction
// ================================================================================
public final class MultiTypeHandler
        implements ThumbnailCursorSource, ModelLoaderSource,
        AssetFetcherSource, GhostViewHandle, MessageTransport, ByteReader, FutureCallback,
        CompletionListener, TypefaceListener, ChannelCallHandler, TreeDeserializer {

    /**
     * Volatile, so a published instance is visible to other threads without locking.
     */
    public static volatile MultiTypeHandler instance;
    public static Class ghostViewClass;
    public static boolean ghostViewClassFetched;
    public static Method ghostMethod;
    public static boolean ghostMethodFetched;
    public static Method otherGhostMethod;
    public static boolean otherGhostMethodFetched;
    /**
     * Single-column projection, so query returns only the _data column of each matching thumbnail
     * row.
     */
    public static final String[] PROJECTION = {"_data"};
    /**
     * Fixed at construction; it selects the branch in build, onMethodCall and onSuccess, and
     * unknown codes fall to each switch's default.
     */
    public final int type;
    /**
     * Its class depends on the constructor used. Callers must match the methods they call to it,
     * or the casts throw.
     */
    public Object target;

    /**
     * Builds a type 4 instance from a key parameter set and a key matrix. Checks run in this
     * order: params is not null, no row is null, the row count equals params.keyCount, and each
     * row length equals params.keyLength. For example, keyCount 3 and keyLength 32 accept only a 3
     * by 32 array. A null publicKey array throws NullPointerException at publicKey.length.
     */
    public MultiTypeHandler(KeyParams params, byte[][] publicKey) {
        type = 4;
        if (params == null) {
            NullChecks.fail("params == null");
            // throw null raises a NullPointerException, so construction stops here even if fail
            // returns normally.
            throw null;
        }
        int i = 0;
        // Every row is null-checked before the count is compared, so a null row is reported even
        // when the count is also wrong.
        for (int j = 0; j < publicKey.length; j++) {
            if (publicKey[j] == null) {
                NullChecks.fail("publicKey byte array == null");
                throw null;
            }
        }
        if (publicKey.length != params.keyCount) {
            ArgumentChecks.fail("wrong publicKey size");
            throw null;
        }
        for (; i < publicKey.length; i++) {
            if (publicKey[i].length != params.keyLength) {
                ArgumentChecks.fail("wrong publicKey format");
                throw null;
            }
        }
        target = ByteArrays.deepCopy(publicKey);
    }

    /**
     * Looks up android.view.GhostView by reflection at most once. A ClassNotFoundException is
     * logged and leaves ghostViewClass null.
     */
    public static void loadGhostViewClass() {
        if (!ghostViewClassFetched) {
            try {
                MultiTypeHandler.ghostViewClass = Class.forName("android.view.GhostView");
            } catch (ClassNotFoundException e) {
                Log.i("GhostViewApi21", "Failed to retrieve GhostView class", e);
            }
            // Set even after a failed lookup, so the lookup is never retried.
            ghostViewClassFetched = true;
        }
    }

    @Override
    public MessageTaskQueue makeTaskQueue(QueueOptions options) {
        // Delegates to the EngineMessenger target. setMessageHandler and both send overloads
        // delegate the same way and pass null for an omitted queue or callback.
        return ((EngineMessenger) target).makeTaskQueue(options);
    }

    /**
     * Reads two bytes as a big-endian unsigned 16-bit value: 0x12 then 0x34 gives 0x1234 = 4660.
     * The high byte is read first into a local, which fixes the order. If only one byte remains,
     * it is consumed before the second read throws EndOfDataException.
     */
    @Override
    public int readUInt16() throws EndOfDataException {
        int high = readUInt8() << 8;
        return readUInt8() | high;
    }

    @Override
    public void bindToHost(View view, ViewGroup group) {}

    @Override
    public void setMessageHandler(String channel, IncomingMessageHandler handler) {
        ((EngineMessenger) target).setMessageHandler(channel, handler, null);
    }

    /**
     * Copies up to count bytes from the buffer's position into the start of destination and
     * advances the buffer. For example, 10 remaining with count 4 copies 4 and returns 4.
     */
    @Override
    public int read(int count, byte[] destination) {
        ByteBuffer buffer = (ByteBuffer) this.target;
        int min = Math.min(count, buffer.remaining());
        // Returns -1 when the buffer is exhausted and also when count is 0.
        if (min == 0) {
            return -1;
        }
        buffer.get(destination, 0, min);
        return min;
    }

    /**
     * Finds video thumbnail rows whose video_id equals the last path segment of uri.
     * ContentResolver.query may return null, and a non-null Cursor must be closed by the caller.
     */
    @Override
    public Cursor query(Uri uri) {
        String[] selectionArgs = {uri.getLastPathSegment()};
        return ((ContentResolver) target)
                .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, "kind = 1 AND video_id = ?",
                        selectionArgs, null);
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        ((EngineMessenger) target).send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, ReplyCallback callback) {
        ((EngineMessenger) target).send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, IncomingMessageHandler handler, MessageTaskQueue queue) {
        ((EngineMessenger) target).setMessageHandler(channel, handler, queue);
    }

    @Override
    public LoaderHandle build(CodecChannel factory) {
        // Type 3 builds an AssetLoader over the AssetManager target and passes this instance as
        // its fetcher source. Every other type treats target as QueueOptions.
        switch (type) {
            case 3:
                return new AssetLoader(0, (AssetManager) target, this);
            default:
                return new OptionsBackedLoader((QueueOptions) target, 1);
        }
    }

    @Override
    public void onTypefaceLoaded(Typeface typeface) {
        TypefaceTarget typefaceTarget = (TypefaceTarget) this.target;
        // The target is refreshed, with false, only when applyTypeface returns true.
        if (typefaceTarget.applyTypeface(typeface)) {
            typefaceTarget.refresh(false);
        }
    }

    /**
     * Throws EndOfDataException on an empty buffer instead of letting ByteBuffer.get throw
     * BufferUnderflowException.
     */
    @Override
    public short readUInt8() throws EndOfDataException {
        ByteBuffer buffer = (ByteBuffer) this.target;
        if (buffer.remaining() < 1) {
            throw new EndOfDataException();
        }
        // The mask turns a signed byte such as -1 (0xFF) into 255, so results range from 0 to 255.
        return (short) (buffer.get() & 0xff);
    }

    @Override
    public AssetFetcher buildFetcher(AssetManager manager, String path) {
        // Independent of target and type; it returns a new fetcher on every call.
        return new AssetPathFetcher(manager, path, 1);
    }

    public void acquire(SessionEventDispatcher dispatcher) {}

    /**
     * Applies every visible trim entry in the list target to path, from the last element to the
     * first. Start and end are stored as percentages and offset as degrees, so start 25, end 75
     * and offset 90 become 0.25, 0.75 and 0.25. Null or hidden entries are skipped.
     */
    public void applyTrimPaths(Path path) {
        ArrayList contents = (ArrayList) this.target;
        for (int i = contents.size() - 1; i >= 0; i--) {
            TrimPathContent content = (TrimPathContent) contents.get(i);
            Matrix matrix = PathUtils.SHARED_MATRIX;
            if (content != null && !content.hidden) {
                PathUtils.applyTrimPath(path, content.start.floatValue() / 100.0F, content.end.floatValue() / 100.0F,
                        content.offset.floatValue() / 360.0F);
            }
        }
    }

    /**
     * The registry's pendingResult must be a PendingResult when this runs, or the cast throws.
     */
    @Override
    public void onError(Exception e) {
        ((PendingResult) ((PluginRegistry) target).pendingResult).fail(e);
    }

    /**
     * Any failure of the input-buffer future is reported to the encoder with code 0 and a fixed
     * message.
     */
    @Override
    public void onFailure(Throwable e) {
        ((VideoEncoder) target).handleEncodeError(0, "Unable to acquire InputBuffer.", e);
    }

    /**
     * Dispatches a channel call by type: 17 serves localization, 22 serves the Scribe handwriting
     * methods, and every other type serves spell checking. When the holder's plugin or handler is
     * null, no reply of any kind is sent.
     */
    @Override
    public void onMethodCall(ChannelCall call, ChannelResult result) {
        int handlerType = type;
        // Starts at 1 because "Scribe.startStylusHandwriting" sets nothing in the string switch,
        // so that method must fall to case 1.
        int methodIndex = 1;
        switch (handlerType) {
            case 17:
                {
                    LocalizationChannel channel = (LocalizationChannel) this.target;
                    if ((ChannelPluginHolder) channel.localizationPlugin != null) {
                        String method = call.method;
                        if (!method.equals("Localization.getStringResource")) {
                            ((ChannelReply) result).notImplemented();
                        } else {
                            // arguments must be a JSONObject. A missing "key" throws
                            // JSONException, which becomes an "error" reply with its message.
                            JSONObject arguments = (JSONObject) call.arguments;
                            try {
                                String key = arguments.getString("key");
                                // locale is optional; when absent, null is passed to
                                // getStringResource.
                                String locale = arguments.has("locale") ? arguments.getString("locale") : null;
                                String resourceValue =
                                        ((ChannelPluginHolder) channel.localizationPlugin).getStringResource(key, locale);
                                ((ChannelReply) result).success(resourceValue);
                            } catch (JSONException e) {
                                String message = e.getMessage();
                                ((ChannelReply) result).error("error", message, null);
                            }
                        }
                    }
                    return;
                }
            case 22:
                {
                    ChannelPluginHolder holder = (ChannelPluginHolder) this.target;
                    if ((ScribeHandler) holder.handler != null) {
                        String method = call.method;
                        switch (method) {
                            case "Scribe.isFeatureAvailable":
                                methodIndex = 0;
                                break;
                            case "Scribe.startStylusHandwriting":
                                break;
                            case "Scribe.isStylusHandwritingAvailable":
                                methodIndex = 2;
                                break;
                            default:
                                methodIndex = -1;
                                break;
                        }
                        switch (methodIndex) {
                            case 0:
                                // An IllegalStateException from the handler becomes an "error"
                                // reply; other exceptions propagate to the caller.
                                try {
                                    Boolean available = ((ScribeHandler) holder.handler).isFeatureAvailable();
                                    ((ChannelReply) result).success(available);
                                    break;
                                } catch (IllegalStateException e) {
                                    String message = e.getMessage();
                                    ((ChannelReply) result).error("error", message, null);
                                    break;
                                }
                            case 1:
                                // Starting handwriting needs API 33. On older releases an error
                                // reply is sent and the handler is not called.
                                if (Build.VERSION.SDK_INT < 33) {
                                    ((ChannelReply) result).error("error", "Requires API level 33 or higher.", null);
                                    break;
                                }
                                try {
                                    ((ScribeHandler) holder.handler).startStylusHandwriting();
                                    ((ChannelReply) result).success(null);
                                    break;
                                } catch (IllegalStateException e) {
                                    String message = e.getMessage();
                                    ((ChannelReply) result).error("error", message, null);
                                    break;
                                }
                            case 2:
                                // The stylus availability check needs API 34 and otherwise replies
                                // with an error without calling the handler.
                                if (Build.VERSION.SDK_INT < 34) {
                                    ((ChannelReply) result).error("error", "Requires API level 34 or higher.", null);
                                    break;
                                }
                                try {
                                    Boolean stylusAvailable =
                                            ((ScribeHandler) holder.handler).isStylusHandwritingAvailable();
                                    ((ChannelReply) result).success(stylusAvailable);
                                    break;
                                } catch (IllegalStateException e) {
                                    String message = e.getMessage();
                                    ((ChannelReply) result).error("error", message, null);
                                    break;
                                }
                            default:
                                ((ChannelReply) result).notImplemented();
                                break;
                        }
                    }
                    return;
                }
            default:
                {
                    ChannelPluginHolder holder = (ChannelPluginHolder) this.target;
                    if ((SpellCheckHandler) holder.handler != null) {
                        String method = call.method;
                        Object arguments = call.arguments;
                        if (!method.equals("SpellCheck.initiateSpellCheck")) {
                            ((ChannelReply) result).notImplemented();
                        } else {
                            // The handler receives result and sends the reply itself; this method
                            // sends nothing on success.
                            try {
                                // Arguments must be a list whose first two entries are strings.
                                // ClassCastException and IndexOutOfBoundsException are not caught
                                // here.
                                ArrayList list = (ArrayList) arguments;
                                String firstArgument = (String) list.get(0);
                                String secondArgument = (String) list.get(1);
                                ((SpellCheckHandler) holder.handler)
                                        .initiateSpellCheck((ChannelReply) result, firstArgument, secondArgument);
                            } catch (IllegalStateException e) {
                                String message = e.getMessage();
                                ((ChannelReply) result).error("error", message, null);
                            }
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Type 12 receives an acquired EncoderInputBuffer. It stamps the buffer with the encoder's
     * current uptime, marks end of stream, submits it, and then watches its termination future on
     * the encoder executor through a type 12 DispatchCallback. A buffer that is already terminated
     * is only logged. Every other type forwards the value as a String to the registry's pending
     * reply.
     */
    @Override
    public void onSuccess(Object value) {
        switch (type) {
            case 12:
                {
                    EncoderInputBuffer buffer = (EncoderInputBuffer) value;
                    VideoEncoder encoder = (VideoEncoder) this.target;
                    buffer.setPresentationTimeUs(encoder.timeProvider.uptimeUs());
                    if (!buffer.terminated.get()) {
                        buffer.endOfStream = true;
                        buffer.submit();
                        // nonCancellationPropagating stops cancellation of the watching future
                        // from cancelling the buffer's own termination future.
                        Futures.addCallback(Futures.nonCancellationPropagating(buffer.terminationFuture),
                                new DispatchCallback(this, 12), encoder.executor);
                    } else {
                        com.appsflyer.internal.l.e("The buffer is submitted or canceled.");
                    }
                    return;
                }
            default:
                {
                    String s = (String) value;
                    ((StringReply) ((PendingResult) ((PluginRegistry) this.target).pendingResult).reply).success(s);
                    return;
                }
        }
    }

    /**
     * Returns null for a null tree. Otherwise it passes a JsonTreeValueReader over the tree and
     * the TypeToken for typeOfT to b on the TreeTypeAdapter target's b field.
     */
    public Object deserialize(JsonTreeNode json, Type typeOfT) {
        com.google.gson.a_2 gson = ((TreeTypeAdapter) this.target).b;
        TypeToken token = TypeToken.get(typeOfT);
        if (json == null) {
            return null;
        }
        return gson.b(new JsonTreeValueReader(json), token);
    }

    public CryptoSettings getCryptoSettings() {
        return null;
    }

    /**
     * Valid only on an instance whose target is a SessionError.
     */
    public SessionError getError() {
        return (SessionError) target;
    }

    @Override
    public void setVisibility(int visibility) {
        ((View) target).setVisibility(visibility);
    }

    @Override
    public long skip(long count) {
        ByteBuffer buffer = (ByteBuffer) this.target;
        // Skips at most the remaining bytes: with 5 remaining and count 8, it skips and returns 5.
        int skipped = (int) Math.min(buffer.remaining(), count);
        ((Buffer) buffer).position(buffer.position() + skipped);
        return skipped;
    }

    public UUID getSchemeUuid() {
        return UuidConstants.DEFAULT_UUID;
    }

    public int getState() {
        return 1;
    }

    public void release(SessionEventDispatcher dispatcher) {}

    /**
     * Turns marshalled media items back into MediaBrowser.MediaItem objects for the service Result
     * target. A list of Parcels becomes a list of items and a single Parcel becomes one item.
     * Anything else, including null, sends a null result.
     */
    public void sendMediaItems(Object mediaItemsOrParcel) {
        MediaBrowserService.Result result = (MediaBrowserService.Result) target;
        if (mediaItemsOrParcel instanceof List) {
            ArrayList<MediaBrowser.MediaItem> mediaItems = new ArrayList<>();
            for (Parcel parcel : (List<Parcel>) mediaItemsOrParcel) {
                // Each parcel is rewound before reading and recycled afterwards, so the caller
                // must not use it again.
                parcel.setDataPosition(0);
                mediaItems.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            }
            result.sendResult(mediaItems);
        } else if (mediaItemsOrParcel instanceof Parcel) {
            Parcel parcel = (Parcel) mediaItemsOrParcel;
            parcel.setDataPosition(0);
            MediaBrowser.MediaItem mediaItem = MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel);
            result.sendResult(mediaItem);
            parcel.recycle();
        } else {
            result.sendResult(null);
        }
    }

    /**
     * Stores any target with an explicit type code; the caller must pair them so that later casts
     * succeed.
     */
    public MultiTypeHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 24 stores a CodecChannel on "flutter/system" as target. Any other type leaves target
     * null and instead installs a type 21 DispatchCallback as call handler on a
     * "flutter/mousecursor" method channel.
     */
    public MultiTypeHandler(ChannelMessenger messenger, int type) {
        this.type = type;
        switch (type) {
            case 24:
                target = new CodecChannel(messenger, "flutter/system", SystemMessageCodec.INSTANCE, null);
                return;
            default:
                {
                    DispatchCallback callback = new DispatchCallback(this, 21);
                    new PlatformMethodChannel(messenger, "flutter/mousecursor", CursorMethodCodec.INSTANCE, null)
                            .setCallHandler(callback);
                    return;
                }
        }
    }

    public MultiTypeHandler(ViewGroup group) {
        type = 26;
        // Type 26 keeps the group's overlay as target.
        target = group.getOverlay();
    }

    public MultiTypeHandler(int type) {
        this.type = type;
        // Seeds the target with an empty container per type: 7 an ArrayList, 9 a new QueueOptions,
        // 16 a SizedPool of 10, and anything else a HashSet.
        switch (type) {
            case 7:
                target = new ArrayList<>();
                return;
            case 9:
                target = new QueueOptions();
                return;
            case 16:
                target = new SizedPool(10);
                return;
            default:
                target = new HashSet<>();
                return;
        }
    }

    /**
     * Type 10 serves readUInt8, readUInt16, read and skip from the buffer's current position. It
     * sets the caller's buffer to big-endian, which also affects other users of that buffer.
     */
    public MultiTypeHandler(ByteBuffer buffer) {
        type = 10;
        this.target = buffer;
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public MultiTypeHandler(BoundComponent component, ComponentOptions options) {
        // Type 28 keeps only the component; options is not stored.
        type = 28;
        this.target = component;
    }
}
