package com.pelvinex.mobileEnablement.dms.security

import com.pelvinex.mobileEnablement.dms.model.DmsAuthData
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey

/**
 * Cryptographic operations contract for signing, verification, and key derivation.
 *
 * The default implementation is [CryptoOperationsImpl], available through the companion's
 * [implementation] property.
 */
internal interface CryptoOperations : KeyPairSource {

    /**
     * Loads a security key bundle from encrypted binary data.
     */
    @Throws(CryptoException::class)
    fun loadCredentials(binaryData: ByteArray, decryptionKey: String): SecurityKeyBundle

    /**
     * Generates a signature for the provided payload using the given key pair.
     */
    @Throws(CryptoException::class)
    fun sign(keyPair: KeyPair, exchangeID: String, payload: String): String

    /**
     * Derives a shared secret from a local private key and a remote public key.
     */
    @Throws(CryptoException::class)
    fun deriveSharedSecret(local: PrivateKey, remote: PublicKey): ByteArray

    /**
     * Derives a key pair from a shared secret and info bytes.
     */
    @Throws(CryptoException::class)
    fun deriveKeyPair(sharedSecret: ByteArray, info: ByteArray): KeyPair

    /**
     * Verifies a signature against the given auth data.
     */
    @Throws(CryptoException::class)
    fun verifySignature(authData: DmsAuthData, exchangeID: String, signature: ByteArray, keyPair: KeyPair): Boolean

    /**
     * Holds the default [CryptoOperations] instance.
     */
    companion object HOLDER {
        var implementation: CryptoOperations = DefaultCryptoOperations()
            private set
    }
}
