/*
 * Defers one of nineteen unrelated actions into a single Runnable, so a caller can post it to a
 * Handler or Executor and have it run later. A construction-time kind picks the action. The target
 * field and three untyped argument slots carry that action's receiver and inputs, and run() casts
 * them back to the types the chosen case expects. Fields are final and nothing is shared between
 * instances, so running one object twice repeats the same action with the same objects. Arguments
 * of the wrong type for a kind only fail, with a ClassCastException, when run() reaches that case.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.lifecycle.LifecycleOwner;

import com.appsflyer.internal.AFd1zSDK;
import com.appsflyer.internal.AFj1rSDK;

import io.flutter.plugins.camera.DartMessenger;
import io.flutter.plugins.camera.Messages;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the case in run(); values 0 to 18 have their own branch and every other value falls
     * through to the default branch.
     */
    public final int kind;

    /**
     * Receiver of the deferred action; arg1 to arg3 hold its inputs in the order each case reads
     * them.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Builds the ringtone-picker action (kind 8). The string goes into arg1 and the chooser
     * handler into arg2, the reverse of the parameter order, which is how case 8 reads them back.
     */
    public ActionRunnable(Activity activity, ChooserHandler chooserHandler, String str, PluginCall pluginCall) {
        this.kind = 8;
        this.target = activity;
        this.arg2 = chooserHandler;
        this.arg1 = str;
        this.arg3 = pluginCall;
    }

    /**
     * General constructor: the objects passed must have the runtime types that the case for i
     * casts them to.
     */
    public ActionRunnable(int i, Object obj, Object obj2, Object obj3, Object obj4) {
        this.kind = i;
        this.target = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
    }

    // The kind selects which deferred action runs with the stored arguments.
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DartMessenger.d((Messages.Result) this.target, (String) this.arg1, (String) this.arg2, this.arg3);
                return;
            case 1:
                DefaultSurfaceProcessor.d((DefaultSurfaceProcessor) this.target, (DynamicRange) this.arg1, (Map) this.arg2, (CompletionCallback) this.arg3);
                return;
            case 2:
                DualSurfaceProcessor.h((DualSurfaceProcessor) this.target, (DynamicRange) this.arg1, (Map) this.arg2, (CompletionCallback) this.arg3);
                return;
            case 3:
                FlagManager flagManager = (FlagManager) this.target;
                String flagName = (String) this.arg1;
                FeatureFlag fallbackFlag = (FeatureFlag) this.arg2;
                Acceptor acceptor = (Acceptor) this.arg3;

                // Flags count as servable only when a flag map exists and no fetch is in progress.
                // The state must also not be pending, unless pendingCount has dropped to zero or
                // below. Otherwise the request waits on a fetch instead of answering from missing
                // data.
                if (flagManager.flags != null
                        && (!((FrameSizes) flagManager.stateHolder.value instanceof FlagStatePending) || flagManager.pendingCount <= 0L)
                        && !flagManager.isFetching()) {
                    Logger2.debug("MixpanelAPI.FeatureFlagManager", "Flags ready. Checking for flag '" + flagName + "'");

                    // A fetched state with pending requests starts a refresh with no callback, but
                    // this request is still answered from the current map.
                    if ((FrameSizes) flagManager.stateHolder.value instanceof FlagStateFetched && flagManager.pendingCount > 0L) {
                        flagManager.fetchFlags(null);
                    }

                    FeatureFlag assignedFlag = (FeatureFlag) flagManager.flags.get(flagName);
                    boolean isEventTracked = false;

                    // Only the first lookup of a given name sets isEventTracked, since the name
                    // stays in trackedFlags afterwards. A second call for the same flag passes
                    // false, and a missing flag never enters the set.
                    if (assignedFlag != null) {
                        HashSet trackedFlags = flagManager.trackedFlags;
                        if (!trackedFlags.contains(flagName)) {
                            trackedFlags.add(flagName);
                            isEventTracked = true;
                        }
                    }

                    // A missing name never yields null: the caller's fallback comes back carrying
                    // a FLAG_NOT_FOUND error.
                    FeatureFlag resultFlag = assignedFlag != null
                            ? assignedFlag
                            : fallbackFlag.withError(new FlagError(FlagErrorCode.FLAG_NOT_FOUND));
                    // The acceptor gets the result on the main thread, not on the thread running
                    // this action.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new VariantResultRunnable(flagManager, acceptor, resultFlag, assignedFlag, isEventTracked, flagName, 0));
                } else {
                    Logger2.info("MixpanelAPI.FeatureFlagManager", "Flags not yet servable, attempting fetch for getVariant '" + flagName + "'...");
                    // The fetch callback keeps the name, fallback and acceptor so the lookup can
                    // be answered once the fetch finishes.
                    flagManager.fetchFlags(new VariantFetchCallback(flagManager, flagName, fallbackFlag, acceptor));
                }
                return;
            case 4:
                LogSink logSink = (LogSink) this.target;
                String errorCode = (String) this.arg1;
                String errorMessage = (String) this.arg2;
                Object errorDetails = this.arg3;
                logSink.result.error(errorCode, errorMessage, errorDetails);
                return;
            case 5:
                ImageCapture.f((ImageCapture) this.target, (ImageCapture.OutputFileOptions) this.arg1, (Executor) this.arg2, (ImageCapture.OnImageSavedCallback) this.arg3);
                return;
            case 6:
                ProgressNotifier progressNotifier = (ProgressNotifier) this.target;
                ProgressListener progressListener = (ProgressListener) this.arg1;
                MediaId mediaId = (MediaId) this.arg2;
                ProgressEvent progressEvent = (ProgressEvent) this.arg3;
                progressListener.onStart(progressNotifier.source, mediaId, progressEvent);
                return;
            case 7:
                LogSink logSink2 = (LogSink) this.target;
                String errorCode2 = (String) this.arg1;
                String errorMessage2 = (String) this.arg2;
                Object errorDetails2 = this.arg3;
                logSink2.result.error(errorCode2, errorMessage2, errorDetails2);
                return;
            case 8:
                Activity activity = (Activity) this.target;
                ChooserHandler chooserHandler = (ChooserHandler) this.arg2;
                String pickerType = (String) this.arg1;
                PluginCall pluginCall = (PluginCall) this.arg3;
                // Builds the platform ringtone picker. The numeric types are the RingtoneManager
                // constants, with 7 (TYPE_ALL) kept for any name not matched below.
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                // Lowercasing with Locale.ROOT makes "ALARM" and "alarm" match on every device
                // locale, including locales with special casing rules.
                String lowerPickerType = pickerType.toLowerCase(Locale.ROOT);
                int ringtoneType = 7;
                switch (lowerPickerType) {
                    case "alarm":
                        ringtoneType = 4;
                        break;
                    case "notification":
                        ringtoneType = 2;
                        break;
                    case "ringtone":
                        ringtoneType = 1;
                        break;
                }
                intent.putExtra("android.intent.extra.ringtone.TYPE", ringtoneType);
                // A missing existingUri puts a null extra rather than skipping it, so the picker
                // opens with no current selection.
                String existingUri = (String) pluginCall.argument("existingUri");
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", existingUri == null ? null : Uri.parse(existingUri));
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
                // The chooser handler's request code lets the later activity result be matched to
                // this request.
                activity.startActivityForResult(intent, chooserHandler.requestCode);
                return;

            case 9:
                ((MethodResult) this.target).error((String) this.arg1, (String) this.arg2, this.arg3);
                return;

            case 10:
                Activity activity2 = (Activity) this.target;
                Uri uri = (Uri) this.arg1;
                ResultHandler resultHandler = (ViewIntentHandler) this.arg2;
                MethodResult methodResult = (MethodResult) this.arg3;
                // The result is completed with null right after the VIEW activity is started; it
                // does not wait for that activity.
                activity2.startActivity(new Intent("android.intent.action.VIEW", uri));
                resultHandler.complete(methodResult, null);
                return;

            case 11:
                TextureViewController controller = (TextureViewController) this.target;
                Surface surface = (Surface) this.arg1;
                FutureCompleter completer = (FutureCompleter) this.arg2;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.arg3;
                Logger.d("TextureViewImpl", "Safe to release surface.");
                // A release step still pending from earlier is run and cleared before the surface
                // itself is released.
                androidx.camera.view.b pendingRelease = controller.pendingRelease;
                if (pendingRelease != null) {
                    pendingRelease.a();
                    controller.pendingRelease = null;
                }
                surface.release();
                // Each field is cleared only if it still points to the object this action was
                // built with. A newer completer or surface request stored in the meantime is left
                // alone.
                if (controller.releaseCompleter == completer) {
                    controller.releaseCompleter = null;
                }
                if (controller.surfaceRequest == surfaceRequest) {
                    controller.surfaceRequest = null;
                }
                return;

            case 12:
                CustomTabLauncher launcher = (CustomTabLauncher) this.target;
                LaunchIntentBuilder intentBuilder = (LaunchIntentBuilder) this.arg1;
                SplashStrategy splashStrategy = (SplashStrategy) this.arg2;
                Runnable onLaunched = (Runnable) this.arg3;
                // Without a session nothing is launched; this branch only logs an error.
                androidx.browser.customtabs.k session = launcher.session;
                if (session != null) {
                    // With no splash strategy the tab is launched straight away in the session.
                    if (splashStrategy != null) {
                        SwitchRunnable switchRunnable = new SwitchRunnable(16, launcher, intentBuilder, onLaunched);
                        // Launches without a splash when splash is off or there is no image. It
                        // does the same when no FileProvider authority is set, since the image
                        // cannot then be shared.
                        if (!splashStrategy.showSplash || splashStrategy.splashImage == null) {
                            switchRunnable.run();
                            return;
                        }
                        if (TextUtils.isEmpty(splashStrategy.fileProviderAuthority)) {
                            Log.w("SplashScreenStrategy", "FileProvider authority not specified, can't transfer splash image.");
                            switchRunnable.run();
                            return;
                        }
                        Context context = splashStrategy.context;
                        Bitmap bitmap = splashStrategy.splashImage;
                        String authority = splashStrategy.fileProviderAuthority;
                        String splashName = splashStrategy.splashName;
                        // The image transfer gets the application context, bitmap, authority,
                        // session and name, and is stored on the strategy. It runs as a background
                        // task, and the launch is left to the callback that holds switchRunnable.
                        SplashImageTransfer imageTransfer = new SplashImageTransfer();
                        imageTransfer.worker = new SplashSaveTask(imageTransfer);
                        imageTransfer.context = context.getApplicationContext();
                        imageTransfer.bitmap = bitmap;
                        imageTransfer.authority = authority;
                        imageTransfer.session = session;
                        imageTransfer.name = splashName;
                        splashStrategy.imageTransfer = imageTransfer;
                        imageTransfer.callback = new IndexedCallback(5, splashStrategy, intentBuilder, switchRunnable);
                        ((SplashSaveTask) imageTransfer.worker).execute(new Void[0]);
                        return;
                    }
                    launcher.launchInSession(intentBuilder, onLaunched);
                    return;
                }
                com.appsflyer.internal.l.e("mSession is null in launchWhenSessionEstablished");
                return;

            case 13:
                CustomTabLauncher launcher2 = (CustomTabLauncher) this.target;
                FallbackLauncher fallbackLauncher = (FallbackLauncher) this.arg1;
                LaunchIntentBuilder intentBuilder2 = (LaunchIntentBuilder) this.arg2;
                Runnable onLaunched2 = (Runnable) this.arg3;
                // Hands the launch to the fallback launcher, with the launcher's own context and
                // target instead of a session.
                fallbackLauncher.launch(launcher2.launchContext, intentBuilder2, launcher2.launchTarget, onLaunched2);
                return;
            case 14:
                WebViewClientProxyApi.WebViewClientImpl.b((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.arg1, (Message) this.arg2, (Message) this.arg3);
                return;
            case 15:
                WebViewClientProxyApi.WebViewClientImpl.n((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.arg1, (SslErrorHandler) this.arg2, (SslError) this.arg3);
                return;
            case 16:
                WebViewClientProxyApi.WebViewClientImpl.i((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.arg1, (WebResourceRequest) this.arg2, (WebResourceError) this.arg3);
                return;
            case 17:
                WebViewClientProxyApi.WebViewClientImpl.k((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.arg1, (WebResourceRequest) this.arg2, (WebResourceResponse) this.arg3);
                return;
            case 18:
                AFj1rSDK.f((AFj1rSDK) this.target, (Context) this.arg1, (Runnable) this.arg2, (AFd1zSDK) this.arg3);
                return;
            // Any kind outside 0 to 18 lands here, so an unexpected kind runs this camera action
            // rather than failing.
            default:
                com.ixrevan.sns.internal.core.presentation.camera.l.a((com.ixrevan.sns.internal.core.presentation.camera.l) this.target, (CameraParams) this.arg1, (LifecycleOwner) this.arg2, (Function0) this.arg3);
                return;
        }
    }
}
