package com.pelvinex.mobileEnablement.mepAnalytics.session

import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 *TokenExpiryCoroutine
 *
 * Waits until the token expires, then hands over to the session controller.
 *
 * @param tokenExpiryMillis token expiry in milliseconds
 *
 */
internal class TokenExpiryCoroutine(
    private val tokenExpiryMillis:Long,
    private val tokenStore: SessionController
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Logger.log("mepAnalytics Starting token expiry for $tokenExpiryMillis milliseconds at ${System.currentTimeMillis()}")
        delay(tokenExpiryMillis)
        Logger.log("mepAnalytics Token expired at ${System.currentTimeMillis()}")
        tokenStore.start()
    }
}
