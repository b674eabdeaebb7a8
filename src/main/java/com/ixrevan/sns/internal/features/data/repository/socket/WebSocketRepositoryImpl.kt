/*
 * Streams text messages from an OkHttp WebSocket as one shared flow and tracks whether that socket
 * is up, so callers can briefly wait for a live connection before doing work. The socket opens
 * only while the shared flow has collectors. The listener callbacks feed messages into the flow
 * and update a connection state flow. withLiveIfPossible waits on that state, and after a
 * timed-out wait it can arm a one-shot data refresh. setConnectionState fires that refresh on the
 * next switch to CONNECTED.
 */
package com.ixrevan.sns.internal.features.data.repository.socket

import com.ixrevan.sns.internal.core.common.SNSCoreHolder
import com.ixrevan.sns.internal.core.common.createJobScope
import com.ixrevan.sns.internal.core.domain.Settings
import com.ixrevan.sns.internal.core.domain.SettingsImpl
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicDataRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicDataRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.dynamic.SocketConfig
import com.ixrevan.sns.internal.log.logger.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal class WebSocketRepositoryImpl(
    private val httpClient: OkHttpClient,
    baseUrl: String,
    private val dynamicRepository: DynamicDataRepository,
    private val scope: CoroutineScope,
    settings: SettingsImpl
) : WebSocketRepository {

    private val settings: Settings = settings

    private val socketUrl = baseUrl + "ws/iframe?token="

    private val jobScope = createJobScope(SNSCoreHolder.jobScopeConfig)

    /**
     * Raised by onStart and lowered by onCompletion of the shared flow, so it counts upstream runs
     * that have started and not yet ended.
     */
    private val subscriberCount = AtomicInteger(0)
    /**
     * One-shot flag set after a timed-out wait and cleared by triggerArmedRefresh.
     */
    private val refreshOnConnect = AtomicBoolean(false)

    private val connectionState = MutableStateFlow(WebSocketRepository.ConnectionState.DISCONNECTED)
    private val connectionStateFlow = connectionState.asStateFlow()

    /**
     * Builds the shared flow at most once, on first access, so every caller shares one socket.
     */
    private val lazyHolder = lazy { buildLiveFlow() }

    override val messages: SharedFlow<String> get() = lazyHolder.value

    private fun buildLiveFlow(): SharedFlow<String> =
        callbackFlow<String> {
            val socket = httpClient.newWebSocket(
                Request.Builder().url(socketUrl).build(),
                object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        setConnectionState(WebSocketRepository.ConnectionState.CONNECTED, "socket opened")
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        // trySend never suspends, so the OkHttp listener thread is never blocked;
                        // a message is dropped if the channel is full or closed.
                        trySend(text)
                    }

                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        setConnectionState(WebSocketRepository.ConnectionState.DISCONNECTED, "socket closed")
                        // Closing the channel completes the flow, so onCompletion runs and the
                        // counter drops.
                        channel.close()
                    }

                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        setConnectionState(WebSocketRepository.ConnectionState.DISCONNECTED, "socket failed")
                        // The failure closes the flow with an error, which the catch below
                        // swallows so shareIn's scope is not failed.
                        channel.close(t)
                    }
                }
            )
            // Keeps the producer alive until collection is cancelled, then tears down the socket.
            awaitClose { socket.cancel() }
        }
            .filter { it.isNotEmpty() }
            .buffer(Channel.CONFLATED)
            .onEach { Logger.d("WebSocketRepository", "message received", null) }
            .onStart { subscriberCount.incrementAndGet() }
            .catch { }
            .onCompletion {
                subscriberCount.decrementAndGet()
                setConnectionState(WebSocketRepository.ConnectionState.DISCONNECTED, "flow completed")
            }
            .shareIn(scope, SharingStarted.WhileSubscribed(SocketConfig.current().stopTimeoutMillis), 0)

    // Gives the socket a bounded time to come up before running [block]; on timeout a data refresh may be armed for the next connect.
    suspend fun <T> withLiveIfPossible(name: String, block: suspend () -> T): T {
        // With no collectors, shareIn never starts the upstream, so the wait below can only time
        // out.
        if (subscriberCount.get() == 0) {
            Logger.e("WebSocketRepository", "withLiveIfPossible($name): no active subscribers, the socket cannot connect", null)
        }
        val socketConfig = SocketConfig.current()
        if (socketConfig.enabled && connectionStateFlow.value != WebSocketRepository.ConnectionState.CONNECTED) {
            Logger.d("WebSocketRepository", "withLiveIfPossible($name): socket is down, waiting up to ${socketConfig.waitMillis}ms", null)
            // With waitMillis 3000, a CONNECTED state at 1200 ms returns early. Otherwise this
            // yields null after 3000 ms and the call moves on regardless.
            val connected = withTimeoutOrNull(socketConfig.waitMillis.milliseconds) {
                connectionStateFlow.first { it == WebSocketRepository.ConnectionState.CONNECTED }
            }
            when {
                connected != null ->
                    Logger.d("WebSocketRepository", "withLiveIfPossible($name): socket came up", null)
                socketConfig.refreshDataOnConnect -> {
                    refreshOnConnect.set(true)
                    Logger.d("WebSocketRepository", "withLiveIfPossible($name): wait timed out, arming refresh on connect", null)
                    // Re-checks the state because the socket may have connected after the timeout
                    // but before the flag was set. In that case setConnectionState found the flag
                    // still clear and did not refresh.
                    if (connectionStateFlow.value == WebSocketRepository.ConnectionState.CONNECTED) triggerArmedRefresh("connected while arming")
                }
                else ->
                    Logger.d("WebSocketRepository", "withLiveIfPossible($name): wait timed out", null)
            }
        }
        return block()
    }

    private fun triggerArmedRefresh(reason: String) {
        // compareAndSet lets exactly one caller consume an armed flag, even if this path and
        // setConnectionState race.
        if (refreshOnConnect.compareAndSet(true, false)) {
            Logger.d("WebSocketRepository", "armed data refresh triggered ($reason)", null)
            // Requires the DynamicDataRepositoryImpl type; any other implementation throws
            // ClassCastException.
            val repository = dynamicRepository as DynamicDataRepositoryImpl
            repository.scope.launch(repository.dispatcher) { repository.refreshData() }
        }
    }

    private fun setConnectionState(state: WebSocketRepository.ConnectionState, reason: String) {
        val previous = connectionState.value
        if (previous != state) {
            Logger.d("WebSocketRepository", "connection state: $previous -> $state ($reason)", null)
        }
        connectionState.value = state
        // Only a real transition into CONNECTED fires the armed refresh, so repeated onOpen-like
        // calls do nothing.
        if (previous != state && state == WebSocketRepository.ConnectionState.CONNECTED) {
            triggerArmedRefresh("socket connected")
        }
    }
}
