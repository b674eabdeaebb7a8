/*
 * Runs the transform on each value, then passes that same value upstream.
 */
package unnamed

class FlowTransformCollector(
    val upstream: FlowCollector,
    val transform: suspend (T: Any?) -> Unit
) : FlowCollector {

    override suspend fun emit(value: Any?) {
        transform(value)
        upstream.emit(value)
    }
}
