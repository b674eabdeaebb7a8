/*
 * Closed set of failure kinds, so a when over them needs no else branch.
 */
package com.pelvinex.mobileFoundation.dataProvider

sealed class NetworkError {
    class NoNetwork : NetworkError()

    class Timeout : NetworkError()

    class Server(
        val httpStatusCode: Int,
        val headers: Headers,
        val message: String?
    ) : NetworkError()

    /**
     * Holds whatever object a caller-built error body becomes, typed as Any.
     */
    class CustomError(
        val httpStatusCode: Int,
        val headers: Headers,
        val errorObject: Any
    ) : NetworkError()

    class Unknown : NetworkError()
}
