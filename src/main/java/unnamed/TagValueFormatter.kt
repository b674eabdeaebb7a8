package unnamed

/**
 * Shortens analytics tag keys and values to the length the analytics back end takes, as
 * AnalyticsStringDecoder does with take().
 */
object TagValueFormatter {
    @JvmStatic
    fun transformTagValue(maxLength: Int, value: String): String = value.take(maxLength)
}
