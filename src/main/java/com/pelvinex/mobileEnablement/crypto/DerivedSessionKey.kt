package com.pelvinex.mobileEnablement.crypto

/** The session keys device enrolment derives for a crypto client (kept by DefaultCryptoClient). */
class DerivedSessionKey(
    val clientEncryptionPrivateKey: ByteArray,
    val clientEncryptionPublicKey: ByteArray,
    val apprMacSessionKey: ByteArray,
    val apprEncryptionSessionKey: ByteArray,
)
