/*
 * Provides a coroutine dispatcher backed by a fixed pool of one thread, built through create().
 * Dispatch hands each block straight to that executor in submission order, ignoring the context
 * argument. close() calls ExecutorService.shutdown, so already queued blocks still run but new
 * ones are rejected.
 */
package com.pelvinex.mobileEnablement.visastepup.coroutines

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

/**
 * Dispatcher that runs its coroutines on a single daemon worker thread.
 */
internal class PoolDispatcher private constructor() : ExecutorCoroutineDispatcher() {
  /**
   * Numbers worker names; a fixed pool replaces a thread that dies from an exception, and the
   * replacement gets the next number.
   */
  private val threadCounter = AtomicInteger()

  override val executor: Executor = Executors.newFixedThreadPool(1, ::newThread)

  override fun close() =
    (executor as ExecutorService).shutdown()

  override fun dispatch(context: CoroutineContext, block: Runnable) =
    executor.execute(block)

  /**
   * Daemon status means the worker never keeps the JVM alive, even if close() is never called.
   */
  private fun newThread(runnable: Runnable): Thread =
    Thread(runnable, "CommonPool-worker-" + threadCounter.incrementAndGet()).apply { isDaemon = true }

  companion object {
    fun create(): PoolDispatcher = PoolDispatcher()
  }
}
