/*
 * Each case casts the captured receiver and payload to the types that case expects, so a kind
 * paired with the wrong objects fails with ClassCastException only when run() executes. Most cases
 * forward to a single call. The longer cases apply a playback update to the player state, serve or
 * fetch feature-flag variants, record a first-time event, and diff a variant map against the one
 * seen before. Any kind without its own case, including 29 and above or a negative value, reaches
 * the default branch. All three fields are fixed at construction, and nothing is kept between
 * runs.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.LegacySessionConfig;
import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.SessionConfig;
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.utils.MappingRedirectableLiveData;
import androidx.lifecycle.LiveData;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.camera.media.ImageStreamReader;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import org.json.JSONException;

// Runs one of several small tasks, chosen by kind, with the captured
// receiver and payload.
public final class DispatchingRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 through 28 each have their own case, and every other
     * value goes to the default branch.
     */
    public final int kind;
    /**
     * The type this must have depends on kind. The cast in run() is the only check made.
     */
    public final Object receiver;
    public final Object payload;

    public DispatchingRunnable(int kind, Object receiver, Object payload) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((EncoderCallback) receiver).onInputBuffer(new PlayerHolder((MediaFormat) payload, 19));
                break;
            case 1:
                ((SurfaceConsumer) receiver).setSurface((Surface) payload);
                break;
            case 2:
                // Applies a batched playback update. The work happens only once every pending
                // operation has been accounted for.
                final PlayerCore exoPlayerImplInternal = (PlayerCore) receiver;
                final PlayerMessage messageData = (PlayerMessage) payload;
                // Example: with pendingCount 3 and a message count of 2, the count becomes 1, so
                // this run does nothing more until a later message brings it to 0.
                exoPlayerImplInternal.pendingCount -= messageData.count;
                // A position carried by any message is remembered and flags a pending seek, even
                // before the count reaches zero, so the final update still reports it.
                if (messageData.hasPosition) {
                    exoPlayerImplInternal.pendingPosition = messageData.position;
                    exoPlayerImplInternal.pendingSeek = true;
                }
                if (exoPlayerImplInternal.pendingCount == 0) {
                    final Timeline newTimeline = ((PeriodInfo) messageData.info).timeline;
                    // When a non-empty timeline becomes empty, the pending window index is reset
                    // to -1 and the pending position to 0.
                    if (!exoPlayerImplInternal.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        exoPlayerImplInternal.pendingWindowIndex = -1;
                        exoPlayerImplInternal.pendingPositionUs = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        final List list = Arrays.asList(((TimelineWindows) newTimeline).windows);
                        // The new timeline must have exactly one window per holder; otherwise
                        // checkArgument fails before any holder is reassigned.
                        Preconditions2.checkArgument(list.size() == exoPlayerImplInternal.windowHolders.size());
                        for (int i = 0; i < list.size(); ++i) {
                            ((WindowHolder) exoPlayerImplInternal.windowHolders.get(i)).timeline = (Timeline) list.get(i);
                        }
                    }
                    boolean discontinuityWithStableIndex;
                    long discontinuityPositionUs;
                    if (exoPlayerImplInternal.pendingSeek) {
                        // A seek counts as a discontinuity unless the update lands on the same
                        // period at exactly the requested position.
                        if (((PeriodInfo) messageData.info).periodId.equals(exoPlayerImplInternal.playbackInfo.periodId) && ((PeriodInfo) messageData.info).positionUs == exoPlayerImplInternal.playbackInfo.requestedPositionUs) {
                            discontinuityWithStableIndex = false;
                        } else {
                            discontinuityWithStableIndex = true;
                        }
                        if (discontinuityWithStableIndex) {
                            // For a non-ad period in a non-empty timeline, the reported position
                            // is shifted by the period's offset. Example: positionUs 5000000 with
                            // offsetUs 1000000 gives 6000000.
                            if (!newTimeline.isEmpty() && !((PeriodInfo) messageData.info).periodId.isAd()) {
                                final PeriodInfo info = (PeriodInfo) messageData.info;
                                final MediaId mediaId = info.periodId;
                                final long positionUs = info.positionUs;
                                final Object periodUid = mediaId.periodUid;
                                final PeriodHolder period = exoPlayerImplInternal.period;
                                // Fills the shared period holder in place. Its offsetUs is read on
                                // the next line, so nothing may reuse the holder in between.
                                newTimeline.getPeriodByUid(periodUid, period);
                                discontinuityPositionUs = positionUs + period.offsetUs;
                            }
                            else {
                                discontinuityPositionUs = ((PeriodInfo) messageData.info).positionUs;
                            }
                        }
                        else {
                            // No discontinuity position is reported here. The same constant is
                            // used whenever no seek is pending.
                            discontinuityPositionUs = -9223372036854775807L;
                        }
                    }
                    else {
                        discontinuityWithStableIndex = false;
                        discontinuityPositionUs = -9223372036854775807L;
                    }
                    // The seek flag is cleared before updatePlayback so the next batch starts
                    // without it. pendingPosition is passed as it stands and is not reset here.
                    exoPlayerImplInternal.pendingSeek = false;
                    exoPlayerImplInternal.updatePlayback((PeriodInfo) messageData.info, 1, discontinuityWithStableIndex, exoPlayerImplInternal.pendingPosition, discontinuityPositionUs, -1);
                    break;
                }
                break;
            case 3:
                ((Acceptor) receiver).accept(payload);
                break;
            case 4:
                ((FlagManager) receiver).fetchFlags((VariantCallback) payload);
                break;
            case 5:
                final FlagManager flagManager = (FlagManager) receiver;
                final VariantCallback variantCallback = (VariantCallback) payload;
                // Variants are served from the cache only when three conditions hold: a cache
                // exists, the state is not pending (or no fetch time has been recorded yet), and
                // no fetch is running.
                if (flagManager.cachedVariants != null && (!(flagManager.flagState.source instanceof FlagStatePending) || flagManager.lastFetchMillis <= 0L) && !flagManager.isFetchInProgress()) {
                    // A fetched state with a recorded fetch time also starts a refresh with no
                    // callback. The caller still receives the current snapshot right away.
                    if (flagManager.flagState.source instanceof FlagStateFetched && flagManager.lastFetchMillis > 0L) {
                        flagManager.fetchFlags(null);
                    }
                    FlagManager.deliver(variantCallback, flagManager.snapshotVariants());
                }
                else {
                    Logger2.info("MixpanelAPI.FeatureFlagManager", "Flags not yet servable, attempting fetch for getAllVariants...");
                    // Otherwise the callback is not answered now. It is handed to the fetch,
                    // wrapped in a FlagFetchCallback together with the manager.
                    flagManager.fetchFlags(new FlagFetchCallback(flagManager, variantCallback));
                }
                break;
            case 6:
                ((FlagManager) receiver).fetchFlags((VariantCallback) payload);
                break;
            case 7:
                final FlagManager flagManager2 = (FlagManager) receiver;
                final TrackedEvent event = (TrackedEvent) payload;
                // No failure is rethrown, so a failed recording never escapes run(). Service and
                // network failures are logged as warnings; bad JSON and anything else are logged
                // as errors. The general Exception catch must stay last so the specific ones are
                // reached.
                try {
                    flagManager2.recordEvent(event);
                    Logger2.debug("MixpanelAPI.FeatureFlagManager", "First-time event recorded successfully: ".concat(event.getName()));
                }
                catch (final ServiceUnavailableException ex) {
                    Logger2.warn("MixpanelAPI.FeatureFlagManager", "Recording API failed for event " + event.getName() + " - Service unavailable: " + ex.getMessage() + ". Event tracked locally but server may not be notified.", (Throwable)ex);
                }
                catch (final IOException ex2) {
                    Logger2.warn("MixpanelAPI.FeatureFlagManager", "Recording API failed for event " + event.getName() + " - Network error: " + ex2.getMessage() + ". Event tracked locally but server may not be notified.", (Throwable)ex2);
                }
                catch (final JSONException ex3) {
                    Logger2.error("MixpanelAPI.FeatureFlagManager", "Recording API failed for event " + event.getName() + " - Invalid request data: " + ex3.getMessage() + ". This may indicate a bug.", (Throwable)ex3);
                }
                catch (final Exception ex4) {
                    Logger2.error("MixpanelAPI.FeatureFlagManager", "Recording API failed for event " + event.getName() + " - Unexpected error: " + ex4.getClass().getName() + ": " + ex4.getMessage(), (Throwable)ex4);
                }
                break;
            case 8:
                ((FileSaveListener) receiver).onSaved(((Uri) payload).getPath());
                break;
            case 9:
                ((FileSaveListener) receiver).onError("Error while saving file", ((IOException) payload).getMessage());
                break;
            case 10:
                FlutterFirebaseCorePlugin.d((TaskCompletionSource) payload, (String) receiver);
                break;
            case 12:
                ((LogSink) receiver).result.success(payload);
                break;
            case 13:
                String str = (String) receiver;
                PenaltyDeathException violation = (PenaltyDeathException) payload;
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(str), violation);
                // The violation is rethrown after logging, so this case always ends run() with
                // that exception on whatever thread executes it.
                throw violation;
            case 14:
                ((ResumeContinuation2) receiver).onResult((CoroutineContextHolder) payload, Unit.INSTANCE);
                break;
            case 11:
                FlutterFirebaseMessagingBackgroundService.a((Intent) receiver, (CountDownLatch) payload);
                break;
            case 15:
                final ImageSaveTask imageSaveTask = (ImageSaveTask) receiver;
                final ImageRequest imageRequest = (ImageRequest) payload;
                final CacheCallback callback = imageSaveTask.callback;
                final Uri uri = imageRequest.uri;
                // Looks up the entry for the request's URI and marks it active. If the lookup
                // returns null, the next line throws NullPointerException.
                final CacheEntry entry = (CacheEntry) ((CacheOwner) callback.owner).cache.entries.get(uri);
                entry.setActive(true);
                break;
            case 16:
                ImageAnalysis.a((SafeCloseImageReaderProxy) receiver, (SafeCloseImageReaderProxy) payload);
                break;
            case 17:
                final TaskSupplier supplier = (TaskSupplier) receiver;
                final TaskCompletionSource completionSource = (TaskCompletionSource) payload;
                try {
                    // Any Exception from supply() completes the task as failed instead of
                    // propagating. Errors are not caught and escape run().
                    completionSource.setResult(supplier.supply());
                }
                catch (Exception failure) {
                    completionSource.setException(failure);
                }
                break;
            case 18:
                ImageStreamReader.a((ImageStreamHolder) receiver, (IllegalStateException) payload);
                break;
            case 19:
                JavaScriptChannel.a((JavaScriptChannel) receiver, (String) payload);
                break;
            case 20:
                final JobService jobService = (JobInfoSchedulerService) receiver;
                final JobParameters jobParameters = (JobParameters) payload;
                final int unused = JobInfoSchedulerService.a;
                // Passing false to jobFinished tells JobScheduler not to reschedule the job.
                jobService.jobFinished(jobParameters, false);
                break;
            case 21:
                // Builds the set of enabled features from the resolved group and
                // delivers it to the session config's feature selection listener.
                final ResolvedFeatureGroup resolvedFeatureGroup = (ResolvedFeatureGroup) receiver;
                final SessionConfig sessionConfig = (LegacySessionConfig) payload;
                Set enabledFeatures = new HashSet();
                // A null group yields an empty set, so the listener is still called, with no
                // features.
                if (resolvedFeatureGroup != null) {
                    Collection featureList = resolvedFeatureGroup.getFeatures();
                    enabledFeatures.addAll(featureList);
                }
                sessionConfig.getFeatureSelectionListener().accept(enabledFeatures);
                break;
            case 22:
                // Compares the current variants with the previously seen ones, reports
                // added, updated and removed keys, then remembers the current map.
                final MediaStoreWatcher watcher = (MediaStoreWatcher) receiver;
                final Map previousVariants = (Map) payload;
                VariantSnapshot snapshot = (VariantSnapshot) ((LazyValue) watcher.snapshotFlow).getValue();
                CardScanCallback onChanges = new CardScanCallback(watcher, 7);
                Map currentVariants = snapshot.getValues();
                // getClass() acts as a null check and throws for a null payload before any diffing
                // starts.
                previousVariants.getClass();
                ListBuilder changes = kotlin.collections.a_2.a();
                for (Map.Entry variantEntry : (Set<Map.Entry>) currentVariants.entrySet()) {
                    String key = (String) variantEntry.getKey();
                    int intValue = ((Number) variantEntry.getValue()).intValue();
                    // Example: previous {a=1, b=2} and current {a=1, b=3, c=0} give UPDATED b and
                    // ADDED c. Keys found only in previous are appended afterwards as REMOVED.
                    if (!previousVariants.containsKey(key)) {
                        changes.add(new ContactChange(ContactChangeType.ADDED, key));
                    }
                    else {
                        Integer num = (Integer) previousVariants.get(key);
                        // A null stored value counts as a change whatever the current value is.
                        if (num == null || num != intValue) {
                            changes.add(new ContactChange(ContactChangeType.UPDATED, key));
                        }
                    }
                }
                Iterable previousKeys = (Iterable) previousVariants.keySet();
                ArrayList removedKeys = new ArrayList();
                for (Object previousKey : previousKeys) {
                    if (!currentVariants.containsKey((String) previousKey)) {
                        removedKeys.add(previousKey);
                    }
                }
                Iterator iterator = ((ArrayList) removedKeys).iterator();
                while (iterator.hasNext()) {
                    changes.add(new ContactChange(ContactChangeType.REMOVED, (String) iterator.next()));
                }
                List contactChanges = changes.build();
                // An empty change list is turned into null so onChanges runs only when something
                // differs.
                if (((Collection) contactChanges).isEmpty()) {
                    contactChanges = null;
                }
                if (contactChanges != null) {
                    onChanges.invoke(contactChanges);
                }
                // The current map is stored whether or not changes were reported, so the next run
                // diffs against it.
                watcher.variants = currentVariants;
                Unit unit = Unit.INSTANCE;
                break;
            case 23:
                // Forwards the payload to the bound EventSink, if any.
                final MediaStoreWatcher mediaStoreWatcher = (MediaStoreWatcher) receiver;
                final String message = (String) payload;
                EventSink eventSink = (EventSink) mediaStoreWatcher.spare;
                // With no sink bound, the message is dropped without any report.
                if (eventSink != null) {
                    eventSink.success(message);
                }
                break;
            case 24:
                LiveDataObservable.e((LiveDataObservable) receiver, (Observable.Observer) payload);
                break;
            case 25:
                LiveDataObservable.f((LiveDataObservable) receiver, (CompletionCallback) payload);
                break;
            case 26:
                LiveDataObservable.b((Map.Entry) receiver, (LiveDataObservable.Result) payload);
                break;
            case 27:
                MappingRedirectableLiveData.a((MappingRedirectableLiveData) receiver, (LiveData) payload);
                break;
            case 28:
                MetadataImageReader.a((MetadataImageReader) receiver, (ImageReaderProxy.OnImageAvailableListener) payload);
                break;
            default:
                // Reports an error instead of crashing when the result is too large.
                ResultAdapter resultAdapter = ((LogSink) receiver).result;
                Object args = payload;
                try {
                    resultAdapter.success(args);
                }
                catch (OutOfMemoryError e) {
                    // Only the success call is guarded. An OutOfMemoryError raised there is turned
                    // into an out_of_memory error on the same result, so the result is still
                    // answered once.
                    resultAdapter.error("out_of_memory", "Selected files are too large to load into memory.", (Object) null);
                }
                break;
        }
    }
}
