/*
 * Checks that a data provider built with an offline interceptor in its HttpConfiguration answers
 * from the OfflineHandler instead of the network. The first test traces a GET through the handler
 * and reads the cached body as a successful result. The second checks that getContentType takes
 * the Content-Type header from the handler's response and calls the handler on a thread other than
 * the test's own.
 */
package com.pelvinex.mobileFoundation.dataProvider

import com.pelvinex.mobileFoundation.dataProvider.offline.OfflineHandler
import com.pelvinex.mobileFoundation.dataProvider.offline.OfflineRequest
import com.pelvinex.mobileFoundation.dataProvider.offline.OfflineResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineCacheTest {
    @Test
    fun offlineHandlerAnswersInPlaceOfTheNetwork() {
        val seen = mutableListOf<String>()
        val handler = object : OfflineHandler {
            override fun handle(request: OfflineRequest): OfflineResponse {
                // Records the method and URL as they reached the handler, so the test can check
                // that the provider passed the endpoint through unchanged.
                seen += "${request.method} ${request.url}"
                return OfflineResponse(Headers.headersOf(), Content("cached", "text/plain"), 200)
            }
        }
        val provider = DataProviderFactory.getDataProvider(HttpConfiguration(offlineInterceptor = handler))
        val result = runBlocking {
            provider.get<String>(Endpoint("http://127.0.0.1:9/cards"), Headers.headersOf(), String::class.java)
        }
        assertEquals(listOf("GET http://127.0.0.1:9/cards"), seen)
        assertEquals("cached", (result as NetworkResult.Success<String>).result)
    }

    @Test
    fun contentTypeIsAskedOffTheCallersThread() {
        val threads = mutableListOf<Thread>()
        val handler = object : OfflineHandler {
            override fun handle(request: OfflineRequest): OfflineResponse {
                // Records the calling thread; single() also fails if the handler was called more
                // than once.
                threads += Thread.currentThread()
                return OfflineResponse(Headers.headersOf("Content-Type", "text/html"), Content("", "text/html"), 200)
            }
        }
        val provider = DataProviderFactory.getDataProvider(HttpConfiguration(offlineInterceptor = handler))
        val contentType = runBlocking { provider.getContentType(Endpoint("http://127.0.0.1:9/page")) }
        assertEquals("text/html", contentType)
        // A view model asks from the main thread, where a blocking network call is not allowed.
        assertNotSame(Thread.currentThread(), threads.single())
    }
}
