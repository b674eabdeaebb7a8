/*
 * Groups a device identifier and key identifier with its key pair.
 */
package com.pelvinex.mobileEnablement.dms.model

import java.io.Serializable

/**
 * Both keys are stored as Base64 text.
 */
data class DmsDeviceInfo(
    val deviceId: String,
    val deviceKeyId: String,
    val base64EncodedPublicKey: String,
    val base64EncodedPrivateKey: String
) : Serializable
