/*
 * Builds and checks the messages of a device enrollment and authentication handshake, and keeps
 * the device's keys and identifiers between calls. createEnrollRequest makes a new long-term key
 * pair. handleEnrollResponse then stores the identifiers the server returned, or
 * onDeviceAlreadyRegistered restores all of them at once. createAuthenticationRequest needs those
 * identifiers: it makes a fresh ephemeral key pair, puts its public half in a claim set and signs
 * that set with the long-term pair. authenticateDevice must come after it in the same instance: it
 * checks the server header, derives a shared secret from the stored ephemeral private key,
 * verifies the MAC tag and registers a crypto client. The state lives in the one cryptoState
 * field, and each step replaces it with a copy.
 */
package com.pelvinex.mobileEnablement.dms.enrollment

import com.google.gson.Gson
import com.cipher.state.CounterState2
import com.protection.cipher.DecodeState2
import com.pelvinex.mobileEnablement.device.DeviceIdentity
import com.pelvinex.mobileEnablement.device.StringDecoder
import com.pelvinex.mobileEnablement.dms.crypto.JoseUtil
import com.pelvinex.mobileEnablement.dms.model.AgreementPartyKey
import com.pelvinex.mobileEnablement.dms.model.CryptoClaimSet
import com.pelvinex.mobileEnablement.dms.model.DerivationKeyMethod
import com.pelvinex.mobileEnablement.dms.model.DerivationKeyMethodParts
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationDetails
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationRequest
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollRequest
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollResponse
import com.pelvinex.mobileEnablement.dms.model.Jwk
import com.pelvinex.mobileEnablement.dms.model.KeyEstablishmentParameters
import com.pelvinex.mobileEnablement.dms.model.ServiceProviderKeys
import com.pelvinex.mobileEnablement.dms.model.SoftwareStatementClaimset
import com.pelvinex.mobileEnablement.dms.model.SubjectKey
import com.pelvinex.mobileEnablement.dms.model.TenancyContext
import com.pelvinex.mobileEnablement.dms.model.Ueba
import com.pelvinex.mobileEnablement.dms.model.UebaSource
import com.pelvinex.mobileEnablement.dms.security.CryptoHandler
import com.pelvinex.mobileEnablement.dms.security.CryptoOperations
import com.pelvinex.mobileEnablement.dms.security.DefaultCryptoClient
import com.pelvinex.mobileEnablement.dms.security.EncryptionException
import com.pelvinex.mobileEnablement.dms.security.KeyConfig
import com.pelvinex.mobileEnablement.dms.security.SecurityHandler
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.service.JsonUtil
import com.pelvinex.mobileEnablement.service.utils.decodeFromBase64String
import com.pelvinex.mobileEnablement.service.utils.encodeToBase64String
import com.pelvinex.mobileEnablement.service.utils.encodeToBase64Url
import com.pelvinex.mobileEnablement.service2.AccessToken
import com.pelvinex.mobileEnablement.service2.TokenInfo
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.KeyPair
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.text.ParseException
import java.util.UUID

import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.ECDSAVerifier
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.jwk.KeyUse
import com.nimbusds.jose.util.Base64URL
import com.pelvinex.mobileEnablement.crypto.CryptoClientRegistry
import com.pelvinex.mobileEnablement.crypto.DerivedSessionKey
import unnamed.ReflectionCache

/**
 * Both configuration JWKs are parsed once, when the object is built, so every request made by one
 * instance uses the same server keys.
 */
class DeviceEnrollment(private val environmentConfiguration: EnvironmentConfiguration) {

    /**
     * Each field stays null until the method that fills it has run. The guards in the public
     * methods check these fields to enforce the order of calls.
     */
    private var cryptoState = CryptoInternalState()
    /**
     * Its x and y coordinates make the public key used in key agreement (createPublicKey). Its kid
     * names the MAC-tag party in the authentication request, and its use and kid make one of the
     * service-provider entries.
     */
    private val keyAgreementJwk = Gson().fromJson(environmentConfiguration.keyAgreementJson, Jwk::class.java)
    /**
     * Its x and y coordinates make the key that checks the server header's signature
     * (createSigningKey). Its use and kid make the second service-provider entry.
     */
    private val keyAuthenticityJwk = Gson().fromJson(environmentConfiguration.keyAuthenticityJson, Jwk::class.java)

