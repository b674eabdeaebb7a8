/*
 * Collects LogProcessor instances and, once launched, calls processDir on each in turn inside one
 * coroutine. A failing processor is logged and the loop moves on to the next.
 */
package com.ixrevan.sns.internal.log.cacher

import com.ixrevan.sns.internal.log.LogTarget
import com.ixrevan.sns.internal.log.Logger2
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.DispatcherProvider

/**
 * Singleton object that manages log processors and runs them on a single-threaded scope.
 */
object LogProcessorHub {

    private val scope = CoroutineScope(DispatcherProvider.dispatcher().limitedParallelism(1))

    /**
     * Duplicate adds are ignored, and a run iterates over a snapshot, so a processor added during
     * a run waits for the next launch.
     */
    private val processors = CopyOnWriteArraySet<LogProcessor>()

    fun addProcessor(processor: LogProcessor) = processors.add(processor)

    fun launchProcessing(): Job = scope.launch {
        for (processor in processors) {
            runCatching {
                processor.processDir()
            }.onFailure {
                Logger2.log(LogTarget, "SinkWrapper", "Failed to processDir using $processor")
            }
        }
    }

    fun cancelProcessing() {
        // Cancels the scope itself, so any later launchProcessing call returns a job that is
        // already cancelled.
        scope.cancel()
    }
}
