/*
 * Sets a global locale and a per-SDK locale, then checks lookup by SDK name, the result for an
 * unregistered name, and that the locale context carries French.
 */
package com.pelvinex.meplocale

import com.pelvinex.meplocale.impl.mepLocaleManager
import com.pelvinex.meplocale.impl.mepLocaleProvider
import com.pelvinex.meplocale.util.LocaleUtils
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleLookupTest {
    @Test
    fun sdkLocaleIsLookedUpByNameAndAppliedToTheScreensContext() {
        // as the validate-payload orchestrator sets it for the SDK that asked
        mepLocaleManager.locale = Locale.FRENCH
        mepLocaleManager.setLocaleForSdk("VSU", Locale.FRENCH)

        assertEquals(Locale.FRENCH, mepLocaleProvider.getLocaleForSdk("VSU"))
        // An unregistered name gets English, not the global French locale.
        assertEquals(Locale.ENGLISH, mepLocaleProvider.getLocaleForSdk("VPP"))
        val context = LocaleUtils.localeContext(RuntimeEnvironment.getApplication())
        // The wrapped context's first configured locale is French.
        assertEquals(Locale.FRENCH, context.resources.configuration.locales[0])
    }
}
