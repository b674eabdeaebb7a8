package com.pelvinex.meplocale

import com.pelvinex.meplocale.model.SupportedLocale
import java.util.Locale

/**
 * Provides access to read/write locales
 */
interface MepLocaleManager {

    /**
     * The application locale from the provider
     */
    var locale: Locale

    /**
     * The list of supported locales
     */
    var supportedLocales: List<SupportedLocale>

    /**
     * Set the locale keyed by the sdk name
     * @param sdkName [String] the sdk name
     * @param locale [Locale] the updated locale
     */
    fun setLocaleForSdk(sdkName: String, locale: Locale)

    /**
     * Returns the locale according to the sdk name
     */
    fun getLocaleForSdk(sdkName: String): Locale

}
