/*
 * A coroutine dispatcher that runs every dispatched block on a fixed pool of one daemon thread.
 * Threads are named from a per-dispatcher counter. dispatch goes through executor, which returns
 * that pool, and close shuts the same pool down. The companion holds one eagerly created shared
 * dispatcher from getInstance, while createInstance builds a new dispatcher with its own pool each
 * time.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.coroutines

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

internal class CommonPoolDispatcher private constructor() : ExecutorCoroutineDispatcher() {
    /**
     * Counts threads made by this dispatcher only, so worker names start at 1 in every instance.
     */
    private val threadCount =
        AtomicInteger()

    // One worker pool per dispatcher, reused by every dispatch and shut down by close()
    private val pool: ExecutorService =
        Executors.newFixedThreadPool(1) { runnable: Runnable -> newThread(runnable) }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.execute(block)
    }

    override val executor: Executor
        get() {
            return pool

        }

    private fun newThread(runnable: Runnable): Thread {
        val thread = Thread(
            runnable,
            "CommonPool-worker-" + threadCount.incrementAndGet()
        )

        // Daemon threads do not keep the JVM alive when other threads finish.
        thread.isDaemon = true

        return thread

    }

    /**
     * Shutting down the pool of the shared instance affects every caller of getInstance, since
     * they all hold the same pool.
     */
    override fun close() {
        (executor as ExecutorService).shutdown()
    }


    companion object {

        private val instance = CommonPoolDispatcher()


        /**
         * Each call starts a separate pool that only its own close will shut down.
         */
        fun createInstance(): CommonPoolDispatcher {

            return CommonPoolDispatcher()

        }

        fun getInstance(): CommonPoolDispatcher {

            return instance

        }
    }
}
