package unnamed

/** Pairs a form field's name with its value (the device authentication request's one field). */
object DigestSigner {
    @JvmStatic
    fun sign(key: String, value: String): Pair<String, String> = key to value
}
