package com.pelvinex.mobileEnablement.device

/** Identifies a device by its identifier, its key identifier and an optional client id. */
data class DeviceIdentity(
    val deviceIdentifier: String,
    val deviceKeyIdentifier: String,
    @JvmField var clientId: String?
)
