package unnamed

/** Turns form fields, each a name paired with its value, into the map that encodeFormUrl encodes. */
object DigestEncoder {
    @JvmStatic
    fun encode(vararg fields: Pair<String, String>): Map<String, String> = mapOf(*fields)
}
