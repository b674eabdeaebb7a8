/*
 * Gives read-only access to the shared mepLocaleManager, so each read reflects whatever the
 * manager holds at that moment.
 */
package com.pelvinex.meplocale.impl

import com.pelvinex.meplocale.MepLocaleProvider
import com.pelvinex.meplocale.model.SupportedLocale
import java.util.Locale

internal class MepLocaleProviderImpl : MepLocaleProvider {
    override val locale: Locale
        get() = mepLocaleManager.locale

    /**
     * The English fallback for unknown names comes from the manager.
     */
    override fun getLocaleForSdk(sdkName: String) = mepLocaleManager.getLocaleForSdk(sdkName)

    override val supportedLocalesForSdk: List<SupportedLocale>
        get() = mepLocaleManager.supportedLocales
}
