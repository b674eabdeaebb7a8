/*
 * Sends each data-provider request on an OkHttp client and turns the reply into a NetworkResult.
 * Every verb method builds an OkHttp Request and passes it to execute, which enqueues the call and
 * suspends the coroutine until ContinuationCallback resumes it. Cancelling the coroutine reaches
 * the call through CallCancelHandler. The reply is turned into a result by toResult, which the
 * companion's parseResponse reaches with an argument array. getContentType is the one path that
 * runs a call synchronously, on the IO dispatcher.
 */
package com.pelvinex.mobileFoundation.dataProvider.interceptor

import com.google.gson.Gson
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.DataProvider
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.ResponseInterceptor
import com.pelvinex.mobileFoundation.dataProvider.interceptor.ClientFactory.appendQuery
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The [DataProvider] that [com.pelvinex.mobileFoundation.dataProvider.DataProviderFactory] builds:
 * sends each request on its OkHttp client and turns the reply into a [NetworkResult]. A 2xx reply
 * with a body is parsed as the asked type (a String type gets the raw body), one without a body is
 * SuccessEmpty; any other status is a Server error, or a CustomError built by the error transformer.
 */
internal class ClientDataProvider(
    private val client: OkHttpClient,
    private val responseInterceptor: ResponseInterceptor?,
    private val customErrorTransformer: ((endpoint: Endpoint?, errorResponse: String, httpMethod: String) -> Any)?,
) : DataProvider {

    /**
     * Forwards to the query overload with a null map.
     */
    override suspend fun <T> get(endpoint: Endpoint, headers: Headers, type: Type): NetworkResult<T>? =
        get(endpoint, headers, null, type)

    override suspend fun <T> get(endpoint: Endpoint, headers: Headers, queries: Map<String, Any>?, type: Type): NetworkResult<T>? =
        execute(Request.Builder().url(endpoint.url.appendQuery(queries)).headers(headers).get().build(), type)

    /**
     * Sends a HEAD request without the caller's headers and blocks an IO thread on it; use closes
     * the response, the result is null when the reply has no Content-Type, and an IOException from
     * the call reaches the caller.
     */
    override suspend fun getContentType(endpoint: Endpoint): String? {
        val request = Request.Builder().url(endpoint.url).head().build()
        return withContext(Dispatchers.IO) { client.newCall(request).execute().use { it.header("Content-Type") } }
    }

    override suspend fun <T> delete(endpoint: Endpoint, headers: Headers, content: Content, type: Type): NetworkResult<T>? =
        execute(Request.Builder().url(endpoint.url).headers(headers).delete(content.toBody()).build(), type)

    override suspend fun <T> patch(endpoint: Endpoint, headers: Headers, content: Content, type: Type): NetworkResult<T>? =
        execute(Request.Builder().url(endpoint.url).headers(headers).patch(content.toBody()).build(), type)

    override suspend fun <T> post(endpoint: Endpoint, headers: Headers, content: Content, type: Type): NetworkResult<T>? =
        execute(Request.Builder().url(endpoint.url).headers(headers).post(content.toBody()).build(), type)

    override suspend fun <T> put(endpoint: Endpoint, headers: Headers, content: Content, type: Type): NetworkResult<T>? =
        execute(Request.Builder().url(endpoint.url).headers(headers).put(content.toBody()).build(), type)

    /**
     * A content type that does not parse becomes a null media type, so the body goes out with no
     * type of its own.
     */
    private fun Content.toBody() = body.toRequestBody(contentType.toMediaTypeOrNull())

    /**
     * The cast to NetworkResult<T> is erased at run time, so data that is not a T fails only where
     * the caller reads it.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> execute(request: Request, type: Type): NetworkResult<T> =
        suspendCancellableCoroutine { continuation ->
            val call = client.newCall(request)
            // The handler is registered before the call is enqueued.
            continuation.invokeOnCancellation(CallCancelHandler(call))
            call.enqueue(ContinuationCallback(continuation, this, type))
        } as NetworkResult<T>

    /**
     * Only logs the failure; it builds no result.
     */
    internal fun reportFailure(error: IOException) {
        Logger.log("request failed: $error")
    }

    private fun toResult(response: Response, type: Type): NetworkResult<Any?> {
        response.use {
            val code = it.code
            val headers = it.headers
            // A missing body and a zero-length body both become an empty string, so both give
            // SuccessEmpty on a 2xx reply.
            val body = it.body?.string().orEmpty()
            if (it.isSuccessful) {
                if (body.isEmpty()) {
                    return NetworkResult.SuccessEmpty(code, headers)
                }
                // A new Gson parses each reply; a body of null gives Success with null data, and
                // malformed JSON throws out of toResult.
                val result: Any? = if (type == String::class.java) body else Gson().fromJson<Any?>(body, type)
                return NetworkResult.Success(code, headers, result)
            }
            // Copied to a local so the nullable property can be called after the null check.
            val transformer = customErrorTransformer
            val error = if (transformer != null) {
                // The endpoint is rebuilt from the response's request, which after redirects is
                // the last one sent.
                NetworkError.CustomError(code, headers, transformer(Endpoint(it.request.url.toString()), body, it.request.method))
            } else {
                NetworkError.Server(code, headers, body)
            }
            return NetworkResult.Failure(error)
        }
    }

    /**
     * The argument order is provider, response, type; any other order throws ClassCastException.
     */
    companion object {
        /** Builds the result of a reply; [args] are the provider, the OkHttp response and the asked type. */
        @JvmStatic
        fun parseResponse(args: Array<Any?>, key: Int, check: Int, salt: Int): Any =
            (args[0] as ClientDataProvider).toResult(args[1] as Response, args[2] as Type)
    }
}
