/*
 * Registers a fixed core config, then passes a step-up request to the interface from
 * VisaThreeDSStepUpInterfaceFactory. executeRequest must throw StringIndexOutOfBoundsException on
 * the calling thread. After the main looper runs, the host activity must have started no activity
 * and the request's callback must have heard nothing.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

import android.app.Activity
import android.content.Context
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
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
class ThreeDSStepUpFlowTest {

    /**
     * The environment configuration gives a local-host base URL, and the other fields are plain
     * fixed values.
     */
    private val config = object : VisaInAppConfigInterface {
        override val environment = "staging"
        // A getter, so each read returns the Robolectric application of the running test.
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
    fun aStepUpStopsWhereTheSpinnersBundleKeysAreDecoded() {
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(config)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outcomes = mutableListOf<Any>()
        // The callback records successes and failures in one list; it must stay empty because the
        // flow throws before any outcome.
        val request = VTDStepUpRequest(object : VTDStepUpCallback {
            override fun stepUpSuccess(response: VTDStepUpResponse) { outcomes += response }
            override fun stepUpFailure(error: VTDError) { outcomes += error }
        }, "payload", "event", host)

        // the spinner's extras are keyed by hidden strings, which have no data to decode
        assertThrows(StringIndexOutOfBoundsException::class.java) {
            VisaThreeDSStepUpInterfaceFactory.createThreeDSStepUpInterface().executeRequest(request)
        }
        // Runs queued main-looper work so that a spinner start or a callback posted before the
        // throw would be seen by the checks below.
        ShadowLooper.idleMainLooper()
        // nextStartedActivity returns the next intent the host started, or null when none was
        // recorded.
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(outcomes.isEmpty())
    }
}
