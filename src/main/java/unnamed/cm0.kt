package unnamed

/** The in-app core's map merge: the stdlib map `plus`, taking a first map that may be null as empty. */
object cm0 {
    /** [first] with the entries of [second] added, [second] winning on equal keys. */
    @JvmStatic
    fun <K, V> o(first: Map<out K, V>?, second: Map<out K, V>): Map<K, V> = (first ?: emptyMap()) + second
}
