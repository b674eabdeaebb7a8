/*
 * Runs one small deferred action chosen by an integer selector, applied to a single target object
 * that the constructor fixes. run() casts the target to the type that the selector expects, then
 * does that one step. The steps include gating on the process lifecycle, retrying video setup,
 * tearing down camera sessions, fading in search bar views, persisting a queue to preferences,
 * settling a side sheet and releasing GL surfaces. A target that does not match its selector fails
 * with ClassCastException only when run() executes. Some branches schedule more work: case 23
 * posts a new instance with selector 22 to the session's executor, and case 11 adds a follow-up
 * task on the recorder's executor.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.Logger;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.appsflyer.AFLogger;
import com.google.android.material.search.SearchBar;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Picks the branch in run(). Values 0 through 28 each have a case, and every other value goes
     * to the default branch.
     */
    public final int type;
    /**
     * The object that the chosen branch casts and acts on. Which type it must be depends entirely
     * on type.
     */
    public final Object target;


    public DispatchRunnable2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type){
            case 0:
                com.google.android.material.timepicker.e timePicker = (com.google.android.material.timepicker.e) target;
                // The call is made only when T1 has the expected subtype. For any other value,
                // including null, this case does nothing.
                if (timePicker.T1 instanceof com.google.android.material.timepicker.i) {
                    ((com.google.android.material.timepicker.i) timePicker.T1).d();
                }
                return;
            case 1:
                ((LogSink) target).result.notImplemented();
                return;
            case 2:
                // If the app process is already at least STARTED, the task is marked foregrounded
                // and resumed at once. Otherwise an observer holding both the task and the
                // lifecycle is registered so it can act later.
                ForegroundTask foregroundTask = (ForegroundTask) target;
                Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    foregroundTask.foregrounded.set(true);
                    foregroundTask.resume();
                } else {
                    // Wait until the process reaches the started state.
                    lifecycle.addObserver(new ForegroundObserver(foregroundTask, lifecycle));
                }
                return;
            case 3:
                ((Finishable) target).finish(true);
                return;
            case 4:
                ((DeferredAction) target).perform();
                return;
            case 5:
                // get() is called only to bring out a failure, and its value is dropped. A
                // cancelled future is skipped because get() would throw CancellationException. Any
                // exception from get() goes to reportFailure and is not rethrown, so this runnable
                // never fails because of the future.
                ObservedFuture future = (ObservedFuture) target;
                if (!future.isCancelled()) {
                    try {
                        future.get();
                    } catch (Exception exception) {
                        MapChecks.reportFailure(exception);
                    }
                }
                return;
            case 6:
                ((io.flutter.plugin.platform.c) target).e(false);
                return;
            case 7:
                ((Preview) target).notifyReset();
                return;
            case 8:
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) target);
                return;
            case 9:
                ProcessingSession processingSession = (ProcessingSession) target;
                Logger.d("ProcessingCaptureSession", "== deInitSession (id=" + processingSession.sessionId + ")");
                processingSession.sessionProcessor.deInitSession();
                return;
            case 10:
                // Throws on whichever thread runs this runnable, with the target as the message.
                // The target must therefore be a String.
                String message = (String) target;
                throw new RuntimeException(message);
            case 11:
                // The retry does nothing if the setup task was cancelled in the meantime.
                // Otherwise it waits for the recorder's pending release to finish, then runs a
                // TripleArgRunnable of kind 4 on the recorder's executor. That runnable gets the
                // same task, surface request and timebase.
                VideoSetupTask setupTask = (VideoSetupTask) ((VideoSetupRetry) target).task;
                if (!setupTask.cancelled) {
                    Logger.d("Recorder", "Retry setupVideo #" + setupTask.retryCount);
                    SurfaceRequest surfaceRequest = (SurfaceRequest) setupTask.surfaceRequest;
                    Timebase timebase = (Timebase) setupTask.timebase;
                    VideoRecorder recorder = (VideoRecorder) setupTask.recorder;
                    recorder.pendingRelease().addListener(new TripleArgRunnable(4, setupTask, surfaceRequest, timebase), recorder.executor);
                    return;
                }
                return;
            case 12:
                ((HandlerThread) target).quit();
                return;
            case 13:
                ((ImageCapture.ScreenFlashListener) target).onCompleted();
                return;
            case 14:
                SearchBar searchBar = (SearchBar) target;
                SearchBarAnimator helper = searchBar.Q;
                Iterator iterator = ((LinkedHashSet) helper.loadCallbacks).iterator();
                if (iterator.hasNext()) {
                    TextUtils2.releaseIfNotNull(iterator.next());
                    throw null;
                }

                View textView = searchBar.getTextView();
                View centerView = searchBar.getCenterView();
                final View leadingView;
                // A leading view exists only when the action menu has more than one child, and it
                // is then the first child. With zero or one child, only the text view fades.
                final ViewGroup menuView = ToolbarViews.actionMenuViewOf(searchBar);
                if (menuView != null && menuView.getChildCount() > 1) {
                    leadingView = menuView.getChildAt(0);
                } else {
                    leadingView = null;
                }
                // The main set waits 250 ms, then fades the text view, and the leading view if
                // there is one, from 0 to 1 over 250 ms. Both animators are added with separate
                // play() calls and have no ordering between them, so they run together.
                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setStartDelay(250);
                final ValueAnimator toolbarFadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                toolbarFadeInAnimator.addUpdateListener(ListUpdater.alphaListener(textView));
                final LinearInterpolator linearInterpolator = Interpolators.LINEAR;
                toolbarFadeInAnimator.setInterpolator(linearInterpolator);
                toolbarFadeInAnimator.setDuration(250L);
                animatorSet.play(toolbarFadeInAnimator);
                if (leadingView != null) {
                    ValueAnimator avatarFadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    avatarFadeInAnimator.addUpdateListener(ListUpdater.alphaListener(leadingView));
                    avatarFadeInAnimator.setInterpolator(linearInterpolator);
                    avatarFadeInAnimator.setDuration(250L);
                    animatorSet.play(avatarFadeInAnimator);
                }

                // The set is stored on the helper before any start, so the listener and the helper
                // both refer to the same instance.
                animatorSet.addListener(new ClearingAnimatorListener(helper, 0));
                helper.loadAnimatorSet = animatorSet;
                // Alpha is set to 0 before any animation starts, so these views stay hidden during
                // the start delays.
                textView.setAlpha(0.0f);
                if (leadingView != null) {
                    leadingView.setAlpha(0.0f);
                }
                // With a center view, it fades in and then fades out, and the main set is passed
                // to the listener instead of being started here. With fadeInEnabled, it shows from
                // 500 ms, is opaque at 750 ms, starts fading at 1500 ms and is gone at 1750 ms.
                // Without fadeInEnabled, it appears at once and is gone at 1000 ms.
                if (centerView != null) {
                    centerView.setAlpha(0);
                    centerView.setVisibility(0);
                    ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    showAnimator.addUpdateListener(ListUpdater.alphaListener(centerView));
                    showAnimator.setInterpolator(linearInterpolator);
                    long showDuration = helper.fadeInEnabled ? 250 : 0;
                    showAnimator.setDuration(showDuration);
                    showAnimator.setStartDelay(helper.fadeInEnabled ? 500 : 0);
                    ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                    hideAnimator.addUpdateListener(ListUpdater.alphaListener(centerView));
                    hideAnimator.setInterpolator(linearInterpolator);
                    hideAnimator.setDuration(250L);
                    hideAnimator.setStartDelay(750L);
                    AnimatorSet expandCenterViewAnimatorSet = new AnimatorSet();
                    expandCenterViewAnimatorSet.playSequentially(showAnimator, hideAnimator);
                    helper.centerViewAnimatorSet = expandCenterViewAnimatorSet;
                    expandCenterViewAnimatorSet.addListener(new ChainedAnimatorListener(2, centerView, animatorSet));
                    expandCenterViewAnimatorSet.start();
                } else {
                    animatorSet.start();
                }
                return;
            case 15:
                // Joins the deque into one string, with the separator after every entry including
                // the last. For example, entries "a" and "b" with separator "," give "a,b,", and
                // an empty deque writes "". Locking the deque keeps the snapshot consistent with
                // other code that locks it. apply() writes asynchronously.
                PersistedQueue queue = (PersistedQueue) target;
                synchronized ((ArrayDeque<String>) queue.entries) {
                    SharedPreferences.Editor editor = ((SharedPreferences) queue.preferences).edit();

                    String str = (String) queue.key;
                    StringBuilder sb = new StringBuilder();
                    Iterator<String> it = ((ArrayDeque<String>) queue.entries).iterator();
                    while (it.hasNext()) {
                        sb.append(it.next());
                        sb.append((String) queue.separator);
                    }
                    editor.putString(str, sb.toString()).apply();
                }
                return;
            case 16:
                // posted is cleared first, so another settle pass can be posted while this one
                // runs.
                SettlingTracker tracker = (SettlingTracker) target;
                tracker.posted = false;

                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) tracker.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper is still settling, this keeps moving toward targetState.
                // Otherwise targetState is committed only when field h equals 2.
                if (dragHelper != null && dragHelper.isSettling()) {
                    int i = tracker.targetState;
                    tracker.settleTo(i);
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.setStateInternal(tracker.targetState);
                }
                return;
            case 17:
                // The start request is always recorded. Audio actually starts here only when the
                // state is already STARTED; in any other state the request is just kept.
                AudioSourceController audioSourceController = ((AudioSourceHolder) target).controller;
                audioSourceController.startRequested = true;
                if (audioSourceController.state == AudioSourceState.STARTED) {
                    audioSourceController.startAudio();
                }
                return;
            case 18:
                SphericalGLSurfaceView sphericalGlSurfaceView = (SphericalGLSurfaceView) target;
                Surface surface = sphericalGlSurfaceView.h;
                // Each listener's player is detached before the texture and surface are released,
                // so no player still holds the surface when it is freed.
                if (surface != null) {
                    Iterator<SurfaceListener> it2 = ((CopyOnWriteArrayList<SurfaceListener>) sphericalGlSurfaceView.a).iterator();
                    while (it2.hasNext()) {
                        ((PlayerSurfaceListener) it2.next()).player.attachSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = sphericalGlSurfaceView.g;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Both fields are cleared, so running this case again finds nulls and skips every
                // release.
                sphericalGlSurfaceView.g = null;
                sphericalGlSurfaceView.h = null;
                return;
            case 19:
                ((PendingUpdate) target).apply();
                return;
            case 20:
                SurfaceProcessorNode.c((SurfaceProcessorNode) target);
                return;
            case 21:
                ((androidx.camera.view.b) target).a();
                return;
            case 22: {
                SessionStateCallback stateCallback = (SessionStateCallback) target;
                stateCallback.onSessionFinished(stateCallback);
                return;
            }
            case 23:
                // checkNotNull fails with its message if openCaptureSession has not set
                // sessionCompat. The session is added to closingSessions under the repository lock
                // before the camera session is closed. Then a selector-22 instance is posted, so
                // onSessionFinished runs afterwards on the session's executor.
                CaptureSessionImpl sessionImpl = (CaptureSessionImpl) target;
                sessionImpl.log("Session call super.close()");
                Checks.checkNotNull(sessionImpl.sessionCompat, "Need to call openCaptureSession before using this API.");
                SessionRepository repository = sessionImpl.repository;
                synchronized (repository.lock) {
                    ((LinkedHashSet) repository.closingSessions).add(sessionImpl);
                }
                ((CameraCaptureSession) ((SessionCompatImpl) sessionImpl.sessionCompat.impl).captureSession).close();
                sessionImpl.executor.execute(new DispatchRunnable2(sessionImpl, 22));
                return;
            case 24:
                // The view is removed only when its parent is a ViewGroup. A view with no parent
                // is left alone.
                View view = ((ViewRemoval) target).view;
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                return;
            case 25:
                ((ResettableUseCase) target).notifyReset();
                return;
            case 26:
                ((PendingOperation) target).completer.resolve(null);
                return;
            case 27:
                // Logs a warning that includes the intent's action, then completes the result with
                // null. trySetResult does not throw if the result was already set.
                ServiceIntentRequest request = (ServiceIntentRequest) target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                request.result.trySetResult(null);
                return;
            case 28:
                // The follow-up is put on the registry's task queue instead of running inline on
                // this thread.
                Registry registry = (Registry) target;
                ((TaskQueue) registry.taskQueue).enqueue(new IndexedRunnable(registry, 16));
                return;
            // Every unlisted selector ends here, so the target must be a Function1.
            default:
                AFLogger.b((Function1) target);
        }
    }
}
