package com.pelvinex.security.provider

import android.content.Context

import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.network.listeners.NetworkErrorListener
import com.pelvinex.network.listeners.ResultCallback
import com.pelvinex.integrity.nonce.IntegrityNonceHandler

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factory for creating secure session components
 */
object SecureSessionFactory {

    /**
     * Creates and returns a ResultCallback implementation
     * 
     * @param context Application context
     * @param environmentConfiguration Environment configuration
     * @param httpConfiguration HTTP configuration
     * @param networkErrorListener Network error listener
     * @param dispatcher Coroutine dispatcher
     * @return ResultCallback implementation
     */
    fun createSession(
        context: Context,
        environmentConfiguration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration,
        networkErrorListener: NetworkErrorListener,
        dispatcher: CoroutineDispatcher
    ): ResultCallback {
        // Callers only see ResultCallback, but every session made here is an
        // IntegrityNonceHandler, so changing this line changes them all. The arguments are passed
        // straight through in this order, so it must match that constructor's parameter order.
        return IntegrityNonceHandler(
            context,
            environmentConfiguration,
            httpConfiguration,
            networkErrorListener,
            dispatcher
        )
    }
}
