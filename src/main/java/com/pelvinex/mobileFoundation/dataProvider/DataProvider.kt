package com.pelvinex.mobileFoundation.dataProvider

import java.lang.reflect.Type
import java.net.URLEncoder

interface DataProvider {

    suspend fun <T> get(endpoint: Endpoint, headers: Headers, type: Type): NetworkResult<T>?
    suspend fun <T> get(endpoint: Endpoint, headers: Headers, queries: Map<String, Any>? = null, type: Type): NetworkResult<T>?
    suspend fun getContentType(endpoint: Endpoint): String?

    suspend fun <T> delete(endpoint: Endpoint, headers: Headers, content: Content, type: Type): NetworkResult<T>?
    suspend fun <T> patch(endpoint: Endpoint, headers: Headers, content: Content, type: Type): NetworkResult<T>?
    suspend fun <T> post(endpoint: Endpoint, headers: Headers, content: Content, type: Type): NetworkResult<T>?
    suspend fun <T> put(endpoint: Endpoint, headers: Headers, content: Content, type: Type): NetworkResult<T>?

}

/** The HTTP status code a server or custom error carries; null for the other errors. */
fun NetworkError.getStatusCode(): Int? = when (this) {
    is NetworkError.Server -> httpStatusCode
    is NetworkError.CustomError -> httpStatusCode
    else -> null
}

/** [getStatusCode] and [getMessage] as the properties the step-up code screen reads. */
@get:JvmName("statusCodeOf")
val NetworkError.statusCode: Int? get() = getStatusCode()

@get:JvmName("messageOf")
val NetworkError.message: String? get() = getMessage(this)

/** The form-url-encoded body of the fields: each key=value, joined by &, both URL-encoded. */
fun encodeFormUrl(fields: Map<String, String>): String =
    fields.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }

/** [DataProvider.post] as the callers that name the response type typeToken call it. */
suspend fun <T> DataProvider.post(endpoint: Endpoint, headers: Headers, content: Content, typeToken: Type): NetworkResult<T>? =
    post(endpoint, headers, content, type = typeToken)

/** The message of a network error: a server error's own message, else the kind of error. */
fun getMessage(error: NetworkError): String? =
    if (error is NetworkError.Server) error.message else error.javaClass.simpleName
