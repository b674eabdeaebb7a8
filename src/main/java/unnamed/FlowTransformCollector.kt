/*
 * Runs the transform on each value, then passes that same value upstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FlowTransformCollector(
    val upstream: FlowCollector<Any?>,
    val transform: suspend (T: Any?) -> Unit
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        transform(value)
        upstream.emit(value)
    }
}