    /**
     * deviceIdentifier and deviceKeyIdentifier come from handleEnrollResponse or
     * onDeviceAlreadyRegistered. The long-term key pair comes from createEnrollRequest or a
     * restore, the ephemeral pair from createAuthenticationRequest, keyManager from
     * registerClient, and clientId from the enroll response or a restore.
     */
    data class CryptoInternalState(
            var deviceIdentifier: String? = null,
            var deviceKeyIdentifier: String? = null,
            var base64EncodedPublicKey: String? = null,
            var base64EncodedPrivateKey: String? = null,
            var base64EncodedEphemeralPublicKey: String? = null,
            var base64EncodedEphemeralPrivateKey: String? = null,
            var keyManager: SecurityHandler? = null,
            var clientId: String? = null
    )

    /**
     * Authenticates the device: checks that the authorization header is signed with the key authenticity key,
     * derives the shared secret from the ephemeral key pair, verifies the MAC tag and registers the client.
     *
     * @param authorizationHeader The server authorization header.
     * @param deviceAuthDetails An object containing device authentication details.
     * @throws Exception If a stored value is missing, the header is not signed or the MAC tag is not verified.
     */
    fun authenticateDevice(authorizationHeader: String?, deviceAuthDetails: DeviceAuthenticationDetails) {
        // These four guards run before the header is even looked at, so a device that was never
        // enrolled or restored fails here whatever the server sent.
        val deviceId = cryptoState.deviceIdentifier ?: throw Exception(decodeString(32, 1, 53969.toChar()).intern())
        val deviceKeyId = cryptoState.deviceKeyIdentifier ?: throw Exception(decodeString(35, 33, 33970.toChar()).intern())
        val base64EncodedPublicKey = cryptoState.base64EncodedPublicKey ?: throw Exception(decodeString(25, 124, '\u0000').intern())
        val base64EncodedPrivateKey = cryptoState.base64EncodedPrivateKey ?: throw Exception(decodeString(26, 149, 54960.toChar()).intern())
        // clientId is not required: a null value is passed on unchanged into DeviceIdentity.
        val clientId = cryptoState.clientId

        if (authorizationHeader == null) throw Exception(decodeString(39, 348, '\u0000').intern())
        // A false result and a thrown exception both stop the method before any key material is
        // touched, so no client is registered for a header that fails the signature check.
        if (!isSignedWithVisa(authorizationHeader)) throw Exception(decodeString(27, 387, '\u0000').intern())

        // The ephemeral keys exist only after createAuthenticationRequest has run on this same
        // instance. A restore alone does not set them.
        val devicePublicKey = cryptoState.base64EncodedEphemeralPublicKey ?: throw Exception(decodeString(34, 414, '\u0000').intern())
        val devicePrivateKey = cryptoState.base64EncodedEphemeralPrivateKey
                ?: throw Exception(decodeString(false, intArrayOf(), "").intern())

        // Despite its name, tbsBytes holds the decoded ephemeral public key. Together with the
        // private bytes it rebuilds the ephemeral KeyPair.
        val tbsBytes = devicePublicKey.decodeFromBase64String()
        val devicePrivateKeyBytesDecoded = devicePrivateKey.decodeFromBase64String()

        // The rebuilt pair is only used inside this block; the value that also returns is dropped.
        CryptoOperations.HOLDER.implementation.deriveKeyPair(tbsBytes, devicePrivateKeyBytesDecoded).also {
            val appInstanceId = deviceAuthDetails.appInstanceId
            Logger.log("appInstanceId $appInstanceId")

            // The secret combines the device's ephemeral private key with the server key-agreement
            // key from the configuration, so the server must have received the matching ephemeral
            // public key in the last authentication request.
            val sharedSecret = CryptoOperations.HOLDER.implementation.deriveSharedSecret(it.private, createPublicKey())
            // The same appInstanceId feeds both loadCredentials and verifySignature, so the
            // credentials and the MAC check are bound to one app instance.
            val credentials = CryptoOperations.HOLDER.implementation.loadCredentials(sharedSecret, appInstanceId)

            CryptoOperations.HOLDER.implementation.verifySignature(deviceAuthDetails.authData, appInstanceId, credentials.serialized, it).let {
                Logger.log("MacTAG Status Verified :$it")
                // Throwing here keeps registerClient and setIdentity from running when the MAC tag
                // does not match.
                if (!it) throw Exception(decodeString(27, 448, 58308.toChar()).intern())
            }

            // The access token from the authentication details is wrapped with TokenInfo.DEVICE
            // and handed to the new CryptoHandler along with the derived credentials.
            registerClient(
                    CryptoHandler(
                            credentials,
                            deviceId,
                            deviceKeyId,
                            AccessToken(deviceAuthDetails.accessToken, deviceAuthDetails.expiresIn, TokenInfo.DEVICE)
                    )
            )

            // The identity is published with the long-term key pair, not the ephemeral one used
            // above.
            StringDecoder.setIdentity(
                    KeyConfig(DeviceIdentity(deviceId, deviceKeyId, clientId), base64EncodedPublicKey, base64EncodedPrivateKey)
            )
        }

    }

