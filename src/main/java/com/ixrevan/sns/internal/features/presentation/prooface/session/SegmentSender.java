/*
 * Rate-limits face-segment uploads and exposes their outcome as state flows. enqueueSegment
 * launches an upload task in the given scope, while pendingSegments is collected through
 * SegmentSendingFlow on a one-at-a-time IO dispatcher, then SegmentQueueFlow and DelegatingFlow,
 * and combined with StatusUpdateTask into statusState. segmentRequests is processed by
 * SegmentPollingTask into sendResult. Both state flows are started in the caller's scope as soon
 * as the object is built.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.Bitmap;
import android.util.Size;

import com.ixrevan.sns.internal.core.common.ConfigStore;
import com.ixrevan.sns.internal.features.data.model.prooface.SessionData;
import com.ixrevan.sns.internal.features.data.network.prooface.FaceSegmentRepository;
import com.ixrevan.sns.internal.features.presentation.prooface.utils.DebugLogger;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import unnamed.CombinedFlow;
import unnamed.CoroutineLauncher;
import unnamed.DefaultDispatchers;
import unnamed.Dispatcher;
import unnamed.DispatcherHolder;
import unnamed.FlowBuilders;
import unnamed.FlowFactory;
import unnamed.ProcessedFlow;
import unnamed.SegmentChannel;
import unnamed.StateFlowHolder;

public final class SegmentSender {
    public long lastSegmentTime;
    public final int segmentLimit;
    public final FrameProcessor frameProcessor;
    public final FaceSegmentRepository repository;
    public final CoroutineScope scope;
    public final ConfigStore config;
    public final SessionData sessionData;
    /**
     * Any value above zero makes enqueueSegment refuse new segments.
     */
    public int pendingCount;
    public boolean isRunning;
    /**
     * Earliest wall-clock millisecond at which enqueueSegment accepts a segment; it starts 100 ms
     * after construction and moves 8000 ms past each accepted one.
     */
    public long nextSegmentTime;

    public final SegmentChannel pendingSegments;
    public final SegmentChannel segmentRequests;

    public final StateFlowHolder sendResult;

    public final StateFlowHolder statusState;

    public SegmentSender(final CoroutineScope scope, final ConfigStore config, final FaceSegmentRepository repository, final FrameProcessor frameProcessor, final SessionData sessionData, final int segmentLimit) {
        // Segments are sent one at a time on the IO dispatcher
        final CoroutineDispatcher dispatcher = DefaultDispatchers.IO.limitedParallelism(1);
        this.scope = scope;
        this.config = config;
        this.repository = repository;
        this.frameProcessor = frameProcessor;
        this.sessionData = sessionData;
        this.segmentLimit = segmentLimit;
        this.nextSegmentTime = System.currentTimeMillis() + 100L;
        final Integer initialStatus = 0;
        this.pendingSegments = FlowFactory.newSharedFlow(0, 7, null);
        this.segmentRequests = FlowFactory.newSharedFlow(0, 7, null);
        final ProcessedFlow processedRequests = FlowBuilders.process(this.segmentRequests, new SegmentPollingTask(null));
        final Boolean initialResult = Boolean.FALSE;
        final Dispatcher started = DispatcherHolder.dispatcher;
        // Holds false until the processed request flow produces a value.
        this.sendResult = FlowBuilders.stateIn(processedRequests, scope, started, initialResult);
        final Flow sentSegments = FlowBuilders.flowOn(new SegmentSendingFlow(this.pendingSegments, this), dispatcher);
        final SegmentQueueFlow queuedSegments = new SegmentQueueFlow(sentSegments, this);
        final DelegatingFlow segmentStatus = new DelegatingFlow(queuedSegments);
        final StatusUpdateTask statusUpdate = new StatusUpdateTask(null);
        // Holds 0 until the combined status flow emits.
        this.statusState = FlowBuilders.stateIn(new CombinedFlow(segmentStatus, statusUpdate), scope, started, initialStatus);
    }

    /**
     * Accepts a segment only when pendingCount is not positive and the throttle time has passed;
     * otherwise it returns false without launching anything. Example: built at t=0, so
     * nextSegmentTime is 100; a call at t=50 returns false, one at t=120 launches the upload and
     * moves the gate to 8120, so a call at t=5000 is rejected.
     */
    public final boolean enqueueSegment(final Bitmap bitmap) {
        if (this.pendingCount <= 0) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis >= this.nextSegmentTime) {
                final Size size = new Size(bitmap.getWidth(), bitmap.getHeight());
                DebugLogger.log("SegmentSender: enqueueSegment");
                CoroutineLauncher.launch(this.scope, null, null, new SegmentUploadTask(this, bitmap, size, "NOT_ALIGNED", true, null), 3);
                DebugLogger.log("SegmentSender: debug segment enqueued");
                this.nextSegmentTime = currentTimeMillis + 8000L;
                return true;
            }
        }
        return false;
    }
}
