/*
 * Country of a time zone, for the country-code fallback when the SIM gives none.
 */
package unnamed

import android.icu.util.TimeZone

object CountryLookup {
    /**
     * The ISO 3166 alpha-2 code of the region the zone belongs to, e.g. "Asia/Singapore" gives
     * "SG"; null for an unknown id or a zone of no country ("UTC" has region "001").
     */
    fun fromTimeZone(id: String): String? {
        val region = try {
            TimeZone.getRegion(id)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return region.takeIf { it.length == 2 && it.all { c -> c in 'A'..'Z' } }
    }
}
