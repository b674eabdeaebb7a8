/*
 * Bridges OkHttp's asynchronous Callback to a suspended coroutine by resuming the continuation
 * exactly once with a NetworkResult. Transport errors are mapped to typed NetworkError failures,
 * and only unrecognised ones are reported to the owner. A received response is handed to
 * ClientDataProvider.parseResponse with the owner and the expected type.
 */
package com.pelvinex.mobileFoundation.dataProvider.interceptor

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

internal class ContinuationCallback(
    private val continuation: CancellableContinuation<NetworkResult<*>>,
    private val owner: ClientDataProvider,
    private val responseType: Type
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // A cancelled coroutine gets no resume, so failures that arrive after cancellation are
        // dropped without being reported.
        if (continuation.isCancelled) return
        when {
            e is SocketTimeoutException -> continuation.resume(
                NetworkResult.Failure<Any?>(NetworkError.Timeout())
            )
            // Unresolvable hosts and refused connections are both treated as no network, so
            // callers cannot tell these two cases apart.
            e is UnknownHostException || e is ConnectException -> continuation.resume(
                NetworkResult.Failure<Any?>(NetworkError.NoNetwork())
            )
            else -> {
                // Only errors outside the known cases reach the owner's reporting hook, and
                // reporting happens before the coroutine resumes.
                owner.reportFailure(e)
                continuation.resume(NetworkResult.Failure<Any?>(NetworkError.Unknown()))
            }
        }
    }

    /**
     * Unlike onFailure, this path does not check for cancellation first.
     */
    override fun onResponse(call: Call, response: Response) {
        continuation.resume(
            ClientDataProvider.parseResponse(
                arrayOf<Any?>(owner, response, responseType),
                -641372280,
                641372280,
                System.currentTimeMillis().toInt()
            ) as NetworkResult<*>
        )
    }
}
