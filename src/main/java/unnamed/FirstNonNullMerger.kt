/*
 * Returns old unless it is null, in which case new is returned; two nulls give null.
 */
package unnamed

object FirstNonNullMerger: (Any?, Any?) -> Any? {
    override fun invoke(old: Any?, new: Any?): Any? = old ?: new
}
