package unnamed

/**
 * Class table and method cache of the in-app core's hidden-string decoders. The table is not part of
 * the sources, so no class can be resolved and nothing is decoded.
 */
object ClassRegistry {
    @JvmField
    val cache: MutableMap<Int, Any?> = HashMap()

    @JvmStatic
    fun load(length: Int, key: Char, offset: Int): Any =
        throw UnsupportedOperationException("hidden-string class table is not available")
}
