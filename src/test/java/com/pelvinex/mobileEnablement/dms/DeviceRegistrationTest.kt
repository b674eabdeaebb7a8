package com.pelvinex.mobileEnablement.dms

import com.pelvinex.mobileEnablement.module.inAppCore.InitializationState
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() = server.shutdown()

    @Test
    fun aRegistrationThatCannotBeSignedIsReportedAsFailed() {
        val environment = EnvironmentConfiguration(
            server.url("").toString().trimEnd('/'), "1", "client", "app", "com.example.app", "", "", "",
            apiAuthPath = "/auth", cryptoClientId = "dms-test")
        val states = LinkedBlockingQueue<InitializationState>()
        DmsClient.createRequest(environment, HttpConfiguration(isSSL = false)) { states.add(it) }
            .register("integrity-token", "client-1", "key-1", "secret-1", forceRefresh = false)

        // the device key's algorithm is a hidden string (empty), so the signed authentication request
        // cannot be made: the registration's failure reaches the start instead of leaving it waiting
        val state = states.poll(15, TimeUnit.SECONDS)
        assertTrue("$state", (state as InitializationState.Failed).error is DmsError.MessageError)
    }
}
