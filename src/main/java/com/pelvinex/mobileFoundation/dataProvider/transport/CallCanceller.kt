package com.pelvinex.mobileFoundation.dataProvider.transport

import okhttp3.Call

/**
 * Cancels the wrapped OkHttp call when invoked.
 */
internal class CallCanceller(
    private val call: Call
) : (Throwable?) -> Unit {

    override operator fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (error: Throwable) {
            // failures while cancelling are ignored
        }
    }
}
