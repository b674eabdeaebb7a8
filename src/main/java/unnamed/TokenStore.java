/*
 * Adapts one object to many unrelated callback and helper roles, choosing its behaviour from the
 * int kind and the delegate object it holds. Each constructor sets kind and builds or receives a
 * delegate: shared preferences for instance-ID tokens, a sign-in storage, an executor, an 8-byte
 * buffer, a protobuf info factory, and others. Each interface method casts delegate to the one
 * type it needs and forwards to it. Only the methods that match how an instance was built can be
 * used; a mismatched call fails at the cast. Two methods also switch on kind, to share one
 * interface between two delegate types.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomappbar.BottomAppBar;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.ResultKt;

import okhttp3.ResponseBody;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.json.JSONException;

/**
 * A single class with one int tag stands in for many small adapters; which interface methods are
 * usable depends on the constructor and kind that built the instance.
 */
public final class TokenStore
        implements ClickListener,
        InsetsApplier,
        ResponseCallAdapter,
        InstanceSource,
        MenuCallback,
        LoadCallback,
        StreamListener,
        ActivityResultCallback,
        ResponseConverter,
        MethodCallHandler2,
        FutureCallback,
        LoaderFactory,
        DigestUpdater,
        WebMessageListenerBoundaryInterface,
        InstanceCreator {
    /**
     * Selects the role. The Context and int constructors branch on it, and onFailure and onSuccess
     * switch on it (19 versus anything else); the other constructors fix it at 14, 5 or the value
     * passed in.
     */
    public final int kind;
    /**
     * Role-specific target, cast on every use; it stays null for kinds 14 and 29.
     */
    public Object delegate;
    /**
     * Lazily created shared instance returned by getSharedInstance; it always has kind 0.
     */
    public static TokenStore instance;
    /**
     * Used by the protobuf branch of the int constructor whenever the reflective lookup of the
     * descriptor factory fails.
     */
    public static final GeneratedInfoFactory fallbackFactory = new GeneratedInfoFactory(1);

    /**
     * Kind 23 opens the instance-ID preferences and clears them on a detected restore; every other
     * kind wraps the sign-in storage and reads back the stored default account's options.
     */
    public TokenStore(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 23: {
                // The same preferences later serve removeToken.
                SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
                this.delegate = preferences;
                File noBackupDir = ContextCompat.j(context);
                File marker = new File(noBackupDir, "com.google.android.gms.appid-no-backup");
                // The check runs only once per install, while the marker file is absent;
                // afterwards the constructor just keeps the preferences.
                if (!marker.exists()) {
                    try {
                        // A false return means the file already existed by the time of creation,
                        // so the stored data is left untouched.
                        if (!marker.createNewFile()) {
                            return;
                        }

                        boolean empty;
                        synchronized (this) {
                            // Locks on this, the same monitor that removeToken holds through its
                            // synchronized modifier.
                            empty = preferences.getAll().isEmpty();
                        }
                        // A newly created marker next to existing data means the app was restored from a backup
                        if (empty) {
                            return;
                        }

                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        synchronized (this) {
                            // commit() writes synchronously, so the cleared state is on disk
                            // before the constructor returns.
                            preferences.edit().clear().commit();
                        }
                    }
                    catch (IOException e) {
                        // The failure is only logged, and the preferences
                        // stay as loaded.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                        }
                    }
                }

                return;
            }

            default: {
                SignInStorage storage = SignInStorage.getInstance(context);
                this.delegate = storage;
                // Prepares the storage before the first read.
                storage.prepare();
                String accountId = storage.readString("defaultGoogleSignInAccount");
                // No stored default account, or an empty one, means there are no options to read
                // back.
                if (TextUtils.isEmpty(accountId)) {
                    return;
                }

                // The options are stored under a key derived from the account id, so each account
                // has its own entry.
                String optionsKey = SignInStorage.buildKey("googleSignInOptions", accountId);
                String optionsJson = storage.readString(optionsKey);
                if (optionsJson != null) {
                    try {
                        // The parsed options are not kept; a JSONException from malformed stored
                        // JSON is swallowed, and construction still succeeds.
                        GoogleSignInOptions.b(optionsJson);
                    }
                    catch (JSONException ignored) {
                    }
                }
                return;
            }
        }
    }

    /**
     * Generic constructor for roles whose delegate is built elsewhere, for example kind 25 from
     * fromPackageSignature.
     */
    public TokenStore(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Registers a handler bound to this instance on the "flutter/keyboard" channel with the
     * standard codec; delegate stays null.
     */
    public TokenStore(ChannelMessenger messenger) {
        this.kind = 14;
        KeyboardStateHandler handler = new KeyboardStateHandler(this);
        new PlatformChannel(messenger, "flutter/keyboard", Codecs.standard, null).setHandler(handler);
    }

    public TokenStore(CameraDevice device) {
        super();
        this.kind = 5;
        Objects.requireNonNull(device);
        // Wraps the camera device in a controller; requireNonNull makes a null device fail here,
        // not on first use.
        this.delegate = new AlipayLaunchCallback(device);
    }

    /**
     * Kinds 3, 16, 22 and 26 build their delegates directly. Kind 29 holds none. Any other kind
     * builds a composite protobuf info factory.
     */
    public TokenStore(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3: {
                // A copy-on-write list allows iteration while other threads add or remove entries.
                this.delegate = new CopyOnWriteArrayList<>();
                return;
            }
            case 16: {
                this.delegate = new RecyclePool(500L);
                return;
            }
            case 22: {
                // A single worker thread runs submitTask jobs one at a time, in submission order.
                this.delegate = Executors.newSingleThreadExecutor();
                return;
            }
            case 26: {
                // Exactly the eight bytes of one long, which is what updateDigest writes.
                this.delegate = ByteBuffer.allocate(8);
                return;
            }
            case 29: {
                return;
            }
            default: {
                ProtoRuntime runtime = ProtoRuntime.instance;
                InfoFactory descriptorFactory = TokenStore.fallbackFactory;
                try {
                    // The descriptor factory is loaded by reflection, so its absence is not a hard
                    // dependency; any failure here keeps fallbackFactory.
                    descriptorFactory = (InfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
                }
                catch (Exception ignored) {
                }

                InfoFactory[] factories = new InfoFactory[2];
                // The generated-message factory comes first in the composite's list, ahead of the
                // descriptor factory.
                factories[0] = GeneratedInfoFactory.instance;
                factories[1] = descriptorFactory;
                CompositeInfoFactory composite = new CompositeInfoFactory();
                composite.factories = factories;
                Charset charset = ProtoInternal.charset;
                this.delegate = composite;
                return;
            }
        }
    }

    @Override
    public Object produce() {
        // Always throws; delegate must hold the String used as the exception message.
        throw new ConfigException((String) this.delegate);
    }

    public static String buildTokenKey(String entity, String scope) {
        // Produces the token key, for example entity "a" and scope "b" give "a|T|b|*".
        return entity + "|T|" + scope + "|*";
    }

    @Override
    public void onLoadCanceled(LoadTask task, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        // Forwards the cancellation with only its duration; the elapsed real time and released
        // flag are not used.
        ParsedLoadTask loadable = (ParsedLoadTask) task;
        ((ManifestMediaSource) this.delegate).onTimingLoadCanceled(loadable, loadDurationMs);
    }

    @Override
    public Object adapt(ResponseCall call) {
        // The call is enqueued at once, and its completion callback (tag 7) settles the returned
        // future, so callers get the future before any response arrives.
        QueuedCall queuedCall = (QueuedCall) call;
        CallFuture future = new CallFuture(queuedCall);
        queuedCall.enqueue(new CallCompletionCallback(future, 7));
        return future;
    }

    @Override
    public Object convert(Object value) throws IOException {
        ResponseBody body = (ResponseBody) value;
        // An Optional wraps the delegate converter's result, so a null conversion becomes
        // Optional.empty() rather than null.
        return Optional.ofNullable(((ResponseConverter) this.delegate).convert(body));
    }

    /**
     * Needs kind 22. The returned FutureTask lets the caller wait for or cancel the request, which
     * the single worker runs after any earlier tasks.
     */
    public FutureTask submitTask(Context context, String value, GuardianCallback callback) {
        BackgroundRequest request = new BackgroundRequest(context, value, callback);
        FutureTask task = new FutureTask<>(request);
        ((ExecutorService) this.delegate).execute(task);
        return task;
    }

    /**
     * Builds a kind 25 instance from the digests of the package's signing certificates; it returns
     * null when the package is unknown or the bundle cannot be created.
     */
    public static TokenStore fromPackageSignature(String packageName, PackageManager packageManager) {
        ArrayList fingerprints;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            fingerprints = new ArrayList<>();
            SigningInfo signingInfo = packageInfo.signingInfo;
            // With several signers, every current signer is digested; with one, only the first
            // entry of the certificate history is used.
            if (signingInfo.hasMultipleSigners()) {
                Signature[] signers = signingInfo.getApkContentsSigners();
                int count = signers.length;
                for (int i = 0; i < count; i++) {
                    fingerprints.add(SignatureDigests.compute(signers[i]));
                }
            }
            else {
                fingerprints.add(SignatureDigests.compute(signingInfo.getSigningCertificateHistory()[0]));
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageIdentity", "Could not get fingerprint for package.", e);
            // Logged and turned into a null result instead of propagating the exception.
            fingerprints = null;
        }

        if (fingerprints == null) {
            return null;
        }

        try {
            return new TokenStore(FingerprintBundle.create(packageName, fingerprints), 25);
        }
        catch (IOException e) {
            Log.e("Token", "Exception when creating token.", e);
            return null;
        }
    }

    @Override
    public DataLoader createLoader(Registry registry) {
        // Delegate must be Resources; the registry supplies the Uri to AssetFileDescriptor loader
        // that the asset loader builds on.
        return new AssetLoader((Resources) this.delegate, registry.build(Uri.class, AssetFileDescriptor.class));
    }

    public static synchronized TokenStore getSharedInstance(Context context) {
        // The application context is kept, not the caller's, so the cached instance does not hold
        // on to a shorter-lived context.
        Context applicationContext = context.getApplicationContext();
        TokenStore store;
        synchronized (TokenStore.class) {
            store = TokenStore.instance;
            if (store == null) {
                // Kind 0 takes the sign-in storage branch of the Context constructor.
                store = new TokenStore(applicationContext, 0);
                TokenStore.instance = store;
            }
        }

        return store;
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // Delegate is the app-compat delegate; its field M holds the panel states searched below.
        androidx.appcompat.app.a_2 delegateImpl = (androidx.appcompat.app.a_2) this.delegate;
        MenuModel rootMenu = menu.getRootMenu();
        // For a submenu the search uses its root menu, because panels record only root menus.
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }

        PanelState[] panels = delegateImpl.M;
        // A null panel array counts as empty, so nothing is closed.
        int count = panels == null ? 0 : panels.length;
        PanelState panel = null;
        for (int i = 0; i < count; i++) {
            PanelState candidate = panels[i];
            if (candidate != null && candidate.menu == menu) {
                panel = candidate;
                break;
            }
        }

        if (panel == null) {
            return;
        }

        // A closing submenu first reports the close for its panel, then closes that panel with
        // true regardless of allMenusAreClosing.
        if (isSubMenu) {
            delegateImpl.R(panel.featureId, panel, rootMenu);
            delegateImpl.T(panel, true);
            return;
        }

        delegateImpl.T(panel, allMenusAreClosing);
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        androidx.appcompat.app.a_2 delegateImpl = (androidx.appcompat.app.a_2) this.delegate;
        // Only a root menu counts, and only while the flag G is set.
        if (menu == menu.getRootMenu() && delegateImpl.G) {
            Window.Callback callback = delegateImpl.l_2.getCallback();
            if (callback != null && !delegateImpl.R) {
                callback.onMenuOpened(Window.FEATURE_ACTION_BAR, menu);
            }
        }
        // Always returns true, including when no callback was notified.
        return true;
    }

    @Override
    public void onActivityResult(Object result) {
        Map grants = (Map) result;
        FragmentManager fragmentManager = (FragmentManager) this.delegate;
        // Keys and values are read from the same map in the same iteration order, so
        // permissions[i] lines up with grantResults[i].
        String[] permissions = (String[]) grants.keySet().toArray(new String[0]);
        ArrayList granted = new ArrayList<>(grants.values());
        int[] grantResults = new int[granted.size()];
        for (int i = 0; i < granted.size(); ++i) {
            grantResults[i] = ((Boolean) granted.get(i)).booleanValue() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }

        // Takes the oldest pending request from the queue G; it is removed even if its fragment
        // can no longer be found.
        LabeledCount request = (LabeledCount) fragmentManager.G.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }

        String who = request.label;
        int requestCode = request.count;
        // The request's label is the fragment's identifier, used to look up the target fragment.
        androidx.fragment.app.o fragment = FragmentManager.c(fragmentManager).i(who);
        if (fragment == null) {
            UrlJoiner.log("Permission request result delivered for unknown Fragment ", who, "FragmentManager");
            return;
        }

        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Needs kind 23. commit() removes the key synchronously; removing an absent key changes
     * nothing.
     */
    public synchronized void removeToken(String entity, String scope) {
        String key = TokenStore.buildTokenKey(entity, scope);
        SharedPreferences.Editor editor = ((SharedPreferences) this.delegate).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Needs a sign-in storage delegate. It holds the storage's own lock around the clear, so reads
     * through that storage never see it half done; apply() writes in the background.
     */
    public synchronized void clearAll() {
        SignInStorage storage = (SignInStorage) this.delegate;
        ReentrantLock lock = storage.lock;
        lock.lock();
        try {
            storage.preferences.edit().clear().apply();
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public void onLoadCompleted(LoadTask task, long elapsedRealtimeMs, long loadDurationMs) {
        ParsedLoadTask loadable = (ParsedLoadTask) task;
        ManifestMediaSource source = (ManifestMediaSource) this.delegate;
        Object idSource = LoadInfo.idSource;
        // The task id and URI are read but not used; only headers and duration go into the
        // LoadInfo.
        long taskId = loadable.taskId;
        DataSourceStats stats = loadable.dataSource;
        Uri lastUri = stats.lastUri;
        Map headers = stats.lastHeaders;
        LoadInfo info = new LoadInfo(headers, loadDurationMs);
        source.eventNotifier.loadCompleted(info, loadable.type);
        // Offset between the clock value the load returned and local elapsed time, for example
        // 10000 minus 4000 gives 6000; this assumes result is a Long.
        source.elapsedOffset = (Long) loadable.result - elapsedRealtimeMs;
        // Manifest processing runs only after the offset has been stored.
        source.processManifest(true);
    }

    @Override
    public Object getInstance() {
        try {
            // Providers are tried in this order, and names not installed are skipped.
            String[] providerNames = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
            ArrayList providers = new ArrayList<>();
            for (int i = 0; i < 3; ++i) {
                Provider provider = Security.getProvider(providerNames[i]);
                if (provider != null) {
                    providers.add(provider);
                }
            }

            Exception firstFailure = null;
            // Returns the first provider that creates the engine, and remembers only the first
            // failure to attach as the cause.
            for (Provider provider : (ArrayList<Provider>) providers) {
                try {
                    return ((EngineWrapper) this.delegate).create(provider);
                }
                catch (Exception e) {
                    if (firstFailure == null) {
                        firstFailure = e;
                    }
                }
            }

            // Also reached when none of the three providers is installed; the cause is then null.
            throw new GeneralSecurityException("No good Provider found.", firstFailure);
        }
        catch (Throwable thrown) {
            // Rethrows any throwable unchanged, checked ones included, without wrapping.
            throw rethrow(thrown);
        }
    }

    @Override
    public String[] getSupportedFeatures() {
        // Reports support for these two WebView message features.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets, RelativePaddingState initialPadding) {
        BottomAppBar bar = (BottomAppBar) this.delegate;
        // Each flag (U1, V1, W1) turns on tracking for one inset: the bottom into d2, the left
        // into f2, the right into e2.
        if (bar.U1) {
            bar.d2 = insets.k();
        }

        boolean leftInsetChanged = false;
        if (bar.V1) {
            // Compares with the stored value before overwriting, so only a real change counts.
            leftInsetChanged = bar.f2 != insets.l();
            bar.f2 = insets.l();
        }

        boolean rightInsetChanged = false;
        if (bar.W1) {
            rightInsetChanged = bar.e2 != insets.m();
            bar.e2 = insets.m();
        }

        // A change in the bottom inset alone triggers no update; only left or right changes do.
        if (!leftInsetChanged && !rightInsetChanged) {
            return insets;
        }

        // The refresh calls run only on a horizontal change, and the insets are returned
        // unconsumed either way.
        BottomAppBar._access$1300(bar);
        bar.u();
        bar.t();
        return insets;
    }

    @Override
    public void onCancel(Object arguments) {
        ((FileSaveListener) this.delegate).eventSink = null;
    }

    @Override
    public void onError(Object error) {
        // The failure is delivered only while the continuation is still active; later errors are
        // dropped.
        PasskeyLoginException exception = (PasskeyLoginException) error;
        ResumeContinuation2 continuation = (ResumeContinuation2) this.delegate;
        if (continuation.isActive()) {
            continuation.resumeWith(ResultKt.createFailure(exception));
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // Kind 19 ends a recording with an error; every other kind cleans up a failed capture
        // session.
        switch (this.kind) {
            case 19: {
                RecorderState recorder = (RecorderState) this.delegate;
                // Fails if no recording is in progress.
                Checks.checkState("In-progress recording shouldn't be null", recorder.activeRecording != null);
                Logger.d("Recorder", "Encodings end with error: " + error);
                // The finishing code depends on whether an encoder failure was recorded earlier.
                recorder.finishRecording(recorder.encoderFailure == null ? 8 : 6, error);
                return;
            }

            default: {
                CaptureSessionBase session = (CaptureSessionBase) this.delegate;
                CaptureSessionImpl sessionImpl = (CaptureSessionImpl) session;
                // Releases this session's deferred surfaces under its lock, clearing the list so a
                // second call does not decrement them again.
                synchronized (sessionImpl.lock) {
                    List surfaces = sessionImpl.deferredSurfaces;
                    if (surfaces != null) {
                        DeferrableSurfaces.decrementAll(surfaces);
                        sessionImpl.deferredSurfaces = null;
                    }
                }
                sessionImpl.closeTracker.onSessionFinished();

                CaptureSessionRegistry registry = session.registry;
                // Release every session created before this one
                for (CaptureSessionHandle other : (ArrayList<CaptureSessionHandle>) registry.getSessions()) {
                    // Sessions after this one in the registry's order are left alone.
                    if (other == session) {
                        break;
                    }

                    CaptureSessionImpl otherImpl = (CaptureSessionImpl) other;
                    synchronized (otherImpl.lock) {
                        List surfaces = otherImpl.deferredSurfaces;
                        if (surfaces != null) {
                            DeferrableSurfaces.decrementAll(surfaces);
                            otherImpl.deferredSurfaces = null;
                        }
                    }

                    otherImpl.closeTracker.onSessionFinished();
                }

                synchronized (registry.lock) {
                    ((LinkedHashSet) registry.creatingSessions).remove(session);
                }
                return;
            }
        }
    }

    @Override
    public void onListen(Object arguments, ImageStreamHolder sinkHolder) {
        ((FileSaveListener) this.delegate).eventSink = (EventSink) sinkHolder;
    }

    @Override
    public void onMethodCall(MethodCall call, ErrorChannelResult result) throws JSONException {
        SingleViewPlatformDispatcher dispatcher = (SingleViewPlatformDispatcher) this.delegate;
        // With no controller attached, the call returns without any reply.
        if ((AlipayLaunchCallback) dispatcher.controller != null) {
            String method = call.method;
            Object arguments = call.arguments;
            switch (method) {
                case "create": {
                    Map map = (Map) arguments;
                    // params is optional; when present its bytes are wrapped without copying, and
                    // otherwise the request gets null.
                    ByteBuffer params = map.containsKey("params") ? ByteBuffer.wrap((byte[]) map.get("params")) : null;
                    try {
                        int id = (Integer) map.get("id");
                        String viewType = (String) map.get("viewType");
                        int direction = (Integer) map.get("direction");
                        // The four sizes are zero here, and the request carries only id, view
                        // type, direction and params.
                        ViewCreateRequest request = new ViewCreateRequest(id, viewType, 0.0, 0.0, 0.0, 0.0, direction, null, params);
                        ((AlipayLaunchCallback) dispatcher.controller).create(request);
                        ((MethodResult) result).success(null);
                        break;
                    }
                    catch (IllegalStateException e) {
                        String stackTrace = Log.getStackTraceString(e);
                        ((MethodResult) result).error("error", stackTrace, null);
                        break;
                    }
                }
                case "clearFocus": {
                    int id = (Integer) arguments;
                    try {
                        ((AlipayLaunchCallback) dispatcher.controller).clearFocus(id);
                        ((MethodResult) result).success(null);
                        break;
                    }
                    catch (IllegalStateException e) {
                        String stackTrace = Log.getStackTraceString(e);
                        ((MethodResult) result).error("error", stackTrace, null);
                        break;
                    }
                }
                case "touch": {
                    List values = (List) arguments;
                    // Expects exactly 16 positional values; entries 9 and 10 are narrowed from
                    // Double to float, and entry 15 is widened to long.
                    TouchEvent touch = new TouchEvent((Integer) values.get(0), (Number) values.get(1), (Number) values.get(2),
                            (Integer) values.get(3), (Integer) values.get(4), values.get(5), values.get(6),
                            (Integer) values.get(7), (Integer) values.get(8),
                            (float) ((Double) values.get(9)).doubleValue(),
                            (float) ((Double) values.get(10)).doubleValue(), (Integer) values.get(11),
                            (Integer) values.get(12), (Integer) values.get(13), (Integer) values.get(14),
                            ((Number) values.get(15)).longValue());
                    try {
                        ((AlipayLaunchCallback) dispatcher.controller).onTouch(touch);
                        ((MethodResult) result).success(null);
                        break;
                    }
                    catch (IllegalStateException e) {
                        String stackTrace = Log.getStackTraceString(e);
                        ((MethodResult) result).error("error", stackTrace, null);
                        break;
                    }
                }
                case "setDirection": {
                    Map map = (Map) arguments;
                    int id = (Integer) map.get("id");
                    int direction = (Integer) map.get("direction");
                    try {
                        ((AlipayLaunchCallback) dispatcher.controller).setDirection(id, direction);
                        ((MethodResult) result).success(null);
                        break;
                    }
                    catch (IllegalStateException e) {
                        String stackTrace = Log.getStackTraceString(e);
                        ((MethodResult) result).error("error", stackTrace, null);
                        break;
                    }
                }
                case "isSurfaceControlEnabled": {
                    FlutterJNI flutterJni = ((JniHolder) ((AlipayLaunchCallback) dispatcher.controller).host).flutterJni;
                    // Reports false when no JNI object is attached, rather than failing.
                    Boolean enabled = flutterJni != null ? flutterJni.IsSurfaceControlEnabled() : false;
                    ((MethodResult) result).success(enabled);
                    return;
                }
                case "dispose": {
                    int id = (Integer) ((Map) arguments).get("id");
                    try {
                        ((AlipayLaunchCallback) dispatcher.controller).dispose(id);
                        ((MethodResult) result).success(null);
                        break;
                    }
                    catch (IllegalStateException e) {
                        String stackTrace = Log.getStackTraceString(e);
                        ((MethodResult) result).error("error", stackTrace, null);
                        break;
                    }
                }
                default:
                    ((MethodResult) result).notImplemented();
                    return;
            }
        }
    }

    @Override
    public void onResult(Object value) {
        SigninResult signinResult = (SigninResult) value;
        ResumeContinuation2 continuation = (ResumeContinuation2) this.delegate;
        if (continuation.isActive()) {
            // A successful Result is represented by the value itself
            continuation.resumeWith(signinResult);
        }
    }

    @Override
    public void onSuccess(Object value) {
        // Kind 19 finishes the recording with the error and cause stored earlier during
        // finalizing; other kinds ignore the successful Void result.
        switch (this.kind) {
            case 19: {
                List outputs = (List) value;
                Logger.d("Recorder", "Encodings end successfully.");
                RecorderState recorder = (RecorderState) this.delegate;
                recorder.finishRecording(recorder.finalizeError, recorder.finalizeCause);
                return;
            }
            default: {
                Void unused = (Void) value;
                return;
            }
        }
    }

    @Override
    public Type responseType() {
        // Delegate must be the Type handed to this instance at construction.
        return (Type) this.delegate;
    }

    @Override
    public RetryAction onLoadError(LoadTask task, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        ParsedLoadTask loadable = (ParsedLoadTask) task;
        ManifestMediaSource source = (ManifestMediaSource) this.delegate;
        LoadEventNotifier notifier = source.eventNotifier;
        Object idSource = LoadInfo.idSource;
        long taskId = loadable.taskId;
        DataSourceStats stats = loadable.dataSource;
        Uri lastUri = stats.lastUri;
        Map headers = stats.lastHeaders;
        // The error is reported before the source's own timing error handling.
        notifier.loadError(new LoadInfo(headers, loadDurationMs), loadable.type, error, true);
        source.onTimingLoadError(error);
        // Returns the no-retry action every time, whatever errorCount is.
        return EventBus.noRetry;
    }

    @Override
    public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        WebMessagePayload payload = WebMessageAdapter.fromBoundary((WebMessageBoundaryInterface) org.chromium.support_lib_boundary.util.a_2.a(WebMessageBoundaryInterface.class, message));
        // Messages that convert to null are dropped without calling the listener.
        if (payload != null) {
            IsomorphicObjectBoundaryInterface proxyBoundary = (JsReplyProxyBoundaryInterface) org.chromium.support_lib_boundary.util.a_2.a(JsReplyProxyBoundaryInterface.class, replyProxy);
            // getOrCreatePeer reuses the reply proxy already bound to this boundary object,
            // creating one only on first use.
            ReplyProxy proxy = (ReplyProxy) proxyBoundary.getOrCreatePeer(new ReplyProxyFactory(proxyBoundary, 0));
            ((MessageListener) this.delegate).onPostMessage(view, payload, sourceOrigin, isMainFrame, proxy);
        }
    }

    @Override
    public void updateDigest(byte[] bytes, Object value, MessageDigest digest) {
        Long longValue = (Long) value;
        // The digest gets the caller's bytes first, then the eight bytes of the long, so the order
        // of the two fields changes the hash.
        digest.update(bytes);
        ByteBuffer buffer = (ByteBuffer) this.delegate;
        // The buffer is shared by every call on this instance; locking it stops one long from
        // being overwritten by another before it is hashed.
        synchronized (buffer) {
            ((Buffer) buffer).position(0);
            // putLong moves the position to 8, so the reset to 0 before writing is needed; without
            // it, a second call would overflow the 8-byte buffer.
            digest.update(buffer.putLong(longValue.longValue()).array());
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave without being declared; the
        // RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
