/*
 * Builds Retrofit instances that share one JSON setup. A method returning Call<HttpResult<T>> is
 * claimed by the call adapter, which asks the converters for T: Any is read by the Any converter
 * as a JsonElement, and any other type by the JSON converter. The wrapping call turns every HTTP
 * reply, whatever its status, into a successful response carrying an HttpResult, so only transport
 * or decoding errors fail the call.
 */
package com.ixrevan.sns.internal.core.data.network

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import unnamed.HttpResult

/**
 * Builds the SDK's Retrofit services: JSON bodies through kotlinx.serialization, an untyped (Any)
 * reply read as a JSON element, and HttpResult replies that carry the raw response and, for a
 * non-2xx status, the error body instead of throwing.
 */
internal object SnsRetrofit {

    /**
     * Unknown keys in replies are skipped instead of failing decoding. With explicitNulls off,
     * null properties are not written, and absent nullable fields read as null.
     */
    val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    /**
     * Converter factories are tried in the order added, so the Any converter gets the first look
     * and declines every other type.
     */
    fun create(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addCallAdapterFactory(HttpResultCallAdapterFactory)
        .addConverterFactory(AnyBodyConverterFactory)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    private object AnyBodyConverterFactory : Converter.Factory() {
        // A blank body gives Unit instead of failing to parse empty text. Any other text must be
        // valid JSON, or decoding throws.
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (type == Any::class.java) Converter<ResponseBody, Any> { body ->
                body.use { it.string().let { text -> if (text.isBlank()) Unit else json.decodeFromString(JsonElement.serializer(), text) } }
            } else null
    }

    private object HttpResultCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Only Call<HttpResult<...>> is claimed; returning null lets Retrofit try its other
            // adapters.
            if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
            val resultType = getParameterUpperBound(0, returnType)
            if (getRawType(resultType) != HttpResult::class.java || resultType !is ParameterizedType) return null
            val bodyType = getParameterUpperBound(0, resultType)
            return object : CallAdapter<Any, Call<HttpResult<Any>>> {
                override fun responseType(): Type = bodyType
                override fun adapt(call: Call<Any>): Call<HttpResult<Any>> = HttpResultCall(call)
            }
        }
    }

    /** A call whose reply is always an HttpResult: the body for 2xx, else the error body. */
    private class HttpResultCall(private val delegate: Call<Any>) : Call<HttpResult<Any>> {

        /**
         * Response.success rejects a raw response that is not successful, so the copy passed to it
         * is rewritten to 200 OK. The HttpResult still gets the untouched raw response with its
         * real status, e.g. 404 with its error body.
         */
        private fun Response<Any>.toResult(): Response<HttpResult<Any>> =
            Response.success(HttpResult(raw(), body(), errorBody()), raw().newBuilder().code(200).message("OK").build())

        override fun enqueue(callback: Callback<HttpResult<Any>>) = delegate.enqueue(object : Callback<Any> {
            // Callbacks get the wrapper, which is the call they enqueued, not the inner one.
            override fun onResponse(call: Call<Any>, response: Response<Any>) = callback.onResponse(this@HttpResultCall, response.toResult())
            override fun onFailure(call: Call<Any>, t: Throwable) = callback.onFailure(this@HttpResultCall, t)
        })

        override fun execute(): Response<HttpResult<Any>> = delegate.execute().toResult()
        override fun clone(): Call<HttpResult<Any>> = HttpResultCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
