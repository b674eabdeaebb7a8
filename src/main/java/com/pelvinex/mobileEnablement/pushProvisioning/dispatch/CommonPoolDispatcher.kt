/*
 * Runs coroutine work on a fixed pool of one daemon thread. dispatch hands every block to that
 * pool, so blocks run one at a time in submission order, and close shuts the pool down.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.dispatch

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ExecutorCoroutineDispatcher

class CommonPoolDispatcher private constructor() : ExecutorCoroutineDispatcher() {

    companion object {
        /**
         * Built once when the companion is initialized. createInstance can build further
         * dispatchers, and each one gets its own pool and counter.
         */
        val instance = CommonPoolDispatcher.createInstance()
        fun createInstance(): CommonPoolDispatcher {
            return CommonPoolDispatcher()
        }

        private fun CommonPoolDispatcher.newThread(r: Runnable): Thread {
            val thread = Thread(r, "CommonPool-worker-${this.threadCount.incrementAndGet()}")
            // The worker is a daemon thread, so it does not keep the JVM running after other
            // threads end.
            thread.isDaemon = true
            return thread
        }
    }

    override fun close() {
        (executor as ExecutorService).shutdown()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.execute(block)
    }

    /**
     * The pool calls this factory only when it starts a thread on the first dispatch. By then
     * threadCount is initialized, so the first worker is named CommonPool-worker-1.
     */
    override val executor: Executor =
        Executors.newFixedThreadPool(1) { runnable: Runnable -> this.newThread(runnable) }

    private val threadCount = AtomicInteger()
}
