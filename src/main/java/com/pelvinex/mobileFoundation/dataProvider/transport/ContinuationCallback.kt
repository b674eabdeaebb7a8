package com.pelvinex.mobileFoundation.dataProvider.transport

import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.io.IOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The callback implementation for Okhttp3 to
 * handle successful or failed response from the network call.
 *
 */
class ContinuationCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val owner: NetworkDataProvider,
    private val responseType: Type
) : Callback {

    /*
     * Create a NetworkError based on the type of error thrown by okhttp.
     * Propagate the error to the caller
     * */
    override fun onFailure(call: Call, e: IOException) {

        //if the continuation is already cancelled, do nothing
        if (continuation.isCancelled)
            return

        if (e is SocketTimeoutException) {
            continuation.resume(NetworkResult.Failure(NetworkError.Timeout()))
        } else if (e is UnknownHostException || e is ConnectException) {
            continuation.resume(NetworkResult.Failure(NetworkError.NoNetwork()))
        } else {
            owner.handleUnexpectedFailure(e)
            continuation.resume(NetworkResult.Failure(NetworkError.Unknown()))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(
            NetworkDataProvider.parseResponse(
                arrayOf<Any?>(owner, response, responseType), -641372280,
                641372280, System.currentTimeMillis().toInt()
            ) as NetworkResult<*>
        )
    }
}
