/*
 * Wraps one network call's outcome as a body, an empty success or an error, with helpers that
 * transform or inspect it in place. Each onX method runs its action only for its own variant and
 * returns the same object, so calls can be chained and exactly one handler fires.
 */
package com.pelvinex.mobileFoundation.dataProvider

sealed class NetworkResult<T> {

    companion object

    class Success<T>(
        val statusCode: Int,
        val headers: Headers,
        val result: T
    ) : NetworkResult<T>()

    class SuccessEmpty<T>(val statusCode: Int, val headers: Headers) : NetworkResult<T>()

    class Failure<T>(val error: NetworkError) : NetworkResult<T>()

    /**
     * Only Success calls action. The other variants are rebuilt rather than cast because the type
     * parameter changes, so NetworkResult<String>.map { it.length } on Success(200, h, "abc")
     * gives Success(200, h, 3).
     */
    fun <R> map(action: (T) -> R): NetworkResult<R> {
        return when (this) {
            is Success -> Success(statusCode = statusCode, headers = headers, result = action(result))
            is SuccessEmpty -> SuccessEmpty(statusCode = statusCode, headers = headers)
            is Failure -> Failure(error = error)
        }
    }

    /**
     * Returns this unchanged, so onSuccessEmpty and onError can follow in the same chain.
     */
    fun onSuccess(action: (statusCode: Int, headers: Headers, result: T) -> Unit): NetworkResult<T> {
        if (this is Success) {
            action(statusCode, headers, result)
        }

        return this
    }

    fun onSuccessEmpty(action: (statusCode: Int, headers: Headers) -> Unit): NetworkResult<T> {
        if (this is SuccessEmpty) {
            action(statusCode, headers)
        }

        return this
    }

    fun onError(action: (NetworkError) -> Unit): NetworkResult<T> {
        if (this is Failure) {
            action(error)
        }

        return this
    }
}
