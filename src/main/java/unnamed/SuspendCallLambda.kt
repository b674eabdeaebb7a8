/*
 * Wraps a CollectingSource as a suspend function that forwards each given collector to its
 * collectTo.
 */
package unnamed

class SuspendCallLambda(private val outer: CollectingSource) {
    suspend operator fun invoke(collector: ValueCollector) {
        outer.collectTo(collector)
    }
}
