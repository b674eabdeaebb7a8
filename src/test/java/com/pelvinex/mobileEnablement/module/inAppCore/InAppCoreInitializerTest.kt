/*
 * Checks that InAppCoreInitializer.initializeSdk, run after InAppCoreManager.clearConfig, calls
 * the init service and hands the body of its answer to the listener as the signed nonce. A
 * MockWebServer stands in for the service, and its URL is set in the system property named by
 * EnvironmentConfigurationProvider.BASE_URL_SETTING. Process-wide state is reset afterwards: the
 * property, the stored app config and the server.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICInitResponse
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppEnvironment
import com.pelvinex.mobileEnablement.module.inAppCore.environment.EnvironmentConfigurationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InAppCoreInitializerTest {
    @Test
    fun withoutDmsCredentialsTheInitServiceAnswersTheListener() {
        // The server answers the first request with the body init, which is the value the test
        // later expects as the signed nonce.
        val server = MockWebServer().apply { enqueue(MockResponse().setBody("init")); start() }
        System.setProperty(EnvironmentConfigurationProvider.BASE_URL_SETTING, server.url("/").toString())
        // Clears the manager's config so the run starts from an empty config rather than one left
        // by an earlier test.
        InAppCoreManager.clearConfig()
        VisaInAppCore.configure(RuntimeEnvironment.getApplication(), VisaInAppConfig(VisaInAppEnvironment.Sandbox, "app-1"))
        val answers = mutableListOf<String>()
        // A stub core whose initialize does nothing; only its listener is used. Success records
        // the nonce and failure records nothing, so an empty list means the failure path ran.
        val core = object : VisaInAppCoreInterface {
            override val listener = object : VisaInAppCoreListener {
                override fun initializationSuccess(visaInAppCore: VisaInAppCoreInterface, response: VICInitResponse) {
                    answers.add(response.signedNonce)
                }
                override fun initializationFailure(visaInAppCore: VisaInAppCoreInterface, error: VICError) {}
            }
            override suspend fun initialize() {}
        }
        try {
            runBlocking { InAppCoreInitializer.initializeSdk(core, InAppCoreManager, core.listener) }
            assertEquals(listOf("init"), answers)
        } finally {
            System.clearProperty(EnvironmentConfigurationProvider.BASE_URL_SETTING)
            VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.clearAppConfig()
            server.shutdown()
        }
    }
}
