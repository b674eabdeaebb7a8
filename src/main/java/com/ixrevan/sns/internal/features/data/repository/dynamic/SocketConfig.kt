package com.ixrevan.sns.internal.features.data.repository.dynamic

/**
 * How the live socket is used: whether calls wait for it ([enabled], up to [waitMillis]), whether
 * a wait that timed out refreshes the data once the socket comes up, and how long the socket stays
 * open after its last collector left.
 */
data class SocketConfig(
    val enabled: Boolean = true,
    val waitMillis: Long = 3000,
    val refreshDataOnConnect: Boolean = true,
    val stopTimeoutMillis: Long = 5000,
) {
    companion object {
        @Volatile
        var config: SocketConfig = SocketConfig()

        fun current(): SocketConfig = config
    }
}
