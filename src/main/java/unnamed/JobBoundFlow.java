/*
 * Read-only front for a hot flow that also carries the job sharing it. Collecting goes straight to
 * source, and fusion with a context, buffer size and overflow policy is handed to
 * FlowFusion.fuseShared with this object as the flow.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.Nullable;

public final class JobBoundFlow implements HotFlow, Flow, FusibleSource {

    @Nullable
    private final CoroutineJob job;

    public final HotFlow source;

    public JobBoundFlow(MutableHotFlow source, SharingJob job) {
        this.source = source;
        this.job = job;
    }

    @Override
    public final Flow fuse(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        return FlowFusion.fuseShared(this, coroutineContext, i, bufferOverflow);
    }

    @Override
    public final Object collect(FlowScope flowScope, Continuation continuation) {
        return this.source.collect(flowScope, continuation);
    }
}
