/*
 * Defines the errors this layer reports and turns foundation NetworkError values into them through
 * the companion mapper.
 */
package com.pelvinex.mobileEnablement.dms

import com.pelvinex.mobileFoundation.dataProvider.NetworkError

sealed class DmsError {

    companion object ErrorMapper {
        fun map(error: NetworkError): DmsError {
            // CustomError, Server and Unknown all become ServerError, and map never fills in a
            // message or yields MessageError.
            return when (error) {
                is NetworkError.NoNetwork -> NoNetworkError()
                is NetworkError.Timeout -> TimeoutError()
                is NetworkError.CustomError,
                is NetworkError.Server,
                is NetworkError.Unknown -> ServerError()
            }
        }
    }

    class ServerError(var message: String? = null) : DmsError()
    class NoNetworkError(var message: String? = null) : DmsError()
    class TimeoutError(var message: String? = null) : DmsError()
    class MessageError(val message: String) : DmsError()


}
