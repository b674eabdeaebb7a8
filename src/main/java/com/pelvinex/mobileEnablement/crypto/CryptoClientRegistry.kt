package com.pelvinex.mobileEnablement.crypto

/**
 * Holds the crypto clients set up by device enrollment, by client id (the default client under no id).
 * [getClient] throws when none is registered for the id.
 */
object CryptoClientRegistry {
    private val clients = HashMap<String?, Any>()

    @Synchronized
    fun registerClient(client: Any, clientId: String? = null) {
        clients[clientId] = client
    }

    @Synchronized
    fun getClient(clientId: String? = null): Any =
        clients[clientId] ?: throw IllegalStateException("No crypto client registered for $clientId")
}
