/*
 * Adapts one untyped delegate object to many callback and listener interfaces. Each method casts
 * delegate to the single type it works with, so a method only behaves on an instance whose
 * constructor or caller stored that type; any other pairing fails with ClassCastException. The
 * groups are: Base64-encoded shared-preference storage with a static singleton, people-property
 * updates that wrap a payload in an event envelope before tracking, media playback session and
 * load callbacks, a platform-view method-call dispatcher, RecyclerView, drawer and menu
 * forwarding, and completion of pending results. Static state is shared by all instances: two
 * counters rewritten on every preference call, the preferences singleton with its logger, and a
 * lazily built handler-thread holder guarded by instanceLock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.webkit.ServiceWorkerWebSettings;

import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.auth0.android.guardian.sdk.RichConsent;
import com.auth0.android.guardian.sdk.networking.Callback;
import com.ixnovik.wallet.app.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.Result;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every interface method below is implemented on one class. The delegate's runtime type, not the
 * interface the caller sees, decides whether a call works.
 */
public final class VariantHolder implements
        PlaybackListener, ClickListener, SurfaceCallback, ResultListener,
        ProgressListener, StateListener, LoadListener, MenuListener,
        RetryPolicy, TrackListener, SourceFunction, Callback, HostCallback,
        DrawerListener, MethodCallHandler2, SourceListener, EventSource,
        ErrorHandler {
    // Opaque counters mixed on every preferences call; their parity picks branches.
    public static int counter;
    /**
     * Starting at 1 decides the first getSharedInstance call: 1 + 103 = 104, which is even, so
     * that call takes the branch that creates the instance.
     */
    public static int stateCounter = 1;

    /**
     * Singleton built by getSharedInstance around the kind-0 preferences constructor.
     */
    public static VariantHolder instance;
    /**
     * Created once under instanceLock by getMLHandler and reused after that.
     */
    public static VariantHolder mlHandlerInstance;
    /**
     * In the shown code only getSharedInstance assigns this, and the preference methods call it on
     * their error paths, so getSharedInstance must run before them.
     */
    public static ErrorReporter logger;
    /**
     * Monitor for building mlHandlerInstance; getSharedInstance locks the class instead.
     */
    public static final Object instanceLock = new Object();

    /**
     * Mutable: getMLHandler assigns it after construction and getWebSettings fills it lazily, so
     * later reads see the new object.
     */
    public Object delegate;
    /**
     * Only toString reads kind; value 28 means delegate holds a String.
     */
    public final int kind;

    /**
     * Kinds 27, 29 and 23 build a fresh XmlPullParserFactory, SparseArray or ArrayList. Every
     * other kind looks up a quirk object in QuirkRegistry.quirks instead. parseManifest relies on
     * kind 27 and findAssignableEntry on kind 23.
     */
    public VariantHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 27:
                try {
                    delegate = XmlPullParserFactory.newInstance();
                } catch (XmlPullParserException e) {
                    CameraCallbackHelper.throwRuntime(
                            "Couldn't create XmlPullParserFactory instance", e);
                    // The throw null ends this path for the compiler; if throwRuntime ever
                    // returned normally, a NullPointerException would be raised here.
                    throw null;
                }
                break;
            case 29:
                delegate = new SparseArray<>();
                break;
            case 23:
                delegate = new ArrayList<>();
                break;
            default:
                delegate = QuirkRegistry.quirks.get(
                        ExtraSupportedSurfaceCombinationsQuirk.class);
                break;
        }
    }

    /**
     * Kind 17 wraps the input so resetAndReturn can later rewind it.
     */
    public VariantHolder(InputStream input, StreamOptions options) {
        this.kind = 17;
        ResettableStream stream = new ResettableStream(input, options);
        this.delegate = stream;
        // 5242880 is 5 × 1024 × 1024. The mark is set before anything is read, so reset in
        // resetAndReturn returns to the start of the stream.
        stream.mark(5242880);
    }

    /**
     * Kind 18 registers a Registry on the "flutter/keyevent" channel, using the given messenger
     * and the shared MessageCodecs.codec.
     */
    public VariantHolder(BinaryMessenger messenger) {
        this.kind = 18;
        this.delegate = new Registry(
                messenger, "flutter/keyevent", MessageCodecs.codec, null);
    }

    /**
     * Leaves delegate null; the caller must assign it before using any method, as getMLHandler
     * does.
     */
    public VariantHolder(int kind, boolean ignored) {
        this.kind = kind;
    }

    public VariantHolder(Object value, int kind) {
        this.kind = kind;
        this.delegate = value;
    }

    /**
     * Kind 0 opens a named preferences file in mode 0, the private mode. Every preference helper
     * below casts delegate to SharedPreferences.
     */
    public VariantHolder(Context context) {
        this.kind = 0;
        this.delegate = context.getSharedPreferences(
                "com.cardinalcommerce.cardinalmobilesdkcmsdk", 0);
    }

    /**
     * The first call starts a HandlerThread named MLHandler at priority 9 and wraps its looper;
     * later calls return that same holder.
     */
    public static VariantHolder getMLHandler() {
        synchronized (instanceLock) {
            if (mlHandlerInstance == null) {
                HandlerThread thread = new HandlerThread("MLHandler", 9);
                thread.start();
                // getLooper waits until the new thread has prepared its looper, so the
                // LooperHandler is never built around a null looper.
                Looper looper = thread.getLooper();
                VariantHolder handler = new VariantHolder(1, false);
                handler.delegate = new LooperHandler(looper);
                mlHandlerInstance = handler;
            }
            return mlHandlerInstance;
        }
    }

    /**
     * The returned task belongs to source, which the runnable receives; the task finishes only
     * when something completes source.
     */
    public static Task submitCallable(Callable callable) {
        TaskCompletionSource source = new TaskCompletionSource();
        TaskRunnable runnable = new TaskRunnable(callable, 25, source, false);
        TaskExecutor.INSTANCE.execute(runnable);
        return source.getTask();
    }

    /**
     * Updates the distinct id of the client held in delegate, then queues a message carrying the
     * new id and the client token.
     */
    public static void sendMessage(VariantHolder holder, String value) {
        MixpanelInstance client = (MixpanelInstance) holder.delegate;
        synchronized (client.identity) {
            IdentityState identity = client.identity;
            synchronized (identity) {
                // load runs at most once per identity, because loaded gates it; this happens
                // before the id is replaced and persisted.
                if (!identity.loaded) {
                    identity.load();
                }
                identity.distinctId = value;
                identity.persist();
            }
        }
        MessageSender sender = client.sender;
        PayloadMessage message = new PayloadMessage(value, client.token);
        Message rawMessage = Message.obtain();
        rawMessage.what = 4;
        rawMessage.obj = message;
        // The message goes onto the sender handler's queue, so it is processed there and not on
        // the calling thread.
        sender.handler.enqueue(rawMessage);
    }

    /**
     * Each call advances stateCounter, and the parity of the result picks the branch. Only the
     * even branch reaches the instance, and it then returns only when the later sum is odd.
     */
    public static synchronized VariantHolder getSharedInstance(Context context) {
        int next = stateCounter + 103;
        counter = next % 128;
        if (next % 2 == 0) {
            logger = ErrorReporter.getInstance();
            if (instance == null) {
                instance = new VariantHolder(context);
                // On the first call this stores (104 + 87) % 128 = 63; the lines below overwrite
                // it again before returning.
                stateCounter = (counter + 87) % 128;
            }
            VariantHolder result = instance;
            int current = counter;
            // (c ^ k) | (c & k) equals c | k, so doubled is 2 × (counter | 0x77).
            int doubled = (current ^ 0x77 | current & 0x77) << 1;
            // The inner expression is counter ^ 0x77, so negated is its negative.
            int negated = -(~current & 0x77 | current & ~0x77);
            // (x | y) × 2 − (x ^ y) equals x + y, so sum = doubled + negated. With counter 104
            // this gives 2 × 127 − 31 = 223, so stateCounter becomes 223 % 128 = 95, and because
            // 223 is odd the instance is returned.
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            stateCounter = sum % 128;
            if (sum % 2 != 0) {
                return result;
            }
            throw null;
        }
        logger = ErrorReporter.getInstance();
        throw null;
    }

    /**
     * Serialises the map with JSONObject and sends it under the "$add" operation. Nothing happens
     * while the client is disabled.
     */
    public void incrementProperties(Map properties) {
        MixpanelInstance client = (MixpanelInstance) delegate;
        if (client.isDisabled()) {
            return;
        }
        JSONObject jsonProperties = new JSONObject(properties);
        try {
            MixpanelInstance.track(client,
                    buildEventProperties(jsonProperties, "$add"));
        } catch (JSONException e) {
            Logger2.logError("MixpanelAPI.API", "Exception incrementing properties", e);
        }
    }

    /**
     * A behind-live-window error ends an unfinished session once. On an already finished session
     * the same error falls through and is stored like any other error.
     */
    public void onSessionError(PlaybackError error) {
        PlaybackSession session = (PlaybackSession) delegate;
        if (error instanceof BehindLiveWindowError && !session.finished) {
            PlaybackSession.finish(session);
            return;
        }
        session.error = error;
    }

    /**
     * Reconciles the session with a new set of track URIs in four passes. It gathers the update
     * paths, drops periods whose path is missing, applies times and indexes to matching periods,
     * and then settles the playback position.
     */
    public void updateTrackedUris(long timeUs, ImmutableList trackUpdates) {
        ArrayList uriPaths = new ArrayList(trackUpdates.size());
        for (int i = 0; i < trackUpdates.size(); i++) {
            // requireNonNull throws NullPointerException for an update whose URI has no path
            // component.
            uriPaths.add(Objects.requireNonNull(((TrackUpdate) trackUpdates.get(i)).uri.getPath()));
        }
        for (int i = 0; i < ((PlaybackSession) delegate).periods.size(); i++) {
            PeriodHolder holder = (PeriodHolder)
                    ((PlaybackSession) delegate).periods.get(i);
            // Periods are compared here by URI path alone; the matching pass below compares the
            // whole Uri with equals.
            if (!uriPaths.contains(
                    holder.mediaPeriod.source.uri.getPath())) {
                SampleQueue queue = (SampleQueue)
                        ((PlaybackSession) delegate).trackingGroup.queue;
                // Each unmatched period disables and flushes the session's single trackingGroup
                // queue, not a queue of its own.
                queue.enabled = false;
                queue.flush();
                // For a live session all three positions are reset to -9223372036854775807L, the
                // marker the code below checks before any value is used.
                if (((PlaybackSession) delegate).isLive()) {
                    ((PlaybackSession) delegate).resetPending = true;
                    ((PlaybackSession) delegate).currentPositionUs =
                            -9223372036854775807L;
                    ((PlaybackSession) delegate).lastPositionUs =
                            -9223372036854775807L;
                    ((PlaybackSession) delegate).pendingPositionUs =
                            -9223372036854775807L;
                }
            }
        }
        for (int i = 0; i < trackUpdates.size(); i++) {
            TrackUpdate trackUpdate = (TrackUpdate) trackUpdates.get(i);
            PlaybackSession session = (PlaybackSession) delegate;
            Uri uri = trackUpdate.uri;
            ArrayList tracks = session.tracks;
            MediaPeriod trackPeriod = null;
            int trackIndex = 0;
            while (true) {
                if (trackIndex >= tracks.size()) {
                    break;
                }
                // Takes the first track that is not removed and whose period source Uri equals the
                // update Uri. A Uri with no match skips the update.
                if (!((TrackState) tracks.get(trackIndex)).removed
                        && ((TrackState) tracks.get(trackIndex)).periodHolder
                                .mediaPeriod.source.uri.equals(uri)) {
                    trackPeriod =
                            ((TrackState) tracks.get(trackIndex)).periodHolder
                                    .mediaPeriod;
                    break;
                }
                trackIndex++;
            }
            if (trackPeriod != null) {
                long updateTimeUs = trackUpdate.timeUs;
                // An update time equal to the unset marker, or a locked period state, leaves the
                // stored time untouched. The index below is still applied when the state is
                // unlocked.
                if (updateTimeUs != -9223372036854775807L
                        && !trackPeriod.state.locked) {
                    trackPeriod.state.timeUs = updateTimeUs;
                }
                int updateIndex = trackUpdate.index;
                if (!trackPeriod.state.locked) {
                    trackPeriod.state.index = updateIndex;
                }
                // After the reset above, current and last positions are both the marker and so
                // equal. A live session that dropped any period therefore records timeUs as each
                // matched period's start and the update time as its offset.
                if (session.isLive() && session.currentPositionUs == session.lastPositionUs) {
                    long oldTimeUs = trackUpdate.timeUs;
                    trackPeriod.startTimeUs = timeUs;
                    trackPeriod.offsetUs = oldTimeUs;
                }
            }
        }
        if (((PlaybackSession) delegate).isLive()) {
            PlaybackSession session = (PlaybackSession) delegate;
            // Equal positions only need clearing. Otherwise current is cleared and the session
            // seeks back to lastPositionUs.
            if (session.currentPositionUs == session.lastPositionUs) {
                session.currentPositionUs = -9223372036854775807L;
                session.lastPositionUs = -9223372036854775807L;
                return;
            }
            session.currentPositionUs = -9223372036854775807L;
            session.seekTo(session.lastPositionUs);
            return;
        }
        PlaybackSession session = (PlaybackSession) delegate;
        // A non-live session reseeks to the pending position only once it has finished, then
        // clears the pending position so the seek happens once.
        if (session.pendingPositionUs != -9223372036854775807L
                && session.finished) {
            session.seekTo(session.pendingPositionUs);
            ((PlaybackSession) delegate).pendingPositionUs =
                    -9223372036854775807L;
        }
    }

    public void notifyPreviewFailed() {
        MediaStoreWatcher watcher = (MediaStoreWatcher) delegate;
        // The lock is the watcher's videoUri object, and registered is read inside it. The failure
        // message is sent only while the watcher is registered.
        synchronized (watcher.videoUri) {
            MediaStoreWatcher currentWatcher = (MediaStoreWatcher) delegate;
            if (currentWatcher.registered) {
                ((Handler) currentWatcher.imageObserver)
                        .obtainMessage(R.id.zxing_preview_failed)
                        .sendToTarget();
            }
        }
    }

    /**
     * A null cause yields an IOException with the message only; otherwise the cause is chained.
     */
    public void setLoadError(String message, IOException cause) {
        ((PlaybackSession) delegate).loadError =
                cause == null ? new IOException(message)
                : new IOException(message, cause);
    }

    /**
     * Wraps {key: value} under "$remove". A JSONException from building the envelope is logged,
     * and nothing is sent.
     */
    public void removeProperty(Object value, String key) {
        MixpanelInstance client = (MixpanelInstance) delegate;
        if (client.isDisabled()) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            MixpanelInstance.track(client,
                    buildEventProperties(properties, "$remove"));
        } catch (JSONException e) {
            Logger2.logError(
                    "MixpanelAPI.API", "Exception appending a property", e);
        }
    }

    /**
     * Starts from client.superProperties, then writes every given key over it, so a caller's value
     * wins over a super property with the same name. addDefaults runs after the merge, and the
     * result is sent under "$set".
     */
    public void setPeopleProperties(JSONObject properties) {
        MixpanelInstance client = (MixpanelInstance) delegate;
        if (client.isDisabled()) {
            return;
        }
        try {
            JSONObject propertyCopy = new JSONObject(client.superProperties);
            Iterator keys = properties.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                propertyCopy.put(key, properties.get(key));
            }
            MessageSender.addDefaults(propertyCopy, client.propertyDefaults);
            MixpanelInstance.track(client,
                    buildEventProperties(propertyCopy, "$set"));
        } catch (JSONException e) {
            Logger2.logError(
                    "MixpanelAPI.API", "Exception setting people properties", e);
        }
    }

    /**
     * Builds the envelope every people operation sends. It holds the payload under eventType, plus
     * the token, the current time in milliseconds, whether a persisted distinct id existed, and
     * metadata. For example, unsetProperty("age") yields {"$unset":["age"], "$token":…, "$time":…,
     * …}.
     */
    public JSONObject buildEventProperties(Object propertiesObject, String eventType) throws JSONException {
        JSONObject jsonProperties = new JSONObject();
        String distinctId;
        IdentityState identity = ((MixpanelInstance) delegate).identity;
        // Each identity read takes the identity monitor and loads lazily, so the envelope never
        // reads fields from an unloaded identity.
        synchronized (identity) {
            if (!identity.loaded) {
                identity.load();
            }
            distinctId = identity.distinctId;
        }
        MixpanelInstance client = (MixpanelInstance) delegate;
        String deviceId = client.deviceId();
        jsonProperties.put(eventType, propertiesObject);
        jsonProperties.put("$token", client.token);
        jsonProperties.put("$time", System.currentTimeMillis());
        IdentityState identity2 = client.identity;
        boolean hadPersistedDistinctId;
        synchronized (identity2) {
            if (!identity2.loaded) {
                identity2.load();
            }
            hadPersistedDistinctId = identity2.hadPersistedDistinctId;
        }
        jsonProperties.put("$had_persisted_distinct_id",
                hadPersistedDistinctId);
        // A null device id or distinct id leaves the key out entirely. A non-null distinct id is
        // written twice, as both $distinct_id and $user_id.
        if (deviceId != null) {
            jsonProperties.put("$device_id", deviceId);
        }
        if (distinctId != null) {
            jsonProperties.put("$distinct_id", distinctId);
            jsonProperties.put("$user_id", distinctId);
        }
        jsonProperties.put("$mp_metadata",
                client.metadata.getMetadata(false));
        return jsonProperties;
    }

    /**
     * Sends {key: values} under "$union". A failure logs only a message, without the exception.
     */
    public void unionProperty(String key, JSONArray values) {
        MixpanelInstance client = (MixpanelInstance) delegate;
        if (client.isDisabled()) {
            return;
        }
        try {
            JSONObject unionProperties = new JSONObject();
            unionProperties.put(key, values);
            MixpanelInstance.track(client,
                    buildEventProperties(unionProperties, "$union"));
        } catch (JSONException e) {
            Logger2.logMessage("MixpanelAPI.API", "Exception unioning a property");
        }
    }

    /**
     * The "$unset" payload is a JSON array of key names, not an object.
     */
    public void unsetProperty(String key) {
        MixpanelInstance client = (MixpanelInstance) delegate;
        if (client.isDisabled()) {
            return;
        }
        try {
            JSONArray keysToRemove = new JSONArray();
            keysToRemove.put(key);
            MixpanelInstance.track(client,
                    buildEventProperties(keysToRemove, "$unset"));
        } catch (JSONException e) {
            Logger2.logError(
                    "MixpanelAPI.API", "Exception unsetting a property", e);
        }
    }

    /**
     * Cancellation changes no session state; only the cast runs, so a wrong period type still
     * throws.
     */
    @Override
    public void onLoadCanceled(Period mediaPeriod, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        MediaPeriod period = (MediaPeriod) mediaPeriod;
    }

    /**
     * Ignores its argument and always hands back the delegate registry.
     */
    @Override
    public Object apply(Object unused) {
        Void ignored = (Void) unused;
        return (ActivityResultRegistry) delegate;
    }

    @Override
    public void maybeThrowPrepareError() {
        // Load errors may be checked exceptions; they are rethrown undeclared.
        try {
            PlayerHolder holder = (PlayerHolder) delegate;
            // The loader's own error is checked first. A stored fatal error is thrown only when
            // the loader raised nothing.
            holder.loader.maybeThrowError();
            PlaybackFailure fatalError = holder.fatalError;
            if (fatalError != null) {
                throw fatalError;
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws from inside, so this throw is never reached. It only lets the
            // compiler treat the statement as ending the method.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() {
        ((ResettableStream) delegate).release();
    }

    @Override
    public void onCloseMenu(DataSource menuSource, boolean allMenusAreClosing) {
        ((AppCompatDelegateImpl) delegate).checkCloseActionMenu(menuSource);
    }

    /**
     * Rewinds to the mark set in the stream constructor and returns the same stream object, not a
     * copy.
     */
    @Override
    public Object resetAndReturn() {
        ResettableStream stream = (ResettableStream) delegate;
        stream.reset();
        return stream;
    }

    @Override
    public void notifyItemsInserted(int position, int itemCount) {
        ((RecyclerView.Adapter) delegate)
                .notifyItemRangeInserted(position, itemCount);
    }

    /**
     * A session whose total duration is zero is finished, once, and nothing else changes.
     * Otherwise only the first track whose period is this exact object is completed, and the
     * period queue state is set to 1.
     */
    @Override
    public void onLoadCompleted(Period mediaPeriod, long elapsedRealtimeMs, long loadDurationMs) {
        MediaPeriod period = (MediaPeriod) mediaPeriod;
        PlaybackSession session = (PlaybackSession) delegate;
        long totalDurationUs = session.totalDurationUs();
        ArrayList tracks = session.tracks;
        if (totalDurationUs == 0L) {
            if (!session.finished) {
                PlaybackSession.finish(session);
            }
            return;
        }
        for (int trackIndex = 0; trackIndex < tracks.size(); trackIndex++) {
            TrackState track = (TrackState) tracks.get(trackIndex);
            if (track.periodHolder.mediaPeriod == period) {
                track.complete();
                break;
            }
        }
        // This runs even when no track matched the period.
        session.periodQueue.state = 1;
    }

    @Override
    public Object getInstance() {
        // Every call passes null to the factory's create.
        return ((ProviderFactory) delegate).create(null);
    }

    @Override
    public void notifyItemsRemoved(int position, int itemCount) {
        ((RecyclerView.Adapter) delegate)
                .notifyItemRangeRemoved(position, itemCount);
    }

    /**
     * Each call gets a new parser from the kind-27 factory. Passing a null encoding to setInput
     * lets the parser detect the encoding itself.
     */
    @Override
    public Object parseManifest(Uri uri, ManifestSource stream) throws IOException {
        try {
            XmlPullParser parser =
                    ((XmlPullParserFactory) delegate).newPullParser();
            parser.setInput(stream, null);
            return (StreamingManifest) new ManifestParser(uri.toString()).parse(parser);
        } catch (XmlPullParserException e) {
            // Only XML syntax errors are converted into a malformed-manifest exception;
            // IOException from reading propagates unchanged.
            throw SyncException.createForMalformedManifest(null, e);
        }
    }

    @Override
    public void notifyItemsChanged(int position, int itemCount, Object payload) {
        ((RecyclerView.Adapter) delegate)
                .notifyItemRangeChanged(position, itemCount, payload);
    }

    /**
     * Reports the open to the window callback with feature 108 when a callback exists, and returns
     * true in every case.
     */
    @Override
    public boolean onMenuOpenedRequest(DataSource controller) {
        Window.Callback callback =
                ((AppCompatDelegateImpl) delegate).mWindow.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, controller);
        }
        return true;
    }

    @Override
    public void notifyItemsMoved(int fromPosition, int toPosition) {
        ((RecyclerView.Adapter) delegate)
                .notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Closes only a drawer that is open and not locked in mode 2
     * (DrawerLayout.LOCK_MODE_LOCKED_OPEN). The return value tells whether a close was started.
     */
    @Override
    public boolean closeDrawerIfOpen(View drawerView) {
        DrawerLayout layout = (DrawerLayout) delegate;
        if (layout.isDrawerOpen(drawerView)
                && layout.getDrawerLockMode(drawerView) != 2) {
            layout.closeDrawer(drawerView);
            return true;
        }
        return false;
    }

    /**
     * Posting moves the update onto the session handler's thread instead of running it on the
     * caller's thread.
     */
    @Override
    public void postUpdate() {
        PlaybackSession session = (PlaybackSession) delegate;
        Handler handler = session.handler;
        PlaybackRunnable runnable = new PlaybackRunnable(session, 1);
        handler.post(runnable);
    }

    /**
     * The failure is delivered only while the host is still active; otherwise the error is
     * dropped.
     */
    @Override
    public void onError(Object apiError) {
        TypedException exception = (TypedException) apiError;
        FragmentManagerHost host = (FragmentManagerHost) delegate;
        if (host.isActive()) {
            ResultCompanion result = Result.Companion;
            host.resumeWith(Result.constructor_impl(
                    new Result.Failure(exception)));
        }
    }

    /**
     * Logs the failure, prints the stack trace, and replies to the pending method result with code
     * CALLBACK_ERROR and the error message.
     */
    @Override
    public void onFailure(Throwable error) {
        Log.d("GuardianManager",
                "fetchConsent:: callback onFailure "
                        + error.getMessage());
        error.printStackTrace();
        MethodResult result = (MethodResult) delegate;
        result.error("CALLBACK_ERROR", error.getMessage(), null);
    }

    /**
     * Dispatches platform-view calls by method name to the host. With no host, it returns without
     * sending any reply. Each known case turns an IllegalStateException into an "error" reply
     * carrying the stack trace. Wrong argument types and missing required entries raise
     * ClassCastException or NullPointerException, which are not caught.
     */
    @Override
    public void onMethodCall(MethodCall call, ErrorChannelResult result2)
            throws JSONException {
        Map arguments;
        RecorderErrorHandler handler = (RecorderErrorHandler) delegate;
        if (((PlatformViewHost) handler.host) == null) {
            return;
        }
        String method = call.method;
        Object args = call.arguments;
        switch (method) {
            case "synchronizeToNativeViewHierarchy":
                try {
                    ((PlatformViewHost) handler.host).setSynchronize(
                            (Boolean) args);
                    ((MethodResult) result2).success(null);
                } catch (IllegalStateException e) {
                    String stackTrace = Log.getStackTraceString(e);
                    ((MethodResult) result2).error("error", stackTrace, null);
                }
                return;
            case "clearFocus":
                try {
                    ((PlatformViewHost) handler.host).clearFocus((Integer) args);
                    ((MethodResult) result2).success(null);
                } catch (IllegalStateException e) {
                    String stackTrace = Log.getStackTraceString(e);
                    ((MethodResult) result2).error("error", stackTrace, null);
                }
                return;
            case "offset":
                arguments = (Map) args;
                try {
                    ((PlatformViewHost) handler.host).setOffset(
                            (Integer) arguments.get("id"),
                            (Double) arguments.get("top"),
                            (Double) arguments.get("left"));
                    ((MethodResult) result2).success(null);
                } catch (IllegalStateException e) {
                    String stackTrace = Log.getStackTraceString(e);
                    ((MethodResult) result2).error("error", stackTrace, null);
                }
                return;
            case "resize":
                arguments = (Map) args;
                ResizeParams resizeParams = new ResizeParams(
                        (Integer) arguments.get("id"),
                        (Double) arguments.get("width"),
                        (Double) arguments.get("height"));
                // Resize does not reply here; the LocationEventSink wrapping result2 is given to
                // the host to send the reply.
                try {
                    ((PlatformViewHost) handler.host).resize(
                            resizeParams, new LocationEventSink((MethodResult) result2, 7));
                } catch (IllegalStateException e) {
                    String stackTrace = Log.getStackTraceString(e);
                    ((MethodResult) result2).error("error", stackTrace, null);
                }
                return;
            case "create":
                boolean hybridFallback = false;
                arguments = (Map) args;
                // An absent "hybrid" key counts as false. A present key must hold a Boolean.
                boolean hybrid = arguments.containsKey("hybrid")
                        && (Boolean) arguments.get("hybrid");
                try {
                    ByteBuffer params = arguments.containsKey("params")
                            ? ByteBuffer.wrap((byte[]) arguments.get("params")) : null;
                    // Three paths follow. A texture-capable host gets zero geometry and no mode.
                    // Hybrid-only creation is used when requested. Otherwise full geometry is sent
                    // with the texture mode whose fallback hybridFallback selects.
                    if (((PlatformViewHost) handler.host).canUseTexture()) {
                        int id = (Integer) arguments.get("id");
                        String type = (String) arguments.get("viewType");
                        int direction = (Integer) arguments.get("direction");
                        PlatformViewParams create = new PlatformViewParams(id, type, 0.0, 0.0, 0.0, 0.0, direction, null, params);
                        ((PlatformViewHost) handler.host).createTextureView(create);
                        ((MethodResult) result2).success(null);
                    } else if (hybrid) {
                        int id = (Integer) arguments.get("id");
                        String type = (String) arguments.get("viewType");
                        int direction = (Integer) arguments.get("direction");
                        PlatformViewParams create = new PlatformViewParams(id, type, 0.0, 0.0, 0.0, 0.0, direction, ViewMode.HYBRID_ONLY, params);
                        ((PlatformViewHost) handler.host).createHybridView(create);
                        ((MethodResult) result2).success(null);
                    } else {
                        if (arguments.containsKey("hybridFallback")
                                && (Boolean) arguments.get("hybridFallback")) {
                            hybridFallback = true;
                        }
                        int id = (Integer) arguments.get("id");
                        String type = (String) arguments.get("viewType");
                        // top and left default to 0.0 when absent. width, height and direction are
                        // required, and unboxing a missing one throws.
                        double top = arguments.containsKey("top")
                                ? (Double) arguments.get("top") : 0.0;
                        double left = arguments.containsKey("left")
                                ? (Double) arguments.get("left") : 0.0;
                        double width = (Double) arguments.get("width");
                        double height = (Double) arguments.get("height");
                        int direction = (Integer) arguments.get("direction");
                        PlatformViewParams create = new PlatformViewParams(id, type, top, left, width, height,
                                direction, hybridFallback
                                        ? ViewMode.TEXTURE_WITH_HYBRID_FALLBACK
                                        : ViewMode.TEXTURE_WITH_VIRTUAL_FALLBACK, params);
                        long value = ((PlatformViewHost) handler.host).createView(create);
                        // A createView result of -2 is treated as a fall-back to hybrid mode. It
                        // is answered with a null success only when hybridFallback was requested;
                        // otherwise the AssertionError escapes, since only IllegalStateException
                        // is caught.
                        if (value == -2L) {
                            if (hybridFallback) {
                                ((MethodResult) result2).success(null);
                            } else {
                                throw new AssertionError(
                                        "Platform view attempted to fall back to hybrid "
                                        + "mode when not requested.");
                            }
                        } else {
                            ((MethodResult) result2).success(value);
                        }
                    }
                } catch (IllegalStateException e) {
                    String stackTrace = Log.getStackTraceString(e);
                    ((MethodResult) result2).error("error", stackTrace, null);
                }
                return;
            case "setDirection":
                arguments = (Map) args;
                Integer id = (Integer) arguments.get("id");
                Integer direction = (Integer) arguments.get("direction");
                try {
                    ((PlatformViewHost) handler.host).setDirection(
                            id, direction);
                    ((MethodResult) result2).success(null);
                } catch (IllegalStateException e) {
                    String stackTrace = Log.getStackTraceString(e);
                    ((MethodResult) result2).error("error", stackTrace, null);
                }
                return;
            case "touch":
                // The touch list is positional and must hold at least 16 elements. Elements 9 and
                // 10 must be Doubles and are narrowed to float; element 15 may be any Number and
                // becomes a long.
                List touchInput = (List) args;
                TouchParams touch = new TouchParams(
                        (Integer) touchInput.get(0),
                        (Number) touchInput.get(1),
                        (Number) touchInput.get(2),
                        (Integer) touchInput.get(3),
                        (Integer) touchInput.get(4),
                        touchInput.get(5), touchInput.get(6),
                        (Integer) touchInput.get(7),
                        (Integer) touchInput.get(8),
                        (float) ((Double) touchInput.get(9)).doubleValue(),
                        (float) ((Double) touchInput.get(10)).doubleValue(),
                        (Integer) touchInput.get(11),
                        (Integer) touchInput.get(12),
                        (Integer) touchInput.get(13),
                        (Integer) touchInput.get(14),
                        ((Number) touchInput.get(15)).longValue());
                try {
                    ((PlatformViewHost) handler.host).sendTouch(touch);
                    ((MethodResult) result2).success(null);
                } catch (IllegalStateException e) {
                    String stackTrace = Log.getStackTraceString(e);
                    ((MethodResult) result2).error("error", stackTrace, null);
                }
                return;
            case "dispose":
                // The id is unboxed before the try, so a missing id throws NullPointerException
                // instead of producing an error reply.
                int viewId = (Integer) ((Map) args).get("id");
                try {
                    ((PlatformViewHost) handler.host).dispose(viewId);
                    ((MethodResult) result2).success(null);
                } catch (IllegalStateException invalidViewId) {
                    String stackTrace = Log.getStackTraceString(invalidViewId);
                    ((MethodResult) result2).error("error", stackTrace, null);
                }
                return;
        }
        ((MethodResult) result2).notImplemented();
    }

    /**
     * Completes the pending completion with the response.
     */
    @Override
    public void onResponse(Call request, HttpResult response) {
        ((ResponseCompletion) delegate).complete(response);
    }

    /**
     * The registration result resumes the host only while the host is active.
     */
    @Override
    public void onResult(Object authorizationResult) {
        RegistrationResult registrationResult =
                (RegistrationResult) authorizationResult;
        FragmentManagerHost host = (FragmentManagerHost) delegate;
        if (host.isActive()) {
            host.resumeWith(Result.constructor_impl(registrationResult));
        }
    }

    /**
     * Copies six consent fields into a map keyed id, audience, binding_message,
     * authorization_details, createdAt and expiresAt, then returns it as the success value.
     */
    @Override
    public void onSuccess(Object consent) {
        RichConsent richConsent = (RichConsent) consent;
        Pair[] pairs = new Pair[]{
                new Pair("id", richConsent.getId()),
                new Pair("audience",
                        richConsent.getRequestedDetails().getAudience()),
                new Pair("binding_message",
                        richConsent.getRequestedDetails().getBindingMessage()),
                new Pair("authorization_details",
                        richConsent.getRequestedDetails()
                                .getAuthorizationDetails()),
                new Pair("createdAt", richConsent.getCreatedAt()),
                new Pair("expiresAt", richConsent.getExpiresAt())
        };
        Map result = MapFactory.mapOf(pairs);
        ((MethodResult) delegate).success(result);
    }

    /**
     * Values are stored Base64-encoded, so the stored string, or defaultValue when the key is
     * absent, is decoded and read as UTF-8. A value that cannot be decoded, such as a
     * one-character default like "0", lands in the catch, which returns defaultValue unchanged.
     */
    public synchronized String getStringFromPrefs(String key,
            String defaultValue) {
        int current = counter;
        int both = current & 0x41;
        int either = current ^ 0x41 | both;
        // both + either equals (c & 0x41) + (c | 0x41), which is c + 0x41. For counter 104 this
        // stores 169 % 128 = 41.
        stateCounter = (((both | either) << 1) - (either ^ both)) % 128;
        String result;
        try {
            byte[] decoded = Base64.decode(((SharedPreferences) delegate)
                    .getString(key, defaultValue), 0);
            if (key.equals("SDKAppID")) {
                int state = stateCounter;
                int stateBoth = state & 0x3d;
                int stateEither = -(-(state | 0x3d));
                // By the same identity, counter becomes state + 0x3d reduced modulo 128.
                counter = ((stateBoth ^ stateEither) + ((stateEither & stateBoth) << 1)) % 128;
                if (decoded == null) {
                    counter = ((state ^ 0x3d) + (stateBoth << 1)) % 128;
                    logger.log("CardinalConfigure",
                            "SdkAppId is unavailable. \n", null);
                    int latest = counter;
                    int merged = latest | 0x3f;
                    stateCounter = ((merged << 1) - (~(latest & 0x3f) & merged)) % 128;
                }
            }
            result = new String(decoded, StandardCharsets.UTF_8);
        } catch (Exception e) {
            logger.logError("10704",
                    "Error while saving/retrieving data from shared "
                            + "preferences for \n" + key
                            + e.getLocalizedMessage(), null);
            return defaultValue;
        }
        int latest = counter;
        // The modulo 128 keeps stateCounter within 0 to 127, like every other update of the two
        // counters.
        stateCounter = MathUtil.sumModulo(latest & 0x3c,
                latest | 0x3c, 1, 128);
        return result;
    }

    /**
     * Stores the time as its decimal string under LastUpdatedTime. Both parity branches write the
     * same value.
     */
    public synchronized void saveLastUpdatedTime(long lastUpdatedMillis) {
        int next = stateCounter + 75;
        counter = next % 128;
        try {
            if (next % 2 == 0) {
                saveStringToPrefs("LastUpdatedTime",
                        Long.toString(lastUpdatedMillis));
                return;
            }
            saveStringToPrefs("LastUpdatedTime",
                    Long.toString(lastUpdatedMillis));
            // A NullPointerException raised here is caught by the handler below and logged like a
            // storage failure.
            throw null;
        } catch (Exception e) {
            logger.logError("10706",
                    "Error while saving/retrieving data from shared "
                    + "preferences for \nLastUpdatedTime"
                    + e.getLocalizedMessage(), null);
        }
    }

    /**
     * Wraps {key: value} under "$append" and tracks it, unless the client is disabled.
     */
    public void appendProperty(Object value, String key) {
        MixpanelInstance client = (MixpanelInstance) delegate;
        if (client.isDisabled()) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            MixpanelInstance.track(client,
                    buildEventProperties(properties, "$append"));
        } catch (JSONException e) {
            Logger2.logError(
                    "MixpanelAPI.API", "Exception appending a property", e);
        }
    }

    /**
     * Rejects a second permission request while one is pending by replying with the
     * permissionRequestInProgress error.
     */
    @Override
    public void notifyPermissionInProgress() {
        ((ErrorChannelResult) delegate).error(
                "permissionRequestInProgress",
                "Another permission request is already in progress", null);
    }

    /**
     * Returns 0 whenever the stored text is absent or unparsable. The default "0" is not valid
     * Base64, so getStringFromPrefs hands it back as is, and parseLong turns it into 0.
     */
    public synchronized long loadLastUpdatedTime() {
        int current = counter;
        // -2 - ~x equals x - 1, and the inner sum is counter + 0x66, so next is counter + 101.
        int next = -2 - ~((current ^ 0x66) + ((current & 0x66) << 1));
        stateCounter = next % 128;
        // Both parity branches produce the same default, "0".
        String defaultValue =
                next % 2 == 0 ? Long.toString(0L) : Long.toString(0L);
        long result;
        try {
            result = Long.parseLong(
                    getStringFromPrefs("LastUpdatedTime", defaultValue));
        } catch (Exception e) {
            logger.logError("10704",
                    "Error while parsing retrieving data from shared "
                    + "preferences for \nLastUpdatedTime"
                    + e.getLocalizedMessage(), null);
            return 0L;
        }
        int latest = counter;
        // (c & 0x27) + (c | 0x27) equals c + 0x27, so the sum is counter + 39.
        int sum = (latest & 0x27) + (latest | 0x27);
        stateCounter = sum % 128;
        if (sum % 2 == 0) {
            // Opaque branch: always throws ArithmeticException.
            int crash = 96 / 0;
            return result;
        }
        return result;
    }

    /**
     * For kind 28, starts a builder with '<' and passes it the delegate string and '>' to append.
     * Every other kind uses Object.toString.
     */
    @Override
    public String toString() {
        if (kind != 28) {
            return super.toString();
        }
        StringBuilder sb = new StringBuilder("<");
        return ExprUtil.appendChar(sb, (String) delegate, '>');
    }

    /**
     * Forwards the outcome of a permission request as the success value of the pending result.
     */
    @Override
    public void notifySuccess(boolean isSuccessful) {
        ((ErrorChannelResult) delegate).success(isSuccessful);
    }

    /**
     * Decides whether a failed load is retried. A session that cannot retry stores the exception.
     * A bind failure is retried while retryCount was below 3 before the increment, so at most
     * three times. Any other error becomes a PlaybackError naming the source URI, and no retry
     * happens.
     */
    @Override
    public LoadAction handleLoadError(Period mediaPeriod, long elapsedRealtimeMs, long loadDurationMs, IOException exception, int attempt) {
        MediaPeriod period = (MediaPeriod) mediaPeriod;
        PlaybackSession session = (PlaybackSession) delegate;
        if (!session.canRetry) {
            session.loadError = exception;
        } else if (exception.getCause() instanceof BindException) {
            // The post-increment runs even when the limit is reached, so retryCount keeps growing
            // past 3.
            if (session.retryCount++ < 3) {
                return EventBus.RETRY;
            }
        } else {
            Uri uri = period.source.uri;
            session.error = new PlaybackError(uri.toString(), exception);
        }
        return EventBus.DONT_RETRY;
    }

    /**
     * Encodes the value's UTF-8 bytes with Base64 default flags before storing it, matching the
     * decode in getStringFromPrefs. Both parity branches do the same work.
     */
    public synchronized void saveStringToPrefs(String keyString, String valueString) {
        int current = counter;
        int both = current & 0x35;
        int either = current ^ 0x35 | both;
        // As in getStringFromPrefs, this equals counter + 0x35; for counter 104 that is 157, so
        // stateCounter becomes 29.
        int next = ((both | either) << 1) - (either ^ both);
        stateCounter = next % 128;
        String encoded;
        SharedPreferences.Editor editor;
        try {
            if (next % 2 == 0) {
                encoded = Base64.encodeToString(valueString.getBytes(StandardCharsets.UTF_8), 0);
                editor = ((SharedPreferences) delegate).edit();
            } else {
                encoded = Base64.encodeToString(valueString.getBytes(StandardCharsets.UTF_8), 0);
                editor = ((SharedPreferences) delegate).edit();
            }
            // apply stores the change in memory at once and writes it to disk in the background,
            // so the call does not block on storage.
            editor.putString(keyString, encoded).apply();
        } catch (Exception e) {
            logger.logError("10706",
                    "Error while saving/retrieving data from shared "
                    + "preferences for \n" + keyString
                    + e.getLocalizedMessage(), null);
            return;
        }
        int state = stateCounter;
        int sum = (state & 0x27) + (state | 0x27);
        counter = sum % 128;
        if (sum % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Returns the provider of the first binding, in list order, whose type is the requested class
     * or one of its supertypes, or null when none matches. A binding for Number matches a request
     * for Integer, so an earlier, broader binding hides later ones. The scan holds this holder's
     * monitor, so list changes made under the same monitor cannot interleave with it.
     */
    public BoundProvider findAssignableEntry(Class requestedClass) {
        synchronized (this) {
            ArrayList bindings = (ArrayList) delegate;
            int bindingCount = bindings.size();
            for (int bindingIndex = 0; bindingIndex < bindingCount; bindingIndex++) {
                ClassBinding binding = (ClassBinding) ((ArrayList) delegate)
                        .get(bindingIndex);
                if (binding.type.isAssignableFrom(requestedClass)) {
                    return binding.provider;
                }
            }
            return null;
        }
    }

    /**
     * Converts the settings only on the first call and stores the result in delegate, so later
     * calls return the cached object.
     */
    public ServiceWorkerWebSettings getWebSettings() {
        if (((ServiceWorkerWebSettings) delegate) == null) {
            MultiTypeHandler boundaryInterface =
                    FeatureFlags.handler;
            InvocationHandler invocationHandler =
                    Proxy.getInvocationHandler(null);
            delegate = ((WebkitToCompatConverterBoundaryInterface) boundaryInterface.target)
                    .convertServiceWorkerSettings(invocationHandler);
        }
        return (ServiceWorkerWebSettings) delegate;
    }

    /**
     * Completes the pending completion exceptionally with the request failure.
     */
    @Override
    public void onFailure(Call request, Throwable error) {
        ((ResponseCompletion) delegate).completeExceptionally(error);
    }

    /**
     * T is inferred as RuntimeException at the call site, and the cast is erased at run time, so a
     * checked Throwable is rethrown unchanged without being declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