    /**
     * Restores the identifiers and the base64-encoded key pair of a device that is already registered.
     *
     * @param deviceIdentifier A string representing the unique identifier of the device.
     * @param deviceKeyIdentifier A string representing the key identifier of the device.
     * @param base64EncodedPublicKey A string representing the base64-encoded public key of the device.
     * @param base64EncodedPrivateKey A string representing the base64-encoded private key of the device.
     * @param clientId A string representing the unique identifier of the client.
     */
    fun onDeviceAlreadyRegistered(
            deviceIdentifier: String,
            deviceKeyIdentifier: String,
            base64EncodedPublicKey: String,
            base64EncodedPrivateKey: String,
            clientId: String?
    ) {
        Logger.log("deviceAlreadyRegistered publicKey: $base64EncodedPublicKey")
        // copy keeps the ephemeral keys and keyManager already held. Only the identifiers, the
        // long-term keys and clientId are replaced, even when clientId is null.
        cryptoState = cryptoState.copy(
                deviceIdentifier = deviceIdentifier,
                deviceKeyIdentifier = deviceKeyIdentifier,
                base64EncodedPublicKey = base64EncodedPublicKey,
                base64EncodedPrivateKey = base64EncodedPrivateKey,
                clientId = clientId
        )
        // The identity is published at once, so the decoder has the restored keys before any
        // authentication runs.
        StringDecoder.setIdentity(KeyConfig(DeviceIdentity(deviceIdentifier,
                deviceKeyIdentifier,
                clientId
        ), base64EncodedPublicKey, base64EncodedPrivateKey))
    }

