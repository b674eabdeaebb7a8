/*
 * Validate-payload outcome: Empty, Success with a value, or Failed with a NetworkError; companion
 * factories build each case.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.data

import com.pelvinex.mobileFoundation.dataProvider.NetworkError

sealed class ValidatePayloadState<T> {

    class Empty<T> : ValidatePayloadState<T>()
    class Success<T>(val success: T) : ValidatePayloadState<T>()
    class Failed<T>(val error: NetworkError) : ValidatePayloadState<T>()


    companion object {

        /**
         * Returns a new instance on each call, so two Empty values are never equal.
         */
        fun <T> empty(): Empty<T> {
            return Empty()
        }

        fun <T> success(data: T): Success<T> {
            return Success(data)
        }

        fun <T> failed(error: NetworkError): Failed<T> {
            return Failed(error)
        }
    }
}
