/*
 * Checks that configuring the in-app core registers with DMS only when the config carries DMS
 * credentials, judged by the listener's skipped flag. It then checks that creating the DMS service
 * fails while the enrolment class is set up, before the mock server sees any request.
 * Configuration is cleared between the two configure calls and after the test, because both
 * managers hold it globally.
 */
package com.pelvinex.mobileEnablement.dms

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppEnvironment
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationTest {
    /**
     * Mock backend whose request count shows that no call was sent.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() {
        server.shutdown()
        // Clears the app config stored by configure so it doesn't carry into other tests.
        VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.clearAppConfig()
    }

    @Test
    fun theStartRegistersWithTheDmsCredentialsAndStopsAtTheEnrolmentsHiddenTable() {
        // the listener the start registers the device with; without DMS credentials it skips
        val listener = InAppCoreManager.listener!!
        val context = RuntimeEnvironment.getApplication()
        // Clears any earlier config so this configure call starts fresh.
        InAppCoreManager.clearConfig()
        VisaInAppCore.configure(context, VisaInAppConfig(VisaInAppEnvironment.Sandbox, "app-1"))
        assertTrue(listener.isSkipped())
        InAppCoreManager.clearConfig()
        // All four DMS-related keys are supplied, so the listener no longer skips.
        val credentials = mapOf("integrityKey" to "key", "dmsClientId" to "client", "dmsKeyId" to "kid", "dmsSecret" to "secret")
        VisaInAppCore.configure(context, VisaInAppConfig(VisaInAppEnvironment.Sandbox, "app-1", credentials))
        assertFalse(listener.isSkipped())

        val environment = EnvironmentConfiguration(
            server.url("").toString().trimEnd('/'), "1", "client", "app", "com.example.app", "", "", "",
            apiAuthPath = "/auth", cryptoClientId = "dms-test")
        // Every callback is empty; the test only checks the failure thrown while creating the
        // service.
        val verificationListener = object : VerificationListener {
            override fun onStart(controller: VerificationController) {}
            override fun onStartDetail(controller: VerificationController, error: DmsError) {}
            override fun onProgress(controller: VerificationController, error: DmsError) {}
            override fun onComplete(controller: VerificationController) {}
            override fun onCompleteDetail(controller: VerificationController, error: DmsError) {}
            override fun onStop(controller: VerificationController) {}
        }
        // as DmsClient's registration sets up its service: the enrolment's string table is a hidden string (empty),
        // so the enrolment class cannot be set up and the registration stops there, before any request
        val error = runCatching { DmsProvider.createService(environment, HttpConfiguration(isSSL = false), verificationListener) }.exceptionOrNull()
        val trace = error!!.stackTraceToString()
        // The trace must show a BufferUnderflowException raised within DeviceEnrollment.
        assertTrue(trace, "BufferUnderflowException" in trace && "DeviceEnrollment" in trace)
        assertEquals(0, server.requestCount)
    }
}
