/*
 * Suspends until source.produceInto returns for the given z85 scope; holds no other state.
 */
package unnamed

/**
 * Forwards the given scope to the source.
 */
internal class SourceCollectLambda(
    /** source flow */
    private val source: SourceFlow,
) {
    suspend operator fun invoke(scope: z85) {
        source.produceInto(scope)
    }
}
