package com.pelvinex.mobileFoundation.dataProvider

import java.lang.reflect.Type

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
