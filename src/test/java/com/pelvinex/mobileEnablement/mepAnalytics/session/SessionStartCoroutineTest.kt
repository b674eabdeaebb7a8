/*
 * Exercises SessionStartCoroutine and DeviceSessionHandler against a refreshed SessionStore and a
 * VerificationController built as a dynamic proxy. The first test launches the coroutine the way
 * the handler would. It then checks that the session id is cleared, that the coroutine fails
 * before any controller method runs, and that onStop fails on its own. The second test sends the
 * library Logger's output into a java.util.logging handler and checks that onComplete writes log
 * lines without the session's crypto token.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session

import com.pelvinex.mobileEnablement.dms.VerificationController
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SessionDataSource
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SessionStore
import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DispatcherProvider
import java.lang.reflect.Proxy
import java.util.logging.Handler
import java.util.logging.LogRecord

@RunWith(RobolectricTestRunner::class)
class SessionStartCoroutineTest {

    @Test
    fun launchedAsTheSessionHandlerLaunchesItTheSessionIsClearedThenItStopsAtItsHiddenLogLine() {
        val calls = mutableListOf<String>()
        // Every call on the proxy appends the method name and returns null, so an empty list
        // proves the coroutine never reached the controller.
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VerificationController::class.java)) { _, method, _ ->
            calls += method.name
            null
        } as VerificationController
        val session = SessionStore().apply { refreshSession() }
        var failure: Throwable? = null

        // The CoroutineExceptionHandler keeps the coroutine's failure instead of letting it reach
        // the thread. The cast lets launch run SessionStartCoroutine directly as its suspend
        // block.
        val job = CoroutineScope(DispatcherProvider.dispatcher() + CoroutineExceptionHandler { _, e -> failure = e }).launch(
            block = SessionStartCoroutine(session, controller, null) as suspend CoroutineScope.() -> Unit
        )
        runBlocking { job.join() }

        assertNull(session.getSessionId())
        // the log line between clearing and checkEnabled is a hidden string, which has no data to decode
        assertTrue(failure is StringIndexOutOfBoundsException)
        assertEquals(emptyList<String>(), calls)
        // the handler itself stops sooner, at its own hidden log line, before it launches the coroutine
        assertThrows(UnsupportedOperationException::class.java) { DeviceSessionHandler(session, null).onStop(controller) }
    }

    @Test
    fun aCompletedVerificationLogsNoCryptoToken() {
        val logged = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // Logger writes through OkHttp's default logger, which on the JVM is this java.util.logging logger
        val okHttpLog = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient::class.java.name)
        // Delegates every member to a fresh SessionStore except the crypto token and timestamp, so
        // the token is a known value to search the log for.
        val session = object : SessionDataSource by SessionStore() {
            override fun getCryptoToken() = "secret-session-token"
            override fun getCryptoTimestamp() = 0L
        }
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VerificationController::class.java)) { _, _, _ -> null } as VerificationController
        val wasEnabled = Logger.loggingEnabled
        okHttpLog.addHandler(handler)
        Logger.loggingEnabled = true
        // The global loggingEnabled flag and the handler are restored in finally so later tests
        // see the previous logging setup even if onComplete throws.
        try {
            DeviceSessionHandler(session, null).onComplete(controller)
        } finally {
            Logger.loggingEnabled = wasEnabled
            okHttpLog.removeHandler(handler)
        }
        assertTrue(logged.isNotEmpty())
        assertFalse(logged.toString(), logged.any { "secret-session-token" in it })
    }
}