    /**
     * Creates a [DeviceAuthenticationRequest] object to initiate the device authentication process.
     * A new ephemeral key pair is generated and stored, and the claim set is signed with the device key pair.
     *
     * @param isDigital Selects the value of the first request field.
     * @param timestamp The timestamp in milliseconds used for the claim set.
     * @return A [DeviceAuthenticationRequest] object containing the signed claim set.
     * @throws IllegalArgumentException If an [EncryptionException] occurs while creating the request.
     */
    fun createAuthenticationRequest(isDigital: Boolean, timestamp: Long): DeviceAuthenticationRequest {
        try {
            // These guards throw a plain Exception, not an EncryptionException, so the catch below
            // does not translate them and they reach the caller as they are.
            val deviceIdentifier = cryptoState.deviceIdentifier ?: throw Exception(decodeString(32, 1, 53969.toChar()).intern())
            val deviceKeyIdentifier = cryptoState.deviceKeyIdentifier ?: throw Exception(decodeString(35, 33, 33970.toChar()).intern())
            val clientId = cryptoState.clientId

            val jwsHeader = JoseUtil.createJwsHeader(deviceKeyIdentifier)

            // Each call makes a new ephemeral pair and overwrites the stored one. A later call
            // therefore invalidates the key that an earlier request advertised, and
            // authenticateDevice only works with the response to the most recent request.
            CryptoOperations.HOLDER.implementation.generateSigningKeyPair().let {
                cryptoState = cryptoState.copy(
                        base64EncodedEphemeralPublicKey = it.public.encoded.encodeToBase64String(),
                        base64EncodedEphemeralPrivateKey = it.private.encoded.encodeToBase64String()
                )
                // The cast assumes the generated key is an EC key; any other key type throws
                // ClassCastException here.
                val affinePoint = JoseUtil.toAffinePoint(it.public as ECPublicKey)
                val jwk = Jwk(
                        kty = decodeString(2, 68, '\u0000').intern(),
                        crv = decodeString(true, intArrayOf(), "").intern(),
                        x = affinePoint.x,
                        y = affinePoint.y
                )

                // Two parties are described: one carries the device's fresh ephemeral JWK, the
                // other carries only the kid of the configured key-agreement key.
                val algorithmParameters = createKeyEstablishmentParameters(
                        agreementPartyUic = AgreementPartyKey(
                                decodeString(false, intArrayOf(), "").intern(),
                                jwk = jwk
                        ),
                        macTagAlgorithmKey = AgreementPartyKey(
                                decodeString(true, intArrayOf(), "").intern(),
                                decodeString(true, intArrayOf(), "").intern(),
                                jwk = Jwk(kid = keyAgreementJwk.kid)
                        )
                )
                //Create KDM
                val derivationKeyMethod = DerivationKeyMethod(
                        decodeString(15, 109, 4765.toChar()).intern(),
                        decodeString(false, intArrayOf(), "").intern(),
                        SecureRandom().let { random ->
                            ByteArray(16).apply { random.nextBytes(this) }.encodeToBase64Url()
                        },
                        arrayListOf(
                                DerivationKeyMethodParts(
                                        decodeString(23, 70, '\u0000').intern(),
                                        decodeString(1, 93, '\u0000').intern(),
                                        256
                                ),
                                DerivationKeyMethodParts(
                                        decodeString(12, 94, '\u0000').intern(),
                                        decodeString(1, 106, 43453.toChar()).intern(),
                                        256
                                ),
                                DerivationKeyMethodParts(
                                        decodeString(false, intArrayOf(), "").intern(),
                                        decodeString(1, 107, 44647.toChar()).intern(),
                                        256
                                ),
                                DerivationKeyMethodParts(
                                        decodeString(true, intArrayOf(), "").intern(),
                                        decodeString(1, 108, '\u0000').intern(),
                                        256
                                )
                        ),
                        randomEntropy = decodeString(false, intArrayOf(), "").intern()
                )

                // The receiver of run is not used inside the block; the context is built from the
                // configuration and the stored clientId.
                val tenancyContext = deviceIdentifier.run {
                    TenancyContext(environmentConfiguration.productCode, clientId, environmentConfiguration.appId)
                }

                val softwareVersion = environmentConfiguration.softwareVersion
                val softwareId = environmentConfiguration.softwareId
                // The UEBA entry is sent only when the configuration has a session id. Otherwise
                // the field is null, not an empty list.
                val components: List<Ueba>? = if (environmentConfiguration.isDfpSessionIdNotDefined.not()) {
                    listOf(Ueba(UebaSource.THREAT_METRIX, environmentConfiguration.dfpSessionId))
                } else null
                val softwareStatementClaimsEncoded = SoftwareStatementClaimset(
                        softwareId,
                        softwareVersion,
                        context = tenancyContext,
                        ueba = components
                )
                // The millisecond timestamp is cut down to whole seconds by integer division. For
                // example, 90_500 ms gives issuedAt and notBefore 90 and expiresAt 149, so the
                // claim is valid for 59 seconds, while tid keeps the full "90500".
                val cryptoClaimSet = CryptoClaimSet(
                        feisin = decodeString(true, intArrayOf(), "").intern(),
                        audience = arrayOf(decodeString(true, intArrayOf(), "").intern()),
                        issuedAt = timestamp / 1000,
                        expiresAt = (timestamp / 1000) + 59,
                        notBefore = (timestamp / 1000),
                        tid = timestamp.toString(),
                        jwtId = deviceIdentifier,
                        algorithmParameters = algorithmParameters,
                        keyDerivationMethod = derivationKeyMethod,
                        softwareStatementClaimset = softwareStatementClaimsEncoded
                )

                val claimsJsonObject = JsonUtil.convertObjectToJson(cryptoClaimSet)

                // The claim set is signed with the long-term pair from enrollment, while the
                // ephemeral key travels inside it. The server can therefore tie the new key to the
                // enrolled device.
                val publicKey = cryptoState.base64EncodedPublicKey ?: throw Exception(decodeString(25, 124, '\u0000').intern())
                val privateKey = cryptoState.base64EncodedPrivateKey ?: throw Exception(decodeString(26, 149, 54960.toChar()).intern())
                val tbsBytes = publicKey.decodeFromBase64String()
                val signingKeyBytes = privateKey.decodeFromBase64String()
                val signingKeyPair = CryptoOperations.HOLDER.implementation.deriveKeyPair(tbsBytes, signingKeyBytes)
                Logger.log("jwsHeader: $jwsHeader")
                val signature = CryptoOperations.HOLDER.implementation.sign(signingKeyPair, jwsHeader, claimsJsonObject)

                // isDigital only chooses which of two constant request types is sent.
                val requestType = if (isDigital) {
                    decodeString(false, intArrayOf(), "").intern()
                } else {
                    decodeString(43, 175, '\u0000').intern()
                }

                return DeviceAuthenticationRequest(
                        requestType,
                        signature,
                        responseType = decodeString(5, 218, '\u0000').intern()
                )
            }
        } catch (e: EncryptionException) {
            Logger.log("Failed to create Device Authentication Request: $e")
            throw IllegalArgumentException(decodeString(46, 223, '\u0000').intern(), e)
        }
    }

