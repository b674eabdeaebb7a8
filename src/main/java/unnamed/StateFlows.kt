package unnamed

object cm0 {
    /** [first] with the entries of [second] added, [second] winning on equal keys. */
    @JvmStatic
    fun <K, V> o(first: Map<out K, V>?, second: Map<out K, V>): Map<K, V> = (first ?: emptyMap()) + second
}
