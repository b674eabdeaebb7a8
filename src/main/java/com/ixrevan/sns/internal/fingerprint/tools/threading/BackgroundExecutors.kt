package com.ixrevan.sns.internal.fingerprint.tools.threading

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The shared pool that background and time-limited calls are submitted to.
 */
internal object BackgroundExecutors {
    private val pool: ExecutorService by lazy { Executors.newCachedThreadPool() }

    fun executor(): ExecutorService = pool
}
