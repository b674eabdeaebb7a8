/*
 * Checks what happens when a step-up flow starts from a Robolectric activity with a stub in-app
 * config registered. showStepUpFlow is expected to throw StringIndexOutOfBoundsException. The test
 * then drains the main looper and confirms that no activity was started and that the listener got
 * neither success nor failure.
 */
package com.pelvinex.mobileEnablement.visastepup

import android.app.Activity
import android.content.Context
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUResponse
import com.pelvinex.mobileEnablement.visaInAppStepUp.VisaStepUpInterface
import com.pelvinex.mobileEnablement.visaInAppStepUp.VisaStepUpInterfaceFactory
import com.pelvinex.mobileEnablement.visaInAppStepUp.VisaStepUpListener
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StepUpFlowTest {

    /**
     * The stub in-app config that the factory hands to step-up code. Its environment configuration
     * points at a loopback address rather than a real service.
     */
    private val config = object : VisaInAppConfigInterface {
        override val environment = "staging"
        override val applicationContext: Context get() = RuntimeEnvironment.getApplication()
        override val deviceId = "device"
        override val correlationId = "correlation"
        override val httpConfiguration = HttpConfiguration()
        override fun getEnvironmentConfiguration(needVdcaEnvConfig: Boolean) =
            EnvironmentConfiguration("http://127.0.0.1:1/", "1", "app", "app", "pkg", "", "", "")
        override fun clearSessionData() {}
        override fun clearAppConfig() {}
    }

    @Test
    fun aStepUpStopsWhereItsAnalyticsInstanceIsMade() {
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(config)
        // setup takes the activity through create, start and resume, so the flow gets a host in
        // the resumed state.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outcomes = mutableListOf<Any>()
        // The listener records every outcome, so an empty list after the throw means neither
        // callback ran.
        val listener = object : VisaStepUpListener {
            override fun stepUpSuccess(stepUpInterface: VisaStepUpInterface, response: VSUResponse) { outcomes += response }
            override fun stepUpFailure(stepUpInterface: VisaStepUpInterface, error: VSUError) { outcomes += error }
        }

        // the step-up's analytics instance decodes the key of its default parameter, a hidden string with no data
        assertThrows(StringIndexOutOfBoundsException::class.java) {
            VisaStepUpInterfaceFactory.createStepUpInterface(host, listener)
                .showStepUpFlow(VSURequest("payload", "nonce", "event", "component"))
        }
        // Runs any work already posted to the main looper, so a callback or activity start posted
        // before the throw would show up in the checks below.
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(outcomes.isEmpty())
    }
}
