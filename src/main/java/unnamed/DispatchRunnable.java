/*
 * Packs many unrelated deferred actions into one Runnable. In run, kind selects the action and
 * target is the object it acts on, cast to the type that case expects, so a target of the wrong
 * type fails with ClassCastException only when the runnable runs. Most cases make a single
 * delegated call. The longer cases drain a task queue, build an emoji typeface from a fetched
 * font, deliver a player message, check whether an analytics host resolves to a local address,
 * reconnect API clients, or deliver a rendered frame under a semaphore.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.FullyDrawnReporter;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode;
import androidx.fragment.app.FragmentManager;

import com.google.androidbrowserhelper.trusted.LauncherActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.zip.ZipInputStream;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch taken in run. The typed constructors set 13 and 12, and any value without
     * its own case reaches the default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * The dispatcher argument is not stored; only the message is kept, for kind 13.
     */
    public DispatchRunnable(MessageDispatcher dispatcher, PendingPlayerMessage target) {
        this.kind = 13;
        this.target = target;
    }

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Used for kind 12; the registry argument is not stored.
     */
    public DispatchRunnable(Map.Entry target, ListenerRegistry registry) {
        this.kind = 12;
        this.target = target;
    }

    private void doNothing() {}

    /**
     * Fetches the font for the loader held in target, builds an emoji metadata registry from it,
     * and reports the outcome to the loader's callback. It returns at once when no callback is
     * registered. Any failure, including a nonzero fetch result, is caught and passed to onFailed,
     * and cleanUp runs on both outcomes.
     */
    private final void buildEmojiTypeface() {
        final FontMetadataLoader loader = (FontMetadataLoader) target;
        // The callback is read under the loader's lock, the same lock used when results are
        // delivered. The lock is released before the font work, so it is not held during file I/O.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            final FontResult font = loader.fetchFont();
            final int resultCode = font.resultCode;
            if (resultCode == 2) {
                synchronized (loader.lock) {
                }
            }
            // Any fetch result other than 0 becomes an exception, so it reaches the catch below
            // and is reported through onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            Registry registry;
            try {
                // Trace sections are nested and each one is ended in finally, so begin and end
                // calls stay balanced even when a step throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                final FontFetchHelper fontHelper = loader.fontHelper;
                final Context context = loader.context;
                fontHelper.getClass();
                final FontResult[] fonts = new FontResult[] { font };
                Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    typeface = TypefaceFactory.IMPL.createFromFontInfo(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                final MappedByteBuffer buffer = BufferUtils.mapFile(loader.context, font.uri);
                // The registry needs both the mapped font file and the typeface; if either is
                // missing, the load is reported as a failure.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    registry = new Registry(typeface, MetadataReader.read(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock, so a callback cleared during loading is
            // not called.
            synchronized (loader.lock) {
                final LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(registry);
                }
            }
            loader.cleanUp();
        } catch (Throwable t) {
            synchronized (loader.lock) {
                final LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(t);
                }
            }
            loader.cleanUp();
        }
    }

    // Runs the action selected by kind on target.
    @Override
    public final void run() {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final TaskRunner runner = (TaskRunner) target;
                final ArrayList pendingTasks = runner.pendingTasks;
                // Tasks run from the head of the list and are removed only after they finish. The
                // drain stops as soon as pendingError is set and leaves the remaining tasks
                // queued.
                while (!pendingTasks.isEmpty() && runner.pendingError == null) {
                    ((QueuedTask) pendingTasks.get(0)).runnable.run();
                    pendingTasks.remove(0);
                }
                return;
            }
            case 1: {
                final PlaybackAnalytics analytics = (PlaybackAnalytics) target;
                // The event is sent before the listeners are released, so it still reaches them.
                analytics.sendEvent(analytics.currentEventTime(), 1028, new ListenerEvent(2));
                analytics.listeners.release();
                return;
            }
            case 2: {
                final PlaybackPlayer playbackPlayer = (PlaybackPlayer) target;
                // Once elapsedMs reaches 300000, the session is flagged for refresh and the
                // counter restarts from 0; below that threshold nothing changes.
                if (playbackPlayer.elapsedMs >= 300000L) {
                    ((PlayerSession) playbackPlayer.sessionHolder.value).refreshPending = true;
                    playbackPlayer.elapsedMs = 0L;
                }
                return;
            }
            case 3:
                BatchNotifier.notifyItems(4, (ArrayList) target);
                return;
            case 4: {
                final androidx.fragment.app.g controller = (androidx.fragment.app.g) target;
                controller.getClass();
                // This line appears only when verbose fragment logging
                // is enabled.
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for all operations has completed");
                }
                final Iterator iterator = controller.c.iterator();
                while (iterator.hasNext()) {
                    ((EffectHolder) iterator.next()).effect.onTransitionsCompleted(controller);
                }
                return;
            }
            case 5:
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) target);
                return;
            case 6:
                ((SurfaceOutput) target).close();
                return;
            case 7:
                DeferrableSurfaces.a((SurfaceGroup) target);
                return;
            case 8: {
                final AnimatedPanel animatedPanel = (AnimatedPanel) target;
                // The icon state and popupWasShowing both come from a single read of whether the
                // popup is showing, so the two always agree.
                final boolean showing = animatedPanel.autoCompleteView.isPopupShowing();
                animatedPanel.setIconChecked(showing);
                animatedPanel.popupWasShowing = showing;
                return;
            }
            case 9:
                DualSurfaceProcessor.d((DualSurfaceProcessor) target);
                return;
            case 10:
                DualSurfaceProcessorNode.a((DualSurfaceProcessorNode) target);
                return;
            case 11:
                ((PendingAction) target).execute();
                return;
            case 12: {
                final AutoInitController autoInit = ((AutoInitListener) ((Map.Entry) target).getKey()).autoInit;
                // Messaging is started only while auto-init is enabled.
                if (autoInit.isEnabled()) {
                    ((FirebaseMessaging) autoInit.messaging).m();
                }
                return;
            }
            case 13: {
                final PendingPlayerMessage message = (PendingPlayerMessage) target;
                try {
                    if (false) {
                        throw (PlaybackError) null;
                    }
                    synchronized (message) {
                    }
                    try {
                        // markProcessed(true) runs in finally, so the message is marked processed
                        // even if the handler throws.
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markProcessed(true);
                    }
                } catch (PlaybackError error) {
                    // A PlaybackError is logged before being passed to
                    // ThrowUtils.wrapInRuntimeException.
                    PlayerLog.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error);
                    ThrowUtils.wrapInRuntimeException(error);
                }
                return;
            }
            case 14: {
                final WalletProvisioningListener walletProvisioningListener = (WalletProvisioningListener) target;
                // Reports the timed-out wallet check as a failure by posting a result to the main
                // handler, not by calling the listener on this thread.
                walletProvisioningListener.mainHandler.post(new ResultRunnable(walletProvisioningListener, "fail", null, "TIMEOUT", "supportedWallet timed out", 3));
                return;
            }
            case 15:
                ((EngineLoader) ((LoaderInitTask) target).loader).jni.prefetchDefaultFontManager();
                return;
            case 16:
                // Kind 16 does nothing.
                break;
            case 17:
                ((ErrorChannelResult) target).notImplemented();
                break;
            case 18:
                this.buildEmojiTypeface();
                return;
            case 19: {
                final Iterator iterator = ((FragmentManager) target).o.iterator();
                if (iterator.hasNext()) {
                    // Any element in the FragmentManager's o collection counts as unexpected, and
                    // the error built by TextUtils2.unexpectedElement is thrown.
                    throw TextUtils2.unexpectedElement(iterator);
                }
                return;
            }
            case 20:
                FullyDrawnReporter.a((FullyDrawnReporter) target);
                return;
            case 21:
                ((AlipayLaunchCallback) target).start();
                return;
            case 22: {
                final BlockCheck check = (BlockCheck) target;
                final String primaryHost = (String) check.primaryHost;
                final String backupHost = (String) check.backupHost;
                try {
                    System.nanoTime();
                    // The resolved address decides the result: a loopback or any-local wildcard
                    // address counts as blocked, and any other address as not blocked.
                    final InetAddress primaryAddress = InetAddress.getByName(primaryHost);
                    if (!primaryAddress.isLoopbackAddress() && !primaryAddress.isAnyLocalAddress()) {
                        check.blocked = false;
                    } else {
                        String message = primaryHost + " is blocked";
                        boolean blocked = true;
                        // A backup host that resolves normally means only the primary host is blocked.
                        if (!TextUtils.isEmpty(backupHost)) {
                            try {
                                final InetAddress backupAddress = InetAddress.getByName(backupHost);
                                blocked = backupAddress.isLoopbackAddress() || backupAddress.isAnyLocalAddress();
                                if (blocked) {
                                    message = primaryHost + " and " + backupHost + " are blocked";
                                }
                            } catch (Exception e) {
                                // When the backup lookup itself fails, blocked stays true and only
                                // the log message changes.
                                message = primaryHost + " is blocked, backup check failed";
                            }
                        }
                        check.blocked = blocked;
                        if (blocked) {
                            Logger2.log("MixpanelAPI.Message", "AdBlocker is enabled. ".concat(message));
                            primaryAddress.getHostAddress();
                            new IOException(message);
                        } else {
                            Logger2.log("MixpanelAPI.Message", "Primary host blocked, but backup host is available.");
                        }
                    }
                } catch (Exception e) {
                    // If the primary lookup throws, check.blocked is left unchanged and the
                    // failure is only logged at verbose level.
                    if (Logger2.shouldLog(2)) {
                        Log.v("MixpanelAPI.Message", "Primary server blocked-check failed, not assuming blocked", e);
                    }
                }
                return;
            }
            case 23:
                DeferredTask.runTask((DeferredTask) target);
                return;
            case 24:
                ((LauncherActivity) target).b = true;
                return;
            case 25: {
                final ApiClientSession session = (ApiClientSession) target;
                // The session is reset before any reconnect. Reconnection then runs under the
                // manager's lock, so the clients map is not changed while it is being walked.
                session.reset();
                final ApiManager manager = session.manager;
                final Set keys = session.keys;
                synchronized (manager.lock) {
                    // A null keys set means every registered client, and keys that are no longer
                    // in clients are skipped.
                    for (Iterator iterator = (keys == null ? manager.clients.keySet() : keys).iterator(); iterator.hasNext();) {
                        final ClientKey key = (ClientKey) iterator.next();
                        if (manager.clients.containsKey(key)) {
                            manager.reconnect((ClientEntry) manager.clients.get(key));
                        }
                    }
                }
                return;
            }
            case 26:
                // Closes the stream through IoUtils.closeQuietly, which kind 27 also uses for zip
                // streams.
                IoUtils.closeQuietly((InputStream) target);
                return;
            case 27:
                IoUtils.closeQuietly((ZipInputStream) target);
                return;
            case 28: {
                final FrameRenderer renderer = (FrameRenderer) target;
                final Semaphore semaphore = renderer.semaphore;
                final FrameCallback callback = renderer.callback;
                if (callback != null) {
                    try {
                        // A semaphore permit is held while one frame is fetched and delivered, so
                        // only one permit holder does this at a time. With no callback nothing
                        // happens, and an interrupted wait drops the frame without any report.
                        semaphore.acquire();
                        try {
                            callback.onFrame(renderer.frameSource.next());
                        } finally {
                            semaphore.release();
                        }
                    } catch (final InterruptedException ex) {
                    }
                }
                return;
            }
            default:
                ((OverlayController) target).update();
                return;
        }
    }
}
