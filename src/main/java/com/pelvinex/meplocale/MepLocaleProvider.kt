package com.pelvinex.meplocale

import com.pelvinex.meplocale.model.SupportedLocale
import java.util.Locale

interface MepLocaleProvider {

    /**
     * The application locale from the provider
     */
    val locale: Locale

    /**
     * The list of supported locales
     */
    val supportedLocalesForSdk: List<SupportedLocale>

    /**
     * Returns the locale according to the sdk name
     */
    fun getLocaleForSdk(sdkName: String): Locale

}