    /**
     * Creates a [DeviceEnrollRequest] object that can be used to enroll the device with DMS.
     * It generates and stores a new device key pair and builds the subject and service provider keys.
     *
     * @param l2AuthenticationToken The authentication token to be used in the creation of the request.
     * @param userId The value passed as the client identifier of the request.
     * @return The [DeviceEnrollRequest] object containing the necessary details for enrolling the device.
     */
    fun createEnrollRequest(l2AuthenticationToken: String, userId: String?): DeviceEnrollRequest {
        // This replaces any long-term key pair already in cryptoState. The published identity
        // keeps the old keys until handleEnrollResponse publishes the new ones.
        CryptoOperations.HOLDER.implementation.generateTransportKeyPair().let {
            cryptoState = cryptoState.copy(
                    base64EncodedPublicKey = it.public.encoded.encodeToBase64String(),
                    base64EncodedPrivateKey = it.private.encoded.encodeToBase64String()
            )

            // getStoredPublicKey never returns null, so computeDeviceDigest always hashes here and
            // never takes its empty-string branch.
            val encodedKey = getStoredPublicKey()
            val productCode = environmentConfiguration.productCode
            val appID = environmentConfiguration.appId
            val digest = computeDeviceDigest(encodedKey)
            // Only the public half of the new pair leaves the device, as the single subject key.
            val subjectKeys = listOf(createSubjectKey(it))

            // The list holds the key-agreement provider first and the authenticity provider
            // second.
            val serviceProviders: MutableList<ServiceProviderKeys> =
                    mutableListOf(serviceProviderKeys, createAuthenticityProviderKeys())

            return DeviceEnrollRequest(
                    productCode = productCode,
                    appId = appID,
                    deviceDataDigest = digest,
                    subjectType = decodeString(true, intArrayOf(), "").intern(),
                    l2AuthenticationToken = l2AuthenticationToken,
                    subjectKeys = subjectKeys,
                    serviceProviderKeysList = serviceProviders,
                    clientId = userId
            )
        }
    }

    /**
     * Handles the response received from the device enroll API.
     *
     * @param enrollResponse The response received containing subject id, subject keys.
     * @throws Exception If there are no subject keys or the key ID is null.
     */
    fun handleEnrollResponse(enrollResponse: DeviceEnrollResponse) {
        val subjectId = enrollResponse.subjectId
        // A null or empty clientId in the response keeps the value already stored. This update
        // happens even when the method later throws for an empty key list.
        if (!enrollResponse.clientId.isNullOrEmpty()) cryptoState = cryptoState.copy(clientId = enrollResponse.clientId)

        if (enrollResponse.subjectKeys.isNotEmpty()) {
            // Only the first subject key is read; any further keys in the response are ignored.
            val keyIdentifier = enrollResponse.subjectKeys[0].jwk.kid
                    ?: throw Exception(decodeString(52, 296, 20910.toChar()).intern())
            cryptoState = cryptoState.copy(deviceIdentifier = subjectId, deviceKeyIdentifier = keyIdentifier)
            Logger.log("handleEnrollDeviceResponse $subjectId $keyIdentifier")
            val publicKey = cryptoState.base64EncodedPublicKey
            val privateKey = cryptoState.base64EncodedPrivateKey
            val clientId = cryptoState.clientId
            // Without a key pair from createEnrollRequest, the identifiers are still saved but no
            // identity is published, and no error is raised.
            if (publicKey == null || privateKey == null) return
            StringDecoder.setIdentity(KeyConfig(DeviceIdentity(subjectId, keyIdentifier, clientId), publicKey, privateKey))
        } else {
            throw Exception(decodeString(27, 269, '\u0000').intern())
        }
    }


