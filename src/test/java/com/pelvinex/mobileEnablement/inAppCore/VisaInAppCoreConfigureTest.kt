/*
 * Checks VisaInAppCore.configure. A first configuration registers a core config whose environment
 * reads "Sandbox" and which gives a correlation id. The same app id may be configured again, and a
 * different app id throws VisaInAppConfigException. The configuration is cleared before
 * (InAppCoreManager.clearConfig) and after (clearAppConfig), because the registered config
 * persists across tests in one JVM.
 */
package com.pelvinex.mobileEnablement.inAppCore

import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VisaInAppCoreConfigureTest {
    private val context = RuntimeEnvironment.getApplication()

    // the app's own configure (MainActivity) runs in other tests of this JVM
    @After
    fun clear() = VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.clearAppConfig()

    @Test
    fun configureRegistersTheCoreAndRefusesAnotherAppId() {
        // Drops any earlier configuration so that the first configure call here counts as the
        // first.
        InAppCoreManager.clearConfig()
        VisaInAppCore.configure(context, VisaInAppConfig(VisaInAppEnvironment.Sandbox, "app-1"))
        // Read after configure, so it is the interface that configure registered with the factory.
        val config = VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface
        assertEquals("Sandbox", config.environment)
        assertNotNull(VisaInAppCore.getCorrelationId())

        // the same configuration again is accepted; another app id is not
        VisaInAppCore.configure(context, VisaInAppConfig(VisaInAppEnvironment.Sandbox, "app-1"))
        // Same environment with a new app id: configure must refuse it rather than replace the
        // registered one.
        assertThrows(VisaInAppConfigException::class.java) {
            VisaInAppCore.configure(context, VisaInAppConfig(VisaInAppEnvironment.Sandbox, "app-2"))
        }
    }
}
