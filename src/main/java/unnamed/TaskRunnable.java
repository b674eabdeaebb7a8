/*
 * Packs many unrelated small tasks into one Runnable: kind picks the branch in run, and primary
 * and secondary carry that branch's two operands, cast there to the types it expects. The
 * constructors fix kind, so operands of the wrong type show up as a ClassCastException inside run
 * rather than at construction. Some branches post this same instance again (swipe settling, audio
 * polling, dispatcher batching), so an instance is reused across runs. drainQueue and toString
 * serve kind 17, private helpers hold the longer branches, and the two static counters are shared
 * by every instance.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeHTMLView;
import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.zabs;
import com.google.android.gms.common.api.internal.zacm;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.mlkit.common.MlKitException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class TaskRunnable implements Runnable {

  /**
   * First operand; its type depends on kind and it is only cast inside run.
   */
  public Object primary;
  /**
   * Second operand; drainQueue and the kind 11 loop also overwrite it with the runnable currently
   * being executed.
   */
  public Object secondary;
  /**
   * Shared by all instances and changed only by kind 20; from the starting values they stay within
   * 0..127 because of the % 128.
   */
  public static int slotCount = 1;
  public static int slotIndex = 0;

  /**
   * Builds the kind 0 failure-resolution task; a null callback throws here instead of later inside
   * run.
   */
  public TaskRunnable(ErrorResolutionCallback primary, FailureRecord secondary) {
    kind = 0;
    this.primary = Objects.requireNonNull(primary);
    this.secondary = secondary;
  }

  /**
   * General constructor; the caller must supply operands whose runtime types match what run casts
   * for this kind.
   */
  public TaskRunnable(int kind, Object primary, Object secondary) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
  }

  public TaskRunnable(Object secondary, int kind, Object primary, boolean marker) {
    this.kind = kind;
    this.secondary = secondary;
    this.primary = primary;
  }

  /**
   * Leaves both operands null; the public fields must be set before run for any kind that reads
   * them.
   */
  public TaskRunnable(int kind) {
    this.kind = kind;
  }

  /**
   * Worker for a serial queue (kind 17); secondary starts null and drainQueue fills it with each
   * task as it runs.
   */
  public TaskRunnable(SerialTaskQueue queue) {
    kind = 17;
    primary = queue;
  }

  /**
   * Settling step for a swipe-dismiss drag (kind 18); secondary is the view whose animation frames
   * run this task again.
   */
  public TaskRunnable(SwipeDismissBehavior primary, View secondary, boolean tap) {
    kind = 18;
    this.primary = primary;
    this.secondary = secondary;
  }

  /**
   * Final, so each constructor assigns it exactly once even though it is declared after them.
   */
  public final int kind;

  @Override
  public final void run() {
    switch (kind) {
      // Tries these in order: a resolution intent, the availability error dialog, a progress
      // dialog for code 18, and last, handing the failure back to the manager. Nothing happens
      // unless the callback is started.
      case 0:
        {
          boolean isResolution;
          ErrorResolutionCallback callback = (ErrorResolutionCallback) primary;
          if (!callback.started) {
            return;
          }
          FailureRecord failureRecord = (FailureRecord) secondary;
          ConnectionStatus resolution = failureRecord.status;

          isResolution = resolution.hasResolution();
          if (isResolution) {
            LifecycleHost lifecycleHost = callback.mLifecycleFragment;
            Activity activity = callback.getActivity();
            PendingIntent pendingIntent = resolution.resolutionIntent;
            // Throws at once if the status reports a resolution but carries no intent.
            Checks.checkNotNull(pendingIntent);
            lifecycleHost.startActivityForResult(
              GoogleApiActivity.zaa(activity, pendingIntent, failureRecord.clientId, false),
              1
            );
            return;
          } else if (callback.availability.getErrorIntent(
            callback.getActivity(),
            resolution.errorCode,
            null
          ) != null) {
            // An error intent exists, so the availability helper shows its error dialog and the
            // branch ends.
            callback.availability.showErrorDialog(
              callback.getActivity(),
              callback.mLifecycleFragment,
              resolution.errorCode,
              callback
            );
            return;
          } else if (resolution.errorCode == 18) {
            Activity baseContext = callback.getActivity();

            ProgressBar progressBar = new ProgressBar(
              baseContext,
              null,
              android.R.attr.progressBarStyleLarge
            );
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
            builder.setView(progressBar);
            builder.setMessage(ErrorStrings.getErrorMessage(baseContext, 18));
            builder.setPositiveButton("", null);
            AlertDialog create = builder.create();
            AvailabilityHelper.showDialog(baseContext, create, "GooglePlayServicesUpdatingDialog", callback);

            Context applicationContext = callback.getActivity().getApplicationContext();
            PackageAddedCallback packageAddedCallback = new PackageAddedCallback(this, create);

            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            intentFilter.addDataScheme("package");

            zabs receiver = new zabs(packageAddedCallback);
            ContextCompat.registerReceiver(applicationContext, receiver, intentFilter, 2);

            receiver.zaa(applicationContext);
            // If the package is not updating anymore, the receiver will get no broadcast, so the
            // stored failure is cleared, message 3 goes to the manager's handler, the dialog is
            // dismissed if shown and receiver.zab() is called.
            if (!PackageChecks.isPackageUpdating(applicationContext)) {
              ErrorResolutionCallback currentCallback = (ErrorResolutionCallback) primary;
              currentCallback.failureRef.set(null);

              Handler handler = currentCallback.manager.handler;
              handler.sendMessage(handler.obtainMessage(3));
              if (create.isShowing()) {
                create.dismiss();
              }
              receiver.zab();
            }
            return;
          } else {
            // Any other error goes back to the manager with the client id, after the stored
            // failure is cleared.
            int requestId = failureRecord.clientId;

            callback.failureRef.set(null);
            callback.manager.resolveFailure(resolution, requestId);
            return;
          }
        }

      case 27:
        {
          finishIfLast();
          break;
        }
      case 28:
        {
          timeoutRequest();
          break;
        }
      // Wraps a callable for a task source: an MlKitException passes through unchanged, any other
      // exception is wrapped with code 13, and a result is set only when call returns normally.
      case 25:
        {
          Callable callable = (Callable) secondary;
          TaskCompletionSource taskCompletionSource = (TaskCompletionSource) primary;

          Object result;
          try {
            result = callable.call();

          } catch (MlKitException mlKitException) {
            taskCompletionSource.setException(mlKitException);
            return;
          } catch (Exception unexpectedException) {
            taskCompletionSource.setException(
              new MlKitException(
                "Internal error has occurred when executing ML Kit tasks",
                13,
                unexpectedException));
            return;
          }

          taskCompletionSource.setResult(result);
          return;
        }
      // A cancelled task only frees the loader's cancelling slot and starts the pending task. A
      // live task publishes its value only if it is still current and the loader is not abandoned.
      // A task that is neither current nor cancelling is just marked FINISHED, like every other.
      case 14:
        {
          LoadTask loadTask = (LoadTask) primary;
          Object value = secondary;
          if (loadTask.cancelled.get()) {
            LiveDataLoader loader = loadTask.loader;
            if (loader.cancellingTask == loadTask) {
              SystemClock.uptimeMillis();
              loader.cancellingTask = null;
              loader.executePendingTask();
            }
          } else {
            LiveDataLoader loader2 = loadTask.loader;
            if (loader2.currentTask == loadTask) {
              if (!loader2.abandoned) {
                SystemClock.uptimeMillis();
                loader2.currentTask = null;
                MutableLiveData mutableLiveData = loader2.liveData;
                if (mutableLiveData != null) {
                  // setValue may only be called on the main thread, so other threads use
                  // postValue, which delivers the value later on the main thread.
                  if (Looper.myLooper() == Looper.getMainLooper()) {
                    mutableLiveData.setValue(value);
                  } else {
                    mutableLiveData.postValue(value);
                  }
                }
              }
            } else if (loader2.cancellingTask == loadTask) {
              SystemClock.uptimeMillis();
              loader2.cancellingTask = null;
              loader2.executePendingTask();
            }
          }
          loadTask.status = TaskStatus.FINISHED;
          break;
        }
      // Finishes a service connection: nothing happens if the client entry is gone, a non-zero
      // error code is reported as a failure, and otherwise the remote service is fetched. A client
      // that needs sign-in fetches it only when an account accessor is present; other clients
      // fetch it with no accessor.
      case 21:
        {
          ConnectionStatus result2 = (ConnectionStatus) secondary;
          ServiceConnectionState connectionState = (ServiceConnectionState) primary;
          ApiManager apiManager = (ApiManager) connectionState.manager;
          ApiClient apiClient = (ApiClient) connectionState.client;
          ClientEntry clientEntry =
            (ClientEntry) apiManager.clients.get((ApiKey) connectionState.apiKey);
          if (clientEntry == null) {
            break;
          }
          if (result2.errorCode != 0) {
            clientEntry.onConnectionFailed(result2, null);
            return;
          }
          connectionState.resolved = true;
          if (apiClient.requiresSignIn()) {
            if (connectionState.resolved) {
              IAccountAccessor accountAccessor = (IAccountAccessor) connectionState.accountAccessor;
              if (accountAccessor != null) {
                ((RemoteServiceClient) apiClient).getRemoteService(accountAccessor, (Set) connectionState.scopes);
                break;
              }
            }
            break;
          }
          try {
            Set set = apiClient.requiresSignIn() ? apiClient.requiredScopes : Collections.EMPTY_SET;

            ((RemoteServiceClient) apiClient).getRemoteService(null, set);
            break;
          } catch (SecurityException e) {
            Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
            apiClient.disconnect("Failed to get service from broker.");
            clientEntry.onConnectionFailed(new ConnectionStatus(10, null, null), null);
            return;
          }
        }
      // Keeps posting itself on the view's animation frames while the drag helper is still
      // settling; the chain stops once settling ends or there is no helper.
      case 18:
        {
          SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) primary;

          DragHelper dragHelper = swipeDismissBehavior.a;
          if (dragHelper != null && dragHelper.continueSettling()) {
            View view = (View) secondary;
            WeakHashMap weakHashMap = ViewCompatState.viewPropertyMap;
            view.postOnAnimation(this);
            return;
          }
          break;
        }
      // Calls two static steps on the same view in fixed order, the first with the challenge data
      // and the second without.
      case 4:
        {
          ChallengeHTMLView challengeHTMLView = (ChallengeHTMLView) primary;

          ChallengeHTMLView.cca_continue(challengeHTMLView, (ChallengeData) secondary);
          ChallengeHTMLView.cca_continue(challengeHTMLView);
          break;
        }
      case 5:
        {
          ChallengeNativeView challengeNativeView = (ChallengeNativeView) primary;
          ChallengeNativeView.getInstance(challengeNativeView, (ChallengeData) secondary);

          ChallengeNativeView.CardinalRenderType(challengeNativeView);
          break;
        }
      // Puts the bitmap on the holder's image view and turns on bounds adjustment, updating the
      // shared counters around it.
      case 20:
        {
          Bitmap bitmap = (Bitmap) secondary;

          int index = slotIndex;
          // (a & b) + (a | b) equals a + b. From slotIndex 0 this gives 69, so slotCount becomes
          // 69, and the second step gives (69 + 104 - 1) % 128 = 44 for slotIndex.
          int mixed = (index & 0x45) + (index | 0x45);
          slotCount = mixed % 128;
          int parity = mixed % 2;
          ChallengeImageHolder imageHolder = (ChallengeImageHolder) primary;
          ChallengeImageHolder.imageViewOf(imageHolder).setCCAImageBitmap(bitmap);

          ChallengeImageHolder.imageViewOf(imageHolder).setAdjustViewBounds(true);
          int count = slotCount;
          int mixed2 = (count & 0x68) + (count | 0x68) - 1;
          slotIndex = mixed2 % 128;
          if (mixed2 % 2 != 0) {
            throw null;
          }
          break;
        }
      // The target changes only when the update carries a style; a null style leaves it as it was.
      case 22:
        {
          StyleUpdate styleUpdate = (StyleUpdate) secondary;
          StyleTarget styleTarget = (StyleTarget) primary;

          StyleInfo styleInfo = styleUpdate.style;
          if (styleInfo != null) {
            styleTarget.applyTarget(styleInfo.target);
          }
          break;
        }
      // Resumes the continuation with Unit through resumeUndispatched on the given dispatcher.
      case 16:
        {
          ResumeContinuation2 resumeContinuation = (ResumeContinuation2) primary;
          resumeContinuation.resumeUndispatched((BaseDispatcher) secondary, Unit.INSTANCE);
          break;
        }
      case 26:
        {
          onServiceConnected();
          break;
        }
      // Resumes the intercepted continuation with a failure result, so the suspended caller sees
      // the exception thrown at its suspension point.
      case 10:
        {
          Continuation intercepted = IntrinsicsKt.intercepted((SuspendTask) secondary);
          Exception exception = (Exception) primary;
          ResultCompanion companion = Result.Companion;
          intercepted.resumeWith(Result.constructor_impl(kotlin.ResultKt.createFailure(exception)));
          break;
        }
      // Polls the audio mode while monitoring is on, forwards each reading and posts itself again
      // after pollIntervalMs; once monitoring is off, nothing posts it again and the polling ends.
      case 6:
        {
          DeviceSignalManager deviceSignalManager = (DeviceSignalManager) secondary;
          if (deviceSignalManager.monitoring) {
            int mode = ((AudioManager) primary).getMode();

            ((DeviceSignalManager) secondary).onAudioModeChanged(mode);

            deviceSignalManager.handler.postDelayed(this, deviceSignalManager.pollIntervalMs);
            return;
          }
          break;
        }
      // Creates the view model's callback lazily, so the success result always has a receiver.
      case 2:
        {
          AuthViewModel viewModel = ((AuthFragment) primary).viewModel;
          if (viewModel.callback == null) {
            viewModel.callback = new AuthCallback();
          }
          viewModel.callback.onAuthenticationSucceeded((AuthResult) secondary);
          break;
        }
      case 23:
        {
          ((zacm) primary).zae((ApiResult) secondary);
          break;
        }
      // Drains the reference queue until the tracked set is empty. remove blocks until a reference
      // is enqueued, and interrupts are swallowed so the loop keeps waiting.
      case 24:
        {
          ReferenceQueue referenceQueue = (ReferenceQueue) secondary;
          Set trackedReferences = (Set) primary;
          while (!trackedReferences.isEmpty()) {
            try {
              // A reference is cleared only if it was still in its owners set, so a reference seen
              // twice is handled once.
              TrackedReference reference = (TrackedReference) referenceQueue.remove();
              if (reference.owners.remove(reference)) {
                reference.clear();

                reference.payload.getClass();
              }
            } catch (InterruptedException ignored) {
            }
          }
          break;
        }
      // Saves the string to shared preferences when they exist, and writes it to a file in a
      // dot-prefixed folder under the public DCIM directory. FileOutputStream truncates, so
      // earlier file content is replaced; write failures are only logged.
      case 7:
        {
          DfpIdentityHelper dfpIdentityHelper = (DfpIdentityHelper) primary;
          String str = (String) secondary;
          SharedPreferences sharedPreferences = (SharedPreferences) dfpIdentityHelper.target;
          if (sharedPreferences != null) {
            sharedPreferences.edit().putString("dfp.value.save.key.v4", str).apply();
          }

          File directory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM + "/.zoloz/temp2");
          if (!directory.exists()) {
            directory.mkdirs();
          }
          File configFile = new File(directory, "configv4.txt");
          try {
            configFile.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(configFile);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream)) {
              outputStreamWriter.append(str);
              outputStreamWriter.close();
              fileOutputStream.flush();
              fileOutputStream.close();
            }
            break;
          } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            break;
          }
        }
      // Applies a diff only if no newer diff has started since this job, checked by comparing
      // generations; stale results are dropped. The list is swapped before updates are dispatched,
      // so the callback sees the new list, and the change hook receives the previous read-only
      // list.
      case 1:
        {
          DiffJob diffJob = (DiffJob) primary;
          ListDiffer differ = diffJob.differ;
          if (differ.maxGeneration == diffJob.generation) {
            List list = diffJob.newList;
            DiffOutcome diffOutcome = (DiffOutcome) secondary;
            List previousList = differ.readOnlyList;
            differ.list = list;
            differ.readOnlyList = Collections.unmodifiableList(list);
            diffOutcome.dispatchUpdatesTo(differ.updateCallback);
            differ.onCurrentListChanged(previousList);
          }
          break;
        }
      // Notifies the request's listener, if it has one, of the loaded typeface.
      case 3:
        {
          TypefaceRequest typefaceRequest = (TypefaceRequest) secondary;
          Typeface typeface = (Typeface) primary;
          TypefaceListener listener = (TypefaceListener) typefaceRequest.listener;
          if (listener != null) {
            listener.onTypefaceLoaded(typeface);
          }
          break;
        }
      // Before the session token is set, each queued extras bundle gets the token's binder. The
      // queue is emptied either way, so without a binder the bundles are dropped unchanged.
      case 13:
        {
          MediaSessionCompat$Token mediaSessionCompat$Token = (MediaSessionCompat$Token) secondary;
          ComponentHolder componentHolder = (ComponentHolder) primary;
          ArrayList pendingExtras = (ArrayList) componentHolder.pendingExtras;
          if (!pendingExtras.isEmpty()) {
            IInterface extraBinder = mediaSessionCompat$Token.b;
            if (extraBinder != null) {
              for (Bundle bundle : (ArrayList<Bundle>) pendingExtras) {
                bundle.putBinder("extra_session_binder", extraBinder.asBinder());
              }
            }
            pendingExtras.clear();
          }
          ((androidx.media.f) componentHolder.service).setSessionToken((MediaSession.Token) mediaSessionCompat$Token.a);
          break;
        }
      // Creates the shared store lazily with double-checked locking, then, holding the store's
      // lock, prunes expired files and uploads each remaining log file.
      case 12:
        {
          if (((LogUploadManager) primary).store == null) {
            StoreConfig storeLock = ((LogUploadManager) primary).storeLock;
            synchronized (storeLock) {
              if (((LogUploadManager) primary).store == null) {
                ((LogUploadManager) primary).storeLock.getClass();
                ((LogUploadManager) primary).store = new ObjectWrapper(15);
              }
            }
          }
          ObjectWrapper objectWrapper = ((LogUploadManager) primary).store;
          File directory = (File) secondary;
          synchronized (objectWrapper) {
            objectWrapper.pruneExpiredFiles(directory);
            File[] listFiles = directory.listFiles((LogFileFilter) objectWrapper.secondary);
            if (listFiles != null && listFiles.length > 0) {
              for (File logFile : listFiles) {
                int attempts = 0;
                try {
                  boolean uploaded;
                  // Each file gets at most three upload attempts and is deleted after the first
                  // success; an exception abandons only that file, and the loop moves on.
                  do {
                    uploaded = ObjectWrapper.uploadLog(logFile, ObjectWrapper.gzipFileContent(logFile));
                    if (uploaded) {
                      logFile.delete();
                    }
                    attempts++;
                  } while (!uploaded && attempts < 3);
                } catch (Exception ignored) {
                }
              }
            }
          }
          break;
        }
      // Handles any kind without its own case. The current thread is recorded as the runner; if
      // another thread is already recorded, an illegal-state error is thrown instead of running.
      default:
        {
          MatrixUtils matrixUtils = (MatrixUtils) secondary;
          Runnable runnable = (Runnable) primary;
          AtomicReference atomicReference = (AtomicReference) matrixUtils.runningThread;
          if (((Thread) atomicReference.getAndSet(Thread.currentThread())) == null) {
            try {
              runnable.run();
            } catch (Throwable failure) {
              try {
                atomicReference.set(null);
                matrixUtils.onTaskFinished();
              } catch (Throwable cleanupFailure) {
                try {
                  Object[] args = {cleanupFailure};
                  Class[] parameterTypes = {Throwable.class};

                  // On failure the slot is cleared and onTaskFinished runs anyway; if that cleanup
                  // also throws, its error is attached as suppressed to the original failure
                  // before rethrow.
                  Throwable.class.getDeclaredMethod("addSuppressed", parameterTypes).invoke(failure, args);
                } catch (Exception ignored) {
                }
              }
              throw failure;
            }
            atomicReference.set(null);
            matrixUtils.onTaskFinished();
          } else {
            ThrowUtils.throwIllegalState();
          }
          break;
        }
      // Optionally forbids network access on this thread with a death penalty; the thread policy
      // stays in place after the task.
      case 9:
        {
          StrictThreadTask threadTask = (StrictThreadTask) primary;
          if (threadTask.preventNetwork) {
            StrictMode.setThreadPolicy(
              new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
          }

          try {
            ((Runnable) secondary).run();
          } catch (Throwable failure) {
            threadTask.throwableStrategy.getClass();
            // A throwable from the task is swallowed and logged only when ERROR logging is enabled
            // for the tag.
            if (Log.isLoggable("GlideExecutor", 6)) {
              Log.e("GlideExecutor", "Request threw uncaught throwable", failure);
              break;
            }
          }
          break;
        }
      // An Error escaping a task resets the queue to IDLE under its lock, so a later worker can
      // claim it, then rethrows.
      case 17:
        {
          try {
            drainQueue();
          } catch (Error error) {
            synchronized (((SerialTaskQueue) primary).queue) {
              ((SerialTaskQueue) primary).state = WorkerState.IDLE;
              throw error;
            }
          }
          break;
        }
      case 15:
        {
          ((ResultConsumer) secondary).accept(primary);
          break;
        }
      case 19:
        {
          completeCallable();
          break;
        }
      // Runs the limited dispatcher's tasks in a loop, passing each failure to the coroutine
      // exception handler so one bad task does not stop the worker; it returns when nextTask finds
      // none. Once 16 tasks have run, each further task checks whether the delegate wants a
      // dispatch. Any throwable escaping the loop decrements the running-worker count before it is
      // rethrown.
      case 11:
        {
          int nTasksProcessed = 0;

          try {
            while (true) {
              try {
                Runnable runnable2 = (Runnable) secondary;
                runnable2.run();
              } catch (Throwable failure) {
                CoroutineExceptions.handle(EmptyCoroutineContext.INSTANCE, failure);
              }
              Runnable runnable3 = ((LimitedTaskDispatcher) primary).nextTask();
              if (runnable3 == null) {
                return;
              }
              secondary = runnable3;
              nTasksProcessed++;
              // Yield the worker to the underlying dispatcher after a batch of tasks
              if (nTasksProcessed >= 16) {
                LimitedTaskDispatcher dispatcher = (LimitedTaskDispatcher) primary;
                if (DispatchHelpers.isDispatchNeeded(dispatcher.delegate, dispatcher)) {
                  DispatchHelpers.dispatch(((LimitedTaskDispatcher) primary).delegate, (LimitedTaskDispatcher) primary, this);
                  return;
                }
              }
            }

          } catch (Throwable failure) {
            LimitedTaskDispatcher dispatcher2 = (LimitedTaskDispatcher) primary;
            synchronized (dispatcher2.workerLock) {
              LimitedTaskDispatcher.RUNNING_WORKERS.decrementAndGet(dispatcher2);
            }
            throw failure;
          }
        }
      // Must run on the main thread: records the first draw in the tracer and in the listener
      // state, removes the draw listener and clears the pending actions.
      case 8:
        {
          StartupTracer tracer = StartupTracer.getInstance();
          ThreadAsserts.assertMainThread();
          tracer.firstDrawSeen.set(true);

          ((DrawState) ((FirstDrawListener) primary).state).drawn = true;

          View view = ((FirstDrawListener) primary).view;
          view.getViewTreeObserver().removeOnDrawListener((FirstDrawListener) secondary);

          ((DrawState) ((FirstDrawListener) primary).state).pendingActions.clear();

          break;
        }
    }
  }

  /**
   * Completes the holder's task with the callable's result under the task lock and wakes waiters
   * and listeners; a task that is already complete keeps its first result. Any exception sends the
   * holder to fail instead.
   */
  private void completeCallable() {
    try {
      BarcodeResultHolder holder = (BarcodeResultHolder) secondary;
      Object result = ((Callable) primary).call();
      TaskState taskState = (TaskState) holder.task;
      synchronized (taskState.lock) {
        if (!taskState.complete) {
          taskState.complete = true;
          taskState.result = result;
          taskState.lock.notifyAll();
          taskState.notifyListeners();
        }
      }
    } catch (Exception exception) {
      ((BarcodeResultHolder) secondary).fail();
    }
  }

  /**
   * Holding the connection's lock, a null binder or a failed messenger creation fails the
   * connection with code 0; otherwise state becomes 2 and a kind 1 ConnectionTask is queued on the
   * owner's executor.
   */
  private void onServiceConnected() {
    IBinder iBinder = (IBinder) primary;
    MessengerConnection connection = (MessengerConnection) secondary;
    synchronized (connection) {
      if (iBinder == null) {
        connection.fail(0, "Null service connection");
        return;
      }
      try {
        connection.messenger = new IpcMessenger(iBinder);
      } catch (RemoteException remoteException) {
        connection.fail(0, remoteException.getMessage());
        return;
      }
      connection.state = 2;
      ConnectionTask connect = new ConnectionTask(connection, 1);
      ((ScheduledExecutorService) connection.owner.executor).execute(connect);
    }
  }

  /**
   * Releases one reference. The count reaching 0 shuts the resource down and marks the registry
   * inactive, for example 1 to 0. Any non-negative count also clears both caches and completes the
   * task with null, for example 2 to 1 only clears and completes. A negative count throws an
   * illegal state.
   */
  private void finishIfLast() {
    SharedResourceRegistry registry = (SharedResourceRegistry) secondary;
    TaskCompletionSource taskCompletionSource = (TaskCompletionSource) primary;
    int decrementAndGet = registry.refCount.decrementAndGet();
    if (decrementAndGet >= 0) {
      if (decrementAndGet == 0) {
        synchronized (registry) {
          SharedResourceRegistry.released = true;
          registry.resource.shutdown();
        }
        registry.active.set(false);
      }
      ModelCache.entries.clear();
      TypeCache.cache.clear();
      taskCompletionSource.setResult(null);
      return;
    }
    ThrowUtils.throwIllegalState();
  }

  /**
   * Handles a request id that is still pending: it is removed, failed with code 3, and then
   * unbindIfIdle is called. An id already absent from the pending requests is ignored.
   */
  private void timeoutRequest() {
    PendingRequest request = (PendingRequest) primary;
    MessengerConnection connection = (MessengerConnection) secondary;
    int requestId = request.requestId;
    synchronized (connection) {
      SparseArray pendingRequests = connection.pendingRequests;

      PendingRequest pending = (PendingRequest) pendingRequests.get(requestId);
      if (pending == null) {
        return;
      }
      // The extra 20 covers the length of the "Timing out request: " prefix, so id 42 gives a
      // capacity of 22.
      int length = String.valueOf(requestId).length();
      Log.w(
        "MessengerIpcClient",
        new StringBuilder(length + 20).append("Timing out request: ").append(requestId).toString()
        );
      pendingRequests.remove(requestId);
      pending.failWith(new ErrorCodeException(3, "Timed out waiting for response", null));
      connection.unbindIfIdle();
    }

  }

  /**
   * Kind 17 reports the running task when one is set and the queue state otherwise; every other
   * kind uses the default.
   */
  @Override
  public String toString() {
    switch (kind) {
      case 17:
        Runnable runnable = (Runnable) secondary;

        if (runnable == null) {
          return "SequentialExecutorWorker{state=" + ((SerialTaskQueue) primary).state + "}";
        } else {
          return "SequentialExecutorWorker{running=" + runnable + "}";
        }

      default:
        return super.toString();
    }
  }

  /**
   * The first pass under the queue lock returns at once if a worker is already RUNNING; otherwise
   * it claims the queue, bumps runCount and sets RUNNING. Tasks are polled under the lock but run
   * outside it, so producers can keep enqueueing, and the worker goes IDLE only on finding the
   * queue empty under that lock. RuntimeExceptions are logged and the loop goes on, while Errors
   * escape to run.
   */
  public void drainQueue() {
    boolean interrupted = false;
    boolean started = false;

    try {
      while (true) {
        synchronized (((SerialTaskQueue) primary).queue) {
          if (!started) {
            SerialTaskQueue taskQueue = (SerialTaskQueue) primary;
            WorkerState workerState = taskQueue.state;
            if (workerState == WorkerState.RUNNING) {
              return;
            }

            taskQueue.runCount += 1L;
            taskQueue.state = WorkerState.RUNNING;
            started = true;
          }

          secondary = (Runnable) ((SerialTaskQueue) primary).queue.poll();
          if (secondary == null) {
            ((SerialTaskQueue) primary).state = WorkerState.IDLE;
            return;
          }
        }
        // Clearing the flag before each task keeps one task's interrupt from leaking into the next
        // one.
        interrupted |= Thread.interrupted();
        try {
          ((Runnable) secondary).run();
        } catch (RuntimeException runtimeException) {
          SerialTaskQueue.logger.log(
            Level.SEVERE,
            "Exception while executing runnable " + ((Runnable) secondary),
            runtimeException
            );
        } finally {
          // Cleared after each task, so toString stops reporting it as running.
          secondary = null;
        }
      }
    } finally {
      // Restore the interrupt flag seen while running tasks
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }

  }
}
