/*
 * Connects the WebSocket repository to a MockWebServer and checks withLiveIfPossible. While the
 * socket is down it waits up to the configured time, still runs the block and arms one data
 * refresh. Once the socket comes up that refresh runs a single time, and later calls neither wait
 * nor refresh again. SocketConfig is global, so it is reset after each test.
 */
package com.ixrevan.sns

import com.ixrevan.sns.internal.core.domain.SettingsImpl
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicDataRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.dynamic.SocketConfig
import com.ixrevan.sns.internal.features.data.repository.socket.WebSocketRepositoryImpl
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebSocketRepositoryTest {

    private val server = MockWebServer().apply { start() }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Counts calls to the refresh lambda given to the data repository.
     */
    private val refreshes = AtomicInteger()

    @After
    fun stop() {
        scope.cancel()
        server.shutdown()
        // Restores the default socket settings so the 200 ms wait doesn't carry into other tests.
        SocketConfig.config = SocketConfig()
    }

    @Test
    fun aTimedOutWaitRefreshesTheDataOnceTheSocketComesUp() = runBlocking {
        SocketConfig.config = SocketConfig(waitMillis = 200)
        // The lambda is the refresh action; counting its calls shows when the repository triggers
        // a reload.
        val data = DynamicDataRepositoryImpl(scope, Dispatchers.IO) { refreshes.incrementAndGet() }
        val repository = WebSocketRepositoryImpl(OkHttpClient(), server.url("/").toString(), data, scope, SettingsImpl())

        // Nobody collects the messages yet, so the socket can't come up: the call runs after the wait.
        assertEquals("done", repository.withLiveIfPossible("load") { "done" })
        // Nothing is refreshed yet, since the socket is still down.
        assertEquals(0, refreshes.get())

        // The upgrade is queued only now, so the socket connects when messages is first collected
        // below.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send("")
                webSocket.send("applicantChanged")
            }
        }))
        // Empty messages are dropped.
        assertEquals("applicantChanged", withTimeout(5000) { repository.messages.first() })
        // The socket connects at this path with an empty token from a fresh SettingsImpl.
        assertEquals("/ws/iframe?token=", server.takeRequest().path)
        // Poll until the armed refresh has run.
        withTimeout(5000) { while (refreshes.get() == 0) delay(10) }

        // The socket is up: no wait, and the armed refresh was used up.
        assertEquals("again", repository.withLiveIfPossible("load") { "again" })
        // Gives any second refresh time to happen before the count is checked.
        delay(100)
        assertEquals(1, refreshes.get())
    }
}
