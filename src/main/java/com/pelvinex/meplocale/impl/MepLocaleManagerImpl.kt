/*
 * Keeps locale state in memory: one global locale that starts as English, per-SDK locales keyed by
 * name, and a list of supported locales, all held in plain fields without locking.
 */
package com.pelvinex.meplocale.impl

import com.pelvinex.meplocale.MepLocaleManager
import com.pelvinex.meplocale.model.SupportedLocale
import java.util.Locale

internal class MepLocaleManagerImpl : MepLocaleManager {
    private val locales = hashMapOf<String, Locale>()
    private var localeInternal: Locale = Locale.ENGLISH
    private var supportedLocalesInternal: List<SupportedLocale> = mutableListOf()

    override fun setLocaleForSdk(sdkName: String, locale: Locale) {
        // Setting the same name again overwrites the earlier locale.
        locales[sdkName] = locale
    }

    override fun getLocaleForSdk(sdkName: String): Locale {
        // Names that were never set fall back to English rather than null.
        return locales[sdkName] ?: Locale.ENGLISH
    }

    override var locale: Locale
        get() = localeInternal
        set(value) {
            localeInternal = value
        }

    override var supportedLocales: List<SupportedLocale>
        get() = supportedLocalesInternal
        set(value) {
            // Stores the given list reference without copying it.
            supportedLocalesInternal = value
        }
}
