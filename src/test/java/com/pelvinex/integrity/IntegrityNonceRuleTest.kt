package com.pelvinex.integrity

import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.network.listeners.NetworkErrorListener
import com.pelvinex.security.model.PlayIntegrityRequestConfig
import com.pelvinex.security.provider.SecureSessionFactory
import com.pelvinex.integrity.nonce.IntegrityNonceHandler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IntegrityNonceRuleTest {

    private val server = MockWebServer().apply { start() }
    private val outcomes = LinkedBlockingQueue<String>()
    private val listener = object : NetworkErrorListener {
        override fun onError(error: NetworkError?) { outcomes.add("error") }
        override fun onComplete() { outcomes.add("complete") }
    }
    private val environment = EnvironmentConfiguration(
        server.url("").toString().trimEnd('/'), "1", "client", "app", "com.example.app", "", "", "")
    private val session = SecureSessionFactory.createSession(
        RuntimeEnvironment.getApplication(), environment, HttpConfiguration(isSSL = false),
        listener, Dispatchers.IO)

    @After
    fun stop() = server.shutdown()

    @Test
    fun noNonceForTheAppCompletesAndATokenStopsAtItsHiddenHeaderName() {
        // The backend has no nonce for this app (404): the integrity check is complete without a token.
        server.enqueue(MockResponse().setResponseCode(404))
        session.onResult(PlayIntegrityRequestConfig("app", "device-1", "com.example.app"))
        assertEquals("complete", outcomes.poll(10, TimeUnit.SECONDS))
        val nonceRequest = server.takeRequest()
        assertEquals("POST /api/mep/integrity/google/nonce", "${nonceRequest.method} ${nonceRequest.path}")
        val nonceBody = nonceRequest.body.readUtf8()
        assertTrue(nonceBody, nonceBody.contains("\"packageName\":\"com.example.app\"") && nonceBody.contains("\"deviceId\":\"device-1\""))

        // A token's verification stops where its header name, a hidden string with no data to decode, is decoded:
        // nothing is posted and nothing reported.
        assertThrows(StringIndexOutOfBoundsException::class.java) {
            runBlocking { (session as IntegrityNonceHandler).postToken("token-1", "nonce-1", "com.example.app") }
        }
        assertEquals(1, server.requestCount)
        assertTrue(outcomes.isEmpty())
    }
}
