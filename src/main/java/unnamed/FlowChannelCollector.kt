/*
 * Forwards every value of EventFlows.events to the platform channel within the given scope, and
 * throws FlowCompletedException if that collection ever ends.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FlowChannelCollector(
    private val channel: PlatformChannel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventFlows.events.collect(ChannelForwardingCollector(scope, channel))
        throw FlowCompletedException()
    }
}
