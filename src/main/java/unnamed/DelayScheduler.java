/*
 * Delay source for coroutines: implementers must supply scheduleResume, while scheduleTimeout
 * defaults to DefaultDelay.instance's implementation.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface DelayScheduler {

    void scheduleResume(long delay, ResumeContinuation continuation);

    default DisposableHandle scheduleTimeout(long delay, Runnable runnable, CoroutineContext coroutineContext) {
        return DefaultDelay.instance.scheduleTimeout(delay, runnable, coroutineContext);
    }
}
