/*
 * runs performStep at most once to success. It checks job without the lock, then checks again
 * under mutex, so concurrent callers wait and then return.
 */
package unnamed

abstract class SuspendingLoop {
    @JvmField
    val mutex = LockImpl()

    @JvmField
    val job = ContinuationFactory.create()

    abstract suspend fun performStep()

    suspend fun runLoop() {
        if (job.isCompleted) {
            return
        } else {
            mutex.lock()
            try {
                if (!job.isCompleted) {
                    // if performStep throws, the finally block still unlocks and job stays
                    // uncompleted, so a later call retries
                    performStep()
                    job.complete(Unit)
                }
            } finally {
                mutex.unlock(null)
            }
        }
    }
}
