package com.ixrevan.sns.internal.features.data.repository.socket

import kotlinx.coroutines.flow.SharedFlow

/** The live socket the server pushes data changes through. */
internal interface WebSocketRepository {
    /** The text messages of the socket; the socket is open while this has collectors. */
    val messages: SharedFlow<String>

    enum class ConnectionState { CONNECTED, DISCONNECTED }
}
