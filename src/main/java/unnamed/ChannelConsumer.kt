/*
 * Drains a channel and calls TraceHelper.notifyChange for each element. It then cancels the
 * channel whether the loop finishes normally or fails, and rethrows any failure.
 */
package unnamed

import java.util.concurrent.CancellationException

class ChannelConsumer(private val channel: ChannelSource) {

    suspend fun consume() {
        try {
            for (value in channel) {
                TraceHelper.notifyChange()
            }
        } catch (e: Throwable) {
            val exception = if (e is CancellationException) e else CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) }
            channel.cancel(exception)
            throw e
        }
        channel.cancel(null)
    }
}
