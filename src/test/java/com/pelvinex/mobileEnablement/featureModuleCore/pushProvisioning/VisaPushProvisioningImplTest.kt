/*
 * Runs VisaPushProvisioningImpl's initialize, getSupportedWallets and startCardProvisioning in
 * test mode, without a scenario, and checks what each call reports through a Recorder. The
 * expected reports are an init response with a non-empty signed nonce, a NoWallets error and
 * exactly one AlreadyProvisioned token. A minimal core config is registered with
 * VisaInAppCoreInterfaceFactory first. The events are read by position right after the calls, with
 * no looper run, so the test relies on each answer arriving on the calling thread and in call
 * order. It also checks that making the scenario wrapper with DelegatingListener.forScenario
 * throws.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning

import android.content.Context
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningImpl
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.testScenario.DelegatingListener
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VisaPushProvisioningImplTest {

    /**
     * httpConfiguration and getEnvironmentConfiguration throw UnsupportedOperationException, so
     * the test passes only while the test-mode calls never ask the core for them. correlationId is
     * fixed, while environment and deviceId are empty.
     */
    private class CoreConfig : VisaInAppConfigInterface {
        override val environment = ""
        override val applicationContext: Context = RuntimeEnvironment.getApplication()
        override val deviceId = ""
        override val correlationId = "corr-1"
        override val httpConfiguration: HttpConfiguration get() = throw UnsupportedOperationException()
        override fun getEnvironmentConfiguration(needVdcaEnvConfig: Boolean): EnvironmentConfiguration =
            throw UnsupportedOperationException()
        override fun clearSessionData() {}
        override fun clearAppConfig() {}
    }

    /** Records what the SDK reports, in order. */
    private class Recorder : VisaPushProvisioningListener {
        /**
         * Responses and errors share one list in arrival order; index 0, 1 and 2 match the three
         * SDK calls in the test.
         */
        val events = mutableListOf<Any>()
        override fun initializationSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPInitResponse) { events += response }
        override fun initializationFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) { events += error }
        override fun supportedWalletSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPSupportedWalletResponse) { events += response }
        override fun supportedWalletFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) { events += error }
        override fun cardProvisioningSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPCardProvisioningResponse) { events += response }
        override fun cardProvisioningFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) { events += error }
    }

    @Test
    fun testModeAnswersThroughTheListener() {
        // Registered before the SDK is made so that any read of the core config during the calls
        // finds this one.
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(CoreConfig())
        val context = RuntimeEnvironment.getApplication()
        val recorder = Recorder()

        // As the factory makes it in test mode without a scenario.
        val sdk = VisaPushProvisioningImpl(recorder)
        sdk.initialize()
        sdk.getSupportedWallets(VPSupportedWalletRequest("payload"))
        sdk.startCardProvisioning(context, VPCardProvisioningRequest(VPSupportedWalletCode.GooglePayPushProvision, "Google Pay"))

        // Only the nonce's presence is checked, not its content.
        assertTrue((recorder.events[0] as VPInitResponse).signedNonce.isNotEmpty())
        assertEquals(VPErrorType.NoWallets, (recorder.events[1] as VPError).type)
        // single() throws unless the response holds exactly one token.
        val token = (recorder.events[2] as VPCardProvisioningResponse).tokens.single()
        assertEquals(VPProvisionStatus.AlreadyProvisioned, token.provisionStatus)

        // With a test scenario the factory wraps the listener in the scenario's decorator, which decodes its hidden
        // log tag when it is made; hidden strings are not decoded here, so the scenario stops there.
        assertThrows(UnsupportedOperationException::class.java) {
            // The throw must happen while the wrapper is being made; the Recorder is only there so
            // the call has a listener to wrap.
            DelegatingListener.forScenario(VPTestScenario.GooglePayCardProvisioningFailed, Recorder())
        }
    }
}
