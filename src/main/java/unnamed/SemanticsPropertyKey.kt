/*
 * Names a semantics property and merges two of its values through merge. By default the merge
 * keeps the first non-null value.
 */
package unnamed

class SemanticsPropertyKey<T>(
    val name: String,
    @Suppress("UNCHECKED_CAST")
    private val merge: (T?, T?) -> T? = FirstNonNullMerger as (T?, T?) -> T?,
) {

    fun apply(a: T?, b: T?): T? {
        return merge(a, b)
    }

    override fun toString(): String {
        return "SemanticsPropertyKey: $name"
    }
}