    /**
     * Only the use and kid of the authenticity key are sent, not its coordinates.
     */
    private fun createAuthenticityProviderKeys(): ServiceProviderKeys {
        val jwk = Jwk(keyAuthenticityJwk.use, keyAuthenticityJwk.kid)
        return ServiceProviderKeys(
                decodeString(12, 94, '\u0000').intern(),
                decodeString(true, intArrayOf(), "").intern(),
                jwk
        )
    }

    /**
     * This getter builds a new object on every access, since it has no backing field.
     */
    private val serviceProviderKeys: ServiceProviderKeys get() {
            val jwk = Jwk(keyAgreementJwk.use, keyAgreementJwk.kid)
            return ServiceProviderKeys(
                    decodeString(true, intArrayOf(), "").intern(),
                    decodeString(true, intArrayOf(), "").intern(),
                    jwk
            )
        }

    /**
     * Each party key is wrapped in a one-element list.
     */
    private fun createKeyEstablishmentParameters(agreementPartyUic: AgreementPartyKey, macTagAlgorithmKey: AgreementPartyKey): KeyEstablishmentParameters {
        return KeyEstablishmentParameters(
                decodeString(7, 531, 32707.toChar()).intern(),
                listOf(agreementPartyUic),
                listOf(macTagAlgorithmKey)
        )
    }

    // Builds the subject key from the public key of the given key pair
    private fun createSubjectKey(
            it: KeyPair,
    ): SubjectKey {
        // The same EC JWK shape as in createAuthenticationRequest, here for the long-term public
        // key.
        val affinePoint = JoseUtil.toAffinePoint(it.public as ECPublicKey)

        val jwk = Jwk(
                kty = decodeString(2, 68, '\u0000').intern(),
                crv = decodeString(true, intArrayOf(), "").intern(),
                x = affinePoint.x,
                y = affinePoint.y
        )

        return SubjectKey(decodeString(12, 94, '\u0000').intern(), jwk = jwk)
    }

    /**
     * Rebuilds the server's P-256 signing key from the configured x and y coordinates. It is only
     * used to verify signatures, as isSignedWithVisa does.
     */
    private fun createSigningKey() = ECKey.Builder(
            Curve.P_256,
            Base64URL(keyAuthenticityJwk.x),
            Base64URL(keyAuthenticityJwk.y)
    ).keyID(keyAuthenticityJwk.kid)
            .keyUse(KeyUse.SIGNATURE)
            .build()

    /**
     * A null key gives an empty string instead of a digest.
     */
    private fun computeDeviceDigest(encodedKey: String?): String {
        if (encodedKey == null) return ""
        try {
            val messageDigest = MessageDigest.getInstance(decodeString(7, 524, 49507.toChar()).intern())
            // The hashed input joins the external app id, the key and the current time in
            // milliseconds, so two calls with the same key give different digests. The hash is
            // returned as base64url.
            return messageDigest.digest(
                    (environmentConfiguration.externalAppId + "" + encodedKey + System.currentTimeMillis())
                            .toByteArray(Charset.defaultCharset())
            ).encodeToBase64Url()
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalArgumentException(decodeString(false, intArrayOf(), "").intern(), e)
        }
    }

    // Random UUID with the decoded substring removed
    private fun getStoredPublicKey() =
            UUID.randomUUID().toString().replace(decodeString(1, 0, 39696.toChar()).intern(), "")


    /**
     * The key-agreement public key used in deriveSharedSecret. A JOSEException while building it
     * is rethrown as a plain Exception with the cause kept.
     */
    private fun createPublicKey(): PublicKey =
            try {
                ECKey.Builder(
                        Curve.P_256,
                        Base64URL(keyAgreementJwk.x),
                        Base64URL(keyAgreementJwk.y)
                ).keyID(keyAgreementJwk.kid)
                        .keyUse(KeyUse.ENCRYPTION)
                        .build()
                        .toPublicKey()
            } catch (e: JOSEException) {
                throw Exception(decodeString(false, intArrayOf(), "").intern(), e)
            }

