package com.pelvinex.mobileEnablement.crypto

import com.pelvinex.mobileEnablement.auth.CryptoClient

/**
 * Holds the crypto clients set up by device enrollment, by client id (the default client under no id).
 * [getClient] throws when none is registered for the id.
 */
object CryptoClientRegistry {
    private val clients = HashMap<String?, CryptoClient>()

    @Synchronized
    fun registerClient(client: CryptoClient, clientId: String? = null) {
        clients[clientId] = client
    }

    @Synchronized
    fun getClient(clientId: String? = null): CryptoClient =
        clients[clientId] ?: throw IllegalStateException("No crypto client registered for $clientId")
}
