/*
 * Runs one of many unrelated deferred actions, chosen by an integer kind fixed at construction, on
 * a target object and up to two arguments. Each branch casts the three stored Object fields to the
 * types it expects, then does the work inline or passes them to a static helper. The larger inline
 * branches refresh a media queue from a group of ids, rebind a video recorder's encoder session to
 * a new surface request, hand a surface request to a surface-view preview, and register an FTP
 * server socket's protocols. The creator must pair each kind with arguments of matching types.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.EncoderProfilesProxy;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;

import com.appsflyer.internal.AFa1uSDK;
import com.appsflyer.internal.AFd1uSDK;
import com.appsflyer.internal.AFi1aSDK;
import com.appsflyer.internal.AFj1rSDK;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.callback.Callback;
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler;
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler$buildSdk$stateHandler$1;
import com.ixrevan.idensic.mobile.sdk.plugin.bridge.SNSPluginRemoteMethodBridge;
import com.ixrevan.sns.core.data.model.SNSSDKState;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

public final class SwitchRunnable implements Runnable {
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    /**
     * Selects the branch in run(). Values 0 to 24 have their own case, and every other value goes
     * to the default branch. The fields are cast only inside a branch, so a kind paired with
     * arguments of other types fails with ClassCastException only when run() executes.
     */
    public final int kind;


    public SwitchRunnable(int kind, Object target, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Each outer case ends after its own work and none falls into the next, so one run performs
     * exactly one action.
     */
    public final void run() {
        switch (kind) {
            case 0:
                QueueUpdater owner = (QueueUpdater) this.target;
                MediaGroup $currentGroup = (MediaGroup) this.firstArg;
                MediaId $groupMediaId = (MediaId) this.secondArg;
                PlaybackSession session = owner.session;
                List mediaIds = $currentGroup.getMediaIds();
                MediaQueue playlist = session.queue;
                PlayerHandle playerCore = session.player;
                // These getClass calls throw NullPointerException on a null player or queue before
                // any queue field is changed.
                playerCore.getClass();
                playlist.getClass();
                // The item list is always replaced from the group's ids, even when the group holds
                // none.
                playlist.items = com.google.common.collect.z.copyOf(mediaIds);
                // Only a nonempty group moves the playing id to its first entry and the reading id
                // to the group's media id. With an empty group, both keep their earlier values.
                // For ids [a, b], playing becomes a and reading becomes the group id.
                if (!mediaIds.isEmpty()) {
                    playlist.playing = (MediaId) mediaIds.get(0);
                    $groupMediaId.getClass();
                    playlist.reading = $groupMediaId;
                }
                // The current id is derived from the player, items, playing id and period only
                // when none is set, so an existing current entry survives the refresh.
                if (((MediaId) playlist.current) == null) {
                    playlist.current = MediaQueue.findCurrent(playerCore, (com.google.common.collect.z) playlist.items, (MediaId) playlist.playing, (PeriodHolder) playlist.period);
                }
                // The timeline update always runs, whichever branches above were taken.
                playlist.updateTimeline(((PlayerCore) playerCore).getTimeline());
                return;
            case 1:
                CancelInfo cancelInfo = (CancelInfo) this.target;
                ProgressListener $currentCall = (ProgressListener) this.firstArg;
                CallResponse $response = (CallResponse) this.secondArg;
                // Forwards the call and reason held by the target, together with the response, to
                // the listener's onCancel.
                $currentCall.onCancel(cancelInfo.call, cancelInfo.reason, $response);
                return;
            case 2: {
                ChannelHandler handler = (ContactsChannelHandler) this.target;
                Intent intent = (Intent) this.firstArg;
                MethodResult result = (MethodResult) this.secondArg;
                // The activity is started before the result is passed to operation with a null
                // second argument. Cases 3 and 12 perform the same steps.
                handler.activity.startActivity(intent);
                handler.operation(result, null);
                break;
            }
            case 3: {
                ChannelHandler handler = (ContactsChannelHandler) this.target;
                Intent intent = (Intent) this.firstArg;
                MethodResult result = (MethodResult) this.secondArg;
                handler.activity.startActivity(intent);
                handler.operation(result, null);
                break;
            }
            case 4:
                RecorderSurfaceCallback surfaceProvider = (RecorderSurfaceCallback) this.target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.firstArg;
                Timebase timebase = (Timebase) this.secondArg;
                l1:
                if (!surfaceRequest.isServiced()) {
                    EncoderSession videoEncoderSession = ((VideoRecorder) surfaceProvider.recorder).encoderSession;
                    // States 1 and 3 keep the existing session when it already serves this very
                    // request, leaving the labelled block for the warning. With a different
                    // request they fall through into the rebuild shared with states 0, 2 and 4.
                    // Any other ordinal is reported as unhandled.
                    switch (videoEncoderSession.state.ordinal()) {
                        case 1:
                        case 3:
                            if (videoEncoderSession.surfaceRequest == surfaceRequest) {
                                break l1;
                            }
                        case 0:
                        case 2:
                        case 4:
                            VideoRecorder recorder = (VideoRecorder) surfaceProvider.recorder;
                            // The new session is built from the recorder's encoder factory and
                            // executors. The current media spec is then read from its observable
                            // holder.
                            EncoderSession newSession = new EncoderSession(recorder.encoderFactory, recorder.sequentialExecutor, recorder.executor);
                            MediaSpecification mediaSpec = (MediaSpecification) VideoRecorder.getObservableValue(((VideoRecorder) surfaceProvider.recorder).mediaSpec);
                            DynamicRange dynamicRange = surfaceRequest.getDynamicRange();
                            MimeInfo videoEncoderConfig = MimeInfoResolver.resolve(mediaSpec, ((VideoRecorder) surfaceProvider.recorder).encoderProfiles, dynamicRange);
                            VideoSpecification videoEncoderInitInfoCompat = mediaSpec.videoSpec;
                            Size resolution = surfaceRequest.getResolution();
                            Range fpsRange = surfaceRequest.getExpectedFrameRate();

                            boolean isAdjustInputSurfaceDataSpaceEnabled = ((VideoRecorder) surfaceProvider.recorder).adjustDataSpaceEnabled;
                            // A video profile, when present, selects the profile-based resolver.
                            // Otherwise the default resolver works from mime type, timebase, video
                            // spec, resolution, dynamic range and frame range alone. The
                            // resolver's get() yields the encoder config.
                            EncoderConfig withSrgbDataSpace = (EncoderConfig) (videoEncoderConfig.videoProfile != null ? new ProfileConfigResolver(videoEncoderConfig.mimeType, timebase, videoEncoderInitInfoCompat, resolution, (EncoderProfilesProxy.VideoProfileProxy) videoEncoderConfig.videoProfile, dynamicRange, fpsRange) : new DefaultConfigResolver(videoEncoderConfig.mimeType, timebase, videoEncoderInitInfoCompat, resolution, dynamicRange, fpsRange)).get();
                            // The data space is rewritten only when the config leaves it
                            // UNSPECIFIED, adjusting is enabled on the recorder and the quirk is
                            // registered. In every other case the resolved config is kept as it
                            // is.
                            if (withSrgbDataSpace.dataSpace == DataSpace.UNSPECIFIED) {
                                MediaCodecDefaultDataSpaceQuirk mediaCodecDefaultDataSpaceQuirk = QuirksHolder.quirks.get(MediaCodecDefaultDataSpaceQuirk.class);

                                if (isAdjustInputSurfaceDataSpaceEnabled && mediaCodecDefaultDataSpaceQuirk != null) {
                                    DataSpace id = DataSpace.BT709;
                                    // The builder copies every field of the resolved config, so
                                    // the rebuilt config differs only in data space. The copied
                                    // UNSPECIFIED value is overwritten with BT709 just before
                                    // build().
                                    EncoderConfigBuilder toBuilder = new EncoderConfigBuilder();
                                    toBuilder.mimeType = withSrgbDataSpace.mimeType;
                                    toBuilder.profile = withSrgbDataSpace.profile;
                                    toBuilder.inputTimebase = withSrgbDataSpace.inputTimebase;
                                    toBuilder.resolution = withSrgbDataSpace.resolution;
                                    toBuilder.colorFormat = withSrgbDataSpace.colorFormat;
                                    toBuilder.dataSpace = withSrgbDataSpace.dataSpace;
                                    toBuilder.frameRate = withSrgbDataSpace.frameRate;
                                    toBuilder.captureFrameRate = withSrgbDataSpace.captureFrameRate;
                                    toBuilder.iFrameInterval = withSrgbDataSpace.iFrameInterval;
                                    toBuilder.bitrate = withSrgbDataSpace.bitrate;
                                    toBuilder.dataSpace = id;
                                    withSrgbDataSpace = toBuilder.build();
                                }
                            }
                            ((VideoRecorder) surfaceProvider.recorder).encoderConfig = withSrgbDataSpace;
                            AsyncResult future;
                            // A session whose state is not the first ordinal refuses to configure
                            // and yields an already failed future carrying IllegalStateException.
                            // The recorder still adopts the session below.
                            if (newSession.state.ordinal() != 0) {
                                future = Futures.immediateFailedFuture(new IllegalStateException("configure() shouldn't be called in "
                                        + newSession.state));
                            } else {
                                newSession.state = SessionState.INITIALIZING;
                                // The stored request is what states 1 and 3 compare against on a
                                // later run.
                                newSession.surfaceRequest = surfaceRequest;
                                Logger.d("VideoEncoderSession", "Create VideoEncoderSession: " + newSession);
                                // Each of the two completer and future pairs is linked both ways
                                // and gets a fresh cancellation result. An exception while storing
                                // the completer on the session goes into its future instead of
                                // being thrown.
                                Completer releasedCompleter = new Completer();
                                releasedCompleter.cancellationFuture = new SettableResult();
                                CompleterFuture releasedFuture = new CompleterFuture(releasedCompleter);
                                releasedCompleter.future = releasedFuture;
                                releasedCompleter.tag = FutureAdapter.class;
                                try {
                                    newSession.releasedCompleter = releasedCompleter;
                                    releasedCompleter.tag = "ReleasedFuture " + newSession;
                                } catch (Exception e) {
                                    releasedFuture.setException(e);
                                }
                                newSession.releasedFuture = releasedFuture;
                                Completer readyToReleaseCompleter = new Completer();
                                readyToReleaseCompleter.cancellationFuture = new SettableResult();
                                CompleterFuture readyToReleaseFuture = new CompleterFuture(readyToReleaseCompleter);
                                readyToReleaseCompleter.future = readyToReleaseFuture;
                                readyToReleaseCompleter.tag = FutureAdapter.class;
                                try {
                                    newSession.readyToReleaseCompleter = readyToReleaseCompleter;
                                    readyToReleaseCompleter.tag = "ReadyToReleaseFuture " + newSession;
                                } catch (Exception e) {
                                    readyToReleaseFuture.setException(e);
                                }
                                newSession.readyToReleaseFuture = readyToReleaseFuture;
                                // The configure work runs through a SwitchResolver of kind 12
                                // holding the session, request and final config. Its outcome is
                                // also reported to a SwitchFutureCallback of kind 29 on the
                                // session's callback executor.
                                CompleterFuture configureFuture = FutureAdapters.getFuture(new SwitchResolver(12, newSession, surfaceRequest, withSrgbDataSpace));
                                Futures.addCallback(configureFuture, new SwitchFutureCallback(newSession, 29), newSession.callbackExecutor);
                                // The returned view does not propagate cancellation, so cancelling
                                // it leaves the configure work running.
                                future = Futures.nonCancellationPropagating(configureFuture);
                            }
                            VideoRecorder currentRecorder = (VideoRecorder) surfaceProvider.recorder;
                            // The recorder points at the new session on both paths, failed or not.
                            // The recorder callback then handles the future's result on the
                            // sequential executor.
                            currentRecorder.encoderSession = newSession;
                            Futures.addCallback(future, new RecorderFutureCallback(0, surfaceProvider, newSession), currentRecorder.sequentialExecutor);
                            return;
                        default:
                            StateErrors.unhandled(videoEncoderSession.state, "State ", " is not handled");
                            return;
                    }
                }
                // Reached for a request that is already serviced, or for a session in state 1 or 3
                // already serving this request. The request is then ignored with a warning.
                Logger.w("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced() + " VideoEncoderSession: " + ((VideoRecorder) surfaceProvider.recorder).encoderSession + " has been configured with a persistent in-progress recording.");
                return;
            case 5:
                RequestTracker tracker = (RequestTracker) this.target;
                CaptureResultDispatcher dispatcher = (CaptureResultDispatcher) this.firstArg;
                AsyncResult future2 = (AsyncResult) this.secondArg;
                Log.d("RequestMonitor", "RequestListener " + dispatcher + " done " + tracker);
                ((List) tracker.futures).remove(future2);
                return;
            case 6:
                // Requests the permissions using the request code carried by the permission
                // request object.
                ActivityHelper.requestPermissions(
                        (Activity) this.target,
                        (String[]) this.firstArg,
                        ((PermissionRequest) this.secondArg).requestCode
                );
                return;
            case 7:
                ErrorChannelResult channelResult = (ErrorChannelResult) this.target;
                String code = (String) this.firstArg;
                String $message = (String) this.secondArg;
                // A null result drops the error. Otherwise the code and message are reported with
                // null details.
                if (channelResult != null) {
                    channelResult.error(code, $message, null);
                    return;
                }
                return;
            case 8:
                ServerBindTask task = (ServerBindTask) this.target;
                String localAddress = (String) this.firstArg;
                FtpServerSocket socket = (FtpServerSocket) this.secondArg;

                FtpServer myFtpServer = (FtpServer) task.owner.server;
                DataConnectionFactory dataConnectionFactory = myFtpServer.dataConnectionFactory;
                myFtpServer.localAddress = localAddress;
                ProtocolSet supportedProtocols = socket.getProtocols();
                // Protocols are registered under the socket's local port only when the socket
                // reports some, which also marks the factory as having protocols. update() runs
                // either way.
                if (supportedProtocols != null) {
                    Dispatcher dispatchOperation = dataConnectionFactory.dispatcher;
                    int key = socket.getLocalPort();
                    dispatchOperation.registry.protocolsByPort.put(key, supportedProtocols);
                    dataConnectionFactory.hasProtocols = true;
                }
                dataConnectionFactory.update();
                return;
            case 9:
                StreamWriter writer = (StreamWriter) this.target;
                byte[] data = (byte[]) this.firstArg;

                try {
                    // Any exception from the write is swallowed, so the caller never learns
                    // whether the bytes were written.
                    writer.output.write(data);
                } catch (Exception ignored) {
                }
                return;
            case 10:
                SecureCredentialsManager.b((SecureCredentialsManager) this.target, (Callback) this.firstArg, (Map) this.secondArg);
                return;
            case 11:
                ((Activity) this.target).startActivityForResult((Intent) this.firstArg, ((PhotoPickerTarget) this.secondArg).requestCode);
                return;
            case 12: {
                ChannelHandler handler = (ContactsChannelHandler) this.target;
                Intent intent = (Intent) this.firstArg;
                MethodResult result = (MethodResult) this.secondArg;
                handler.activity.startActivity(intent);
                handler.operation(result, null);
                break;
            }
            case 13:
                ((Activity) this.target).startActivityForResult(
                        new Intent(Intent.ACTION_EDIT, (Uri) this.firstArg),
                        ((PhotoPickerTarget) this.secondArg).requestCode
                );
                return;
            case 14:
                SurfaceProcessorNode.a((SurfaceProcessorNode) this.target, (SurfaceEdge) this.firstArg, (Map.Entry) this.secondArg);
                return;


            case 15:
                SurfaceViewHost preview = (SurfaceViewHost) this.target;
                SurfaceRequest surfaceRequest2 = (SurfaceRequest) this.firstArg;
                androidx.camera.view.b completer = (androidx.camera.view.b) this.secondArg;

                SurfaceRequestTracker surfaceViewImplementation = preview.requestTracker;
                // Any earlier request is released first, on every path.
                surfaceViewImplementation.release();
                // A pending invalidate flag is consumed here. The flag is cleared, the new request
                // is invalidated, and nothing from it is stored.
                if (surfaceViewImplementation.needsInvalidate) {
                    surfaceViewImplementation.needsInvalidate = false;
                    surfaceRequest2.invalidate();
                    return;
                }
                surfaceViewImplementation.surfaceRequest = surfaceRequest2;
                surfaceViewImplementation.completer = completer;
                Size size = surfaceRequest2.getResolution();
                surfaceViewImplementation.previewSize = size;
                // surfaceProvided is reset to false after storing the new request, and before
                // completion is tried.
                surfaceViewImplementation.surfaceProvided = false;
                // When completion cannot happen yet, the view's holder is resized to the requested
                // resolution, for example 1920 by 1080, and completion waits for a new surface.
                if (surfaceViewImplementation.tryToComplete()) {
                    return;
                }
                Logger.d("SurfaceViewImpl", "Wait for new Surface creation.");
                surfaceViewImplementation.host.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                return;
            case 16:
                ConnectionManager manager = (ConnectionManager) this.target;
                Connection connection = (Connection) this.firstArg;
                Runnable eventLoop = (Runnable) this.secondArg;
                manager.handle(connection, eventLoop);
                return;
            case 17:
                AtomicBoolean cancelled = (AtomicBoolean) this.target;
                SessionConfig.Builder sessionConfigBuilder = (SessionConfig.Builder) this.firstArg;
                SurfaceUpdateCaptureCallback captureCallback = (SurfaceUpdateCaptureCallback) this.secondArg;

                // The thread check runs before any change, so a call off the main thread fails
                // with nothing altered. The cancelled flag is set before the capture callback is
                // removed from the builder.
                Checks.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread());
                cancelled.set(true);
                sessionConfigBuilder.removeCameraCaptureCallback(captureCallback);
                return;
            case 18:
                Function1 callback = (Function1) this.target;
                byte[] bytes = (byte[]) this.firstArg;
                MethodCall2 methodCall = (MethodCall2) this.secondArg;

                // Reports to the callback a CallResult built from true, the bytes, null, the
                // method call's id and 20.
                callback.invoke(new CallResult(true, bytes, null, methodCall.id, 20));
                return;
            // Cases 19 to 24 and the default branch only cast the stored fields and pass them, in
            // order, to static helpers.
            case 19:
                WebViewClientProxyApi.WebViewClientImpl.e((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.firstArg, (WebResourceRequest) this.secondArg);
                return;
            case 20:
                WebViewClientProxyApi.WebViewClientImpl.s((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.firstArg, (ClientCertRequest) this.secondArg);
                return;
            case 21:
                AFa1uSDK.c((AFa1uSDK) this.target, (Context) this.firstArg, (Intent) this.secondArg);
                return;
            case 22:
                AFd1uSDK.a((AFd1uSDK) this.target, (Throwable) this.firstArg, (String) this.secondArg);
                return;
            case 23:
                AFj1rSDK.d((AFj1rSDK) this.target, (AFi1aSDK) this.firstArg, (Runnable) this.secondArg);
                return;
            case 24:
                MethodCallHandler$buildSdk$stateHandler$1.a((MethodCallHandler) this.target, (SNSSDKState) this.firstArg, (SNSSDKState) this.secondArg);
                return;
            // Every kind outside 0 to 24 lands here, so any unexpected kind still reaches the
            // bridge with these casts.
            default:
                SNSPluginRemoteMethodBridge.a((SNSPluginRemoteMethodBridge) this.target, (String) this.firstArg, (Map) this.secondArg);
                return;
        }
    }
}
