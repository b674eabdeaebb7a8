package com.pelvinex.mobileEnablement.dms.security

import com.pelvinex.mobileEnablement.dms.model.DmsAuthData
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey

/**
 * Provides the functionality required to support the chosen crypto algorithm.
 */
interface CryptoClient : CryptoBase {

    /**
     * Derives a shared secret from the given private key and public key
     */
    @Throws(DmsCryptoException::class)
    fun deriveSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray

    /**
     * Generates a key pair based on the provided seed and salt.
     *
     * @param keyGenerationSeed The seed used for key generation.
     * @param keyGenerationSalt The salt used for key generation.
     * @return The generated KeyPair.
     */
    @Throws(DmsCryptoException::class)
    fun generateKeyPair(keyGenerationSeed: ByteArray, keyGenerationSalt: ByteArray): KeyPair

    /**
     * Encrypts payload data using the given key encryption algorithm
     */
    @Throws(DmsCryptoException::class)
    fun encryptPayload(data: ByteArray, keyEncryptionAlgorithm: String): KeyBundle

    /**
     * Generates a signature for the provided struct and object using the private key.
     *
     * @param keyPair The key pair used for signing.
     * @param parameterStruct The parameters required for signing.
     * @param payload The object to be signed.
     * @return The generated signature.
     */
    @Throws(DmsCryptoException::class)
     fun sign(keyPair: KeyPair, parameterStruct: String, payload: String): String

    /**
     * Verifies if a signature is valid for the provided structured data.
     *
     * @param dmsAuthData The DMS authentication data.
     * @param parameterStruct The parameters used in the signature.
     * @param signature The signature to be verified.
     * @param keyPair The key pair used for verification.
     * @return `true` if the signature is valid, `false` otherwise.
     */
    @Throws(DmsCryptoException::class)
    fun verify(
        dmsAuthData: DmsAuthData,
        parameterStruct: String,
        signature: ByteArray,
        keyPair: KeyPair
    ): Boolean

    companion object ClientHolder {
        private var defaultClient: CryptoClient = DmsKeyExchangeManager()

        fun instance(): CryptoClient = defaultClient
    }
}
