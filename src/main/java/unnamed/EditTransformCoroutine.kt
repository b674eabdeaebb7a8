/*
 * Adapts a plain preferences transform into a suspending call that applies it.
 */
package unnamed

class EditTransformCoroutine(private val transform: (MutablePreferences) -> Unit) {
    suspend operator fun invoke(ie: MutablePreferences) {
        transform(ie)
    }
}