    /**
     * This is public, and authenticateDevice calls it only after the MAC check. The handler is
     * first stored in cryptoState, then its four keys become a DerivedSessionKey and are
     * registered under the configured crypto client id.
     */
    fun registerClient(keyManager: CryptoHandler) {
        cryptoState = cryptoState.copy(keyManager = keyManager)
        val clientCredentials = DerivedSessionKey(
                keyManager.keys.payloadKey,
                keyManager.keys.fieldKey,
                keyManager.keys.authenticityKey,
                keyManager.keys.identityKey
        )
        CryptoClientRegistry.registerClient(DefaultCryptoClient(clientCredentials, keyManager), environmentConfiguration.cryptoClientId)
    }

    /**
     * The header is split twice. The element at index 1 of the second split is parsed as a compact
     * JWS. Only ES256 is accepted: any other algorithm returns false without verifying. A header
     * that yields fewer than two parts in the second split throws ArrayIndexOutOfBoundsException,
     * which neither catch below handles.
     */
    @Throws(EncryptionException::class)
    fun isSignedWithVisa(serverAuthorizationHeader: String): Boolean {
        try {
            Logger.log("isSignedWithVisa : Server Authorization Header :: $serverAuthorizationHeader")

            // The delimiter is used as a regex, and trailing empty pieces are dropped.
            val sixHeaderChunks = serverAuthorizationHeader.split(decodeString(true, intArrayOf(), "").intern().toRegex())
                    .dropLastWhile(String::isEmpty).toTypedArray()

            // An empty header splits into one empty piece, which dropLastWhile removes, so this
            // check throws for it.
            if (sixHeaderChunks.isEmpty()) throw Exception(decodeString(true, intArrayOf(), "").intern())

            return sixHeaderChunks[0].let { authorizationHeaderChunk1 ->
                authorizationHeaderChunk1.split(decodeString(1, 475, 60839.toChar()).intern().toRegex())
                        .dropLastWhile(String::isEmpty).toTypedArray()
            }[1]
                    .let(JWSObject::parse)
                    .run {
                        // Checking the algorithm before verify means only an ECDSA P-256 signature
                        // is ever checked against the P-256 key.
                        if (header.algorithm == JWSAlgorithm.ES256) {
                            verify(ECDSAVerifier(createSigningKey())).also {
                                Logger.log("isSignedWithVisa : Status :: $it")
                            }
                        } else false
                    }
        } catch (e: ParseException) {
            // Parse failures and JOSE failures produce the same message, with the original
            // exception kept as the cause.
            throw Exception(decodeString(48, 476, '\u0000').intern(), e)
        } catch (e: JOSEException) {
            throw Exception(decodeString(48, 476, '\u0000').intern(), e)
        }
    }

