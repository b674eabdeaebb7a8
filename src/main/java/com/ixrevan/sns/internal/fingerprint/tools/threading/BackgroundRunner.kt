package com.ixrevan.sns.internal.fingerprint.tools.threading

/**
 * Runs the [block] in the background executor.
 * Note that internally submit() is called.
 */
internal fun runInBackground(block: () -> Unit): Result<Unit> = runCatching {
    // Only a submission failure is reported; errors thrown by block stay in the ignored Future.
    BackgroundExecutors.executor().submit { block() }
}
