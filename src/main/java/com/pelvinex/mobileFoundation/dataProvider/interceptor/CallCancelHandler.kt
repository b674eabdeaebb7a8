/*
 * Cancels the wrapped OkHttp call when invoked and ignores any error that the cancel throws.
 */
package com.pelvinex.mobileFoundation.dataProvider.interceptor

import okhttp3.Call

internal class CallCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        try { call.cancel() } catch (_: Throwable) { }
    }
}