    companion object {
        private val NAME_TABLE = byteArrayOf()
        private val SOURCE_CHARS = charArrayOf()
        /**
         * asCharBuffer reads the bytes two at a time in the buffer's default big-endian order, so
         * each table char takes two bytes. The call with offset 531 and length 7 ends exactly at
         * 538, the table size.
         */
        private val STRING_TABLE = CharArray(538).also {
            ByteBuffer.wrap("".toByteArray(Charsets.ISO_8859_1)).asCharBuffer().get(it, 0, 538)
        }
        private const val STRING_KEY = 6778086839591756505L

        // Rethrows the cause of a failed reflective call
        private inline fun <T> unwrapped(block: () -> T): T =
                try {
                    // Exceptions from Method.invoke arrive wrapped in InvocationTargetException.
                    // Rethrowing the cause shows the real error, though any other exception that
                    // has a cause is unwrapped the same way.
                    block()
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }

        // Looks up a method in the shared reflection cache, resolving it on the first use
        private inline fun cachedMethod(id: Int, lookup: () -> Method): Method {
            // Methods are keyed by a fixed id, so the reflective lookup runs only on the first use
            // of each id. Later calls reuse the resolved Method.
            val cache = ReflectionCache.methods
            var method = cache[id]
            if (method == null) {
                method = lookup()
                cache[id] = method
            }
            return method as Method
        }

        // Decodes a string of the given length from STRING_TABLE, starting at offset, with the given key
        private fun decodeString(length: Int, offset: Int, key: Char): String = unwrapped {
            // Two passes: the first passes each table char through two reflected static methods,
            // with its index, STRING_KEY and the key char, and keeps the Long results. The second
            // pass narrows each Long to a char. Both loops rely on advance to move state.index
            // forward.
            val state = CounterState2()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                val charValue = cachedMethod(342937994) {
                    (ReflectionCache.loadClass(16, '\u0000', 151) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                }.invoke(null, STRING_TABLE[offset + index].code) as Long
                // The char's position goes in as a long, so the same table char can give different
                // results at different positions.
                values[index] = cachedMethod(331344343) {
                    (ReflectionCache.loadClass(17, 35624.toChar(), 117) as Class<*>)
                            .getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                }.invoke(null, charValue, index.toLong(), STRING_KEY, key.code) as Long
                advance(state)
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                chars[index] = values[index].toInt().toChar()
                advance(state)
            }
            String(chars)
        }

        private fun advance(state: CounterState2) {
            // The same state object is passed as both arguments. The calling loops end only if
            // this reflected call moves state.index forward.
            cachedMethod(682908666) {
                (ReflectionCache.loadClass(18, '\u0000', 484) as Class<*>)
                        .getMethod(decodeName(1, -1, 0), Any::class.java, Any::class.java)
            }.invoke(null, state, state)
        }

        // Decodes a string from SOURCE_CHARS; params holds start, length, shift and rotation, mask selects the step per char
        private fun decodeString(reverse: Boolean, params: IntArray, mask: String?): String = unwrapped {
            // A null mask skips the per-char pass entirely. Otherwise the mask is read one byte
            // per char, and a byte of 1 picks the first reflected method.
            val maskBytes = mask?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState2()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val table = CharArray(SOURCE_CHARS.size)
            // Every char of SOURCE_CHARS is mapped first, although only length chars starting at
            // start are then copied out.
            for (i in SOURCE_CHARS.indices) {
                table[i] = cachedMethod(485317979) {
                    (ReflectionCache.loadClass(19, '\u0000', 1062) as Class<*>)
                            .getMethod(decodeName(3, -1, 0), Int::class.javaPrimitiveType)
                }.invoke(null, SOURCE_CHARS[i].code) as Char
            }
            var chars = CharArray(length)
            System.arraycopy(table, start, chars, 0, length)
            if (maskBytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                // Each decoded char is fed into the next step as previous, so the chars must be
                // processed in order. The first char sees the zero char.
                var previous = '\u0000'
                while (state.index < length) {
                    val index = state.index
                    decoded[index] = if (maskBytes[index] == 1.toByte()) {
                        cachedMethod(708409294) {
                            (ReflectionCache.loadClass(19, 34704.toChar(), 446) as Class<*>)
                                    .getMethod(decodeName(0, -1, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        }.invoke(null, chars[index].code, previous.code) as Char
                    } else {
                        cachedMethod(520944403) {
                            (ReflectionCache.loadClass(19, '\u0000', 539) as Class<*>)
                                    .getMethod(decodeName(2, -1, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        }.invoke(null, chars[index].code, previous.code) as Char
                    }
                    previous = decoded[state.index]
                    cachedMethod(237829324) {
                        (ReflectionCache.loadClass(20, 27628.toChar(), 799) as Class<*>)
                                .getMethod(decodeName(5, -1, 0), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
                chars = decoded
            }
            // Rotates left by rotation places. For example, "abcde" with rotation 2 becomes
            // "cdeab": the first two chars move to the end and the remaining three move to the
            // front.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }
            // Reversal happens after rotation, so for "abcde" with rotation 2 the result is
            // "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            // Subtracts params[2] from each char code; a shift of 0 or less leaves the chars
            // unchanged.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = chars[state.index] - params[2]
                    state.index++
                }
            }
            String(chars)
        }

        // Builds the name of a reflectively called method from NAME_TABLE
        private fun decodeName(seed: Byte, offset: Int, lengthSeed: Byte): String {
            // The first byte is seed + 117. Each later byte subtracts the next NAME_TABLE entry
            // from the previous value, reading from offset + 5 onward.
            var index = offset + 4
            var value = seed + 117
            val table = NAME_TABLE
            // With lengthSeed 0 the length is 1, so the loop stores seed + 117 as the only byte
            // and returns before it reads NAME_TABLE.
            val length = 1 - lengthSeed * 2
            val bytes = ByteArray(length)
            var position = 0
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                index++
                if (next == length) {
                    // Each byte becomes the low byte of a char
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value += -table[index]
                position = next
            }
        }
    }
}
