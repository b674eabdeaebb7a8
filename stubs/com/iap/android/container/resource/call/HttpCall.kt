// Stand-in for the Alipay+ container SDK's the blocking HTTP call (on OkHttp) (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.call

import com.iap.android.container.resource.http.model.HttpResponse
import com.iap.android.container.resource.request.HttpRequestData
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class HttpCall private constructor(
    private val config: RequestConfig,
    private val request: HttpRequestData,
    private val client: OkHttpClient,
) {
    /**
     * Runs the request on the calling thread. A status outside 2xx throws, so only a served
     * resource counts as downloaded; the headers keep the last value of each name.
     */
    @Throws(IOException::class)
    fun execute(): HttpResponse {
        val call = client.newCall(Request.Builder().url(request.url!!).method(request.method, null).build())
        call.execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code} for ${request.url}")
            }
            val headers = LinkedHashMap<String, String>()
            for ((name, value) in response.headers) {
                headers[name] = value
            }
            return HttpResponse(response.body?.bytes() ?: ByteArray(0), headers, response.code, response.message.ifEmpty { null })
        }
    }

    companion object {
        @JvmStatic
        fun create(config: RequestConfig, request: HttpRequestData, client: OkHttpClient): HttpCall {
            return HttpCall(config, request, client)
        }
    }
}
