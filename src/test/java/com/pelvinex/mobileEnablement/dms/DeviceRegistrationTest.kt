package com.pelvinex.mobileEnablement.dms

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppEnvironment
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileEnablement.module.inAppCore.InitializationState
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() {
        server.shutdown()
        VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.clearAppConfig()
    }

    @Test
    fun theStartRegistersWithTheDmsCredentialsAndReportsAFailure() {
        // the listener the start registers the device with; without DMS credentials it skips
        val listener = InAppCoreManager.listener!!
        val context = RuntimeEnvironment.getApplication()
        InAppCoreManager.clearConfig()
        VisaInAppCore.configure(context, VisaInAppConfig(VisaInAppEnvironment.Sandbox, "app-1"))
        assertTrue(listener.isSkipped())
        InAppCoreManager.clearConfig()
        val credentials = mapOf("integrityKey" to "key", "dmsClientId" to "client", "dmsKeyId" to "kid", "dmsSecret" to "secret")
        VisaInAppCore.configure(context, VisaInAppConfig(VisaInAppEnvironment.Sandbox, "app-1", credentials))
        assertFalse(listener.isSkipped())

        val environment = EnvironmentConfiguration(
            server.url("").toString().trimEnd('/'), "1", "client", "app", "com.example.app", "", "", "",
            apiAuthPath = "/auth", cryptoClientId = "dms-test")
        val states = LinkedBlockingQueue<InitializationState>()
        runBlocking { DmsClient.createRequest(environment, HttpConfiguration(isSSL = false)) { states.add(it) }.send(listener) }

        // the device key's algorithm is a hidden string (empty), so the signed authentication request
        // cannot be made: the registration's failure reaches the start instead of leaving it waiting
        val state = states.poll(15, TimeUnit.SECONDS)
        assertTrue("$state", (state as InitializationState.Failed).error is DmsError.MessageError)
    }
}
