package com.pelvinex.mobileEnablement.dms.enrollment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.CharDecodeState
import com.guard.runtime.LongDecodeState
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.ECDSAVerifier
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.jwk.KeyUse
import com.nimbusds.jose.util.Base64URL
import com.pelvinex.mobileEnablement.crypto.Token
import com.pelvinex.mobileEnablement.session.TokenType
import com.pelvinex.mobileEnablement.crypto.DerivedSessionKey
import com.pelvinex.mobileEnablement.crypto.CryptoClientRegistry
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
import com.pelvinex.mobileEnablement.dms.security.SessionCryptoHandler
import com.pelvinex.mobileEnablement.dms.security.CryptoClient
import com.pelvinex.mobileEnablement.dms.security.KeyBundle
import com.pelvinex.mobileEnablement.dms.security.CryptoException
import com.pelvinex.mobileEnablement.dms.security.CryptoHandler
import com.pelvinex.mobileEnablement.dms.security.DefaultCryptoClient
import com.pelvinex.mobileEnablement.dms.security.ClientConfig
import com.pelvinex.mobileEnablement.dms.crypto.JweCrypto
import com.pelvinex.mobileEnablement.keyconfig.KeyConfig
import com.pelvinex.mobileEnablement.keyconfig.KeyConfigProvider
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.service.JsonUtil
import com.pelvinex.mobileEnablement.service.utils.decodeFromBase64String
import com.pelvinex.mobileEnablement.service.utils.encodeToBase64String
import com.pelvinex.mobileEnablement.service.utils.encodeToBase64Url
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
import unnamed.DecoderRuntime
import unnamed.ErrorReporter

/**
 * Each instance keeps its own enrollment state, but the counters, decoder tables and method cache
 * in the companion are static and shared by every instance in the process.
 */
class DeviceEnrollmentManager(
    private val environmentConfig: EnvironmentConfiguration
) {
    /**
     * Server key-agreement JWK, parsed once from environmentConfig.keyAgreementJson when the
     * manager is built, so later config changes are not seen. Its kid goes into the enroll request
     * and the claim set, and its x and y coordinates become the P-256 public key used for the
     * shared secret in authenticateDevice.
     */
    private val agreementKey: Jwk = com.google.gson.a_2()
        .d(Jwk::class.java, environmentConfig.keyAgreementJson)

    /**
     * Server signing JWK, parsed once from environmentConfig.keyAuthenticityJson. Its use and kid
     * are sent in the enroll request, and its coordinates build the ECDSA verifier key that checks
     * the server's signed authorization header.
     */
    private val authenticityKey: Jwk = com.google.gson.a_2()
        .d(Jwk::class.java, environmentConfig.keyAuthenticityJson)

    /**
     * The single state object that every flow reads and writes. No method resets it, so values
     * from one flow carry into the next, and a later call overwrites earlier values field by
     * field.
     */
    private var cryptoState = CryptoInternalState()

    /**
     * Every field is nullable because each flow fills only part of it: the device key pair comes
     * from createEnrollRequest or onDeviceAlreadyRegistered, the identifiers from the enroll
     * response, the ephemeral pair from createAuthenticationRequest, and keyManager from the
     * session dispatch. Keys are held as Base64 text of their standard encodings and decoded again
     * before each use.
     */
    data class CryptoInternalState(
        var deviceIdentifier: String? = null,
        var deviceKeyIdentifier: String? = null,
        var base64EncodedPublicKey: String? = null,
        var base64EncodedPrivateKey: String? = null,
        var base64EncodedEphemeralPublicKey: String? = null,
        var base64EncodedEphemeralPrivateKey: String? = null,
        var keyManager: CryptoHandler? = null,
        var clientId: String? = null
    ) {
        override fun toString(): String =
            "CryptoInternalState(deviceIdentifier=$deviceIdentifier, deviceKeyIdentifier=$deviceKeyIdentifier" +
                    ", base64EncodedPublicKey=$base64EncodedPublicKey, base64EncodedPrivateKey=$base64EncodedPrivateKey" +
                    ", base64EncodedEphemeralPublicKey=$base64EncodedEphemeralPublicKey" +
                    ", base64EncodedEphemeralPrivateKey=$base64EncodedEphemeralPrivateKey" +
                    ", keyManager=$keyManager, clientId=$clientId" + ""
    }

    /**
     * Everything in the companion is static. Changes to the counters or caches by one manager are
     * seen by all the others.
     */
    companion object {
        /**
         * Key byte table that decodeName reads once a name is longer than one char.
         * initDecoderKeys replaces the null value here.
         */
        private var stringKeyBytes: ByteArray? = null
        /**
         * Its low bits give the seed passed to decodeName when it looks up a cursor-advance
         * method: masked with 0xf in decodeFlagged and with 3 in decodeKeyed. With the value 117
         * set in initDecoderKeys, these are 5 and 1.
         */
        private var stringKeySeed = 0

        /**
         * Companion initializers run in source order, so this block runs after the two fields
         * above are set to null and 0. If it moved above them, their initializers would overwrite
         * the values it sets.
         */
        init {
            initDecoderKeys()
        }

        // Round counters updated along the code paths; their parity picks the branches taken.
        private var decoderCounterA = 0
        private var decoderCounterB = 1
        private var flowCounterA = 0
        private var flowCounterB = 1

        /**
         * decodeFlagged passes every char of this table through a reflectively found mapping
         * method, then copies params[1] chars from index params[0] of the result.
         */
        private var maskChars: CharArray? = charArrayOf()

        /**
         * Filled from the string's ISO-8859-1 bytes viewed as chars. ByteBuffer is big-endian by
         * default, so each pair of bytes forms one char with the first byte high. decodeKeyed
         * reads its input from here by start position.
         */
        private val encodedChars: CharArray = CharArray(538).also {
            ByteBuffer.wrap("".toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(it, 0, 538)
        }

        /**
         * Passed unchanged as the third argument of every step call in decodeKeyed.
         */
        private var decodeKey = 6778086839591756505L

        /**
         * Routes by a selector computed from the three numbers: 1 stores a session handler and registers a
         * crypto client for it, 2 creates a device identifier from a random UUID, any other value builds the
         * agreement provider keys.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
            // The bit terms cancel against the linear terms, so third never matters. For first
            // 959735659 and second -959735657, second is ~(first - 3), the two 305 terms sum to -4
            // and 306·(first + second) + 610 is 1222, giving 2. For -199241118 and 199241119 they
            // sum to -3 against 916, giving 1. For -1992403212 and 1992403212 they sum to -2
            // against 610, giving 0, the provider-key branch.
            val selector = ((first or third.inv()).inv() or second.inv()) * 305 +
                    (((first or second).inv() or (first or third).inv()) * 305 + (second * 306 + (first * 306 + 610)))
            return when (selector) {
                1 -> {
                    // args[0] is the manager whose state is changed. args[1] is the handler built
                    // at the end of authenticateDevice or passed to persistDeviceSession.
                    val manager = args[0] as DeviceEnrollmentManager
                    val keyManager = args[1] as SessionCryptoHandler
                    // The handler is stored in the manager's state before the client is
                    // registered, so the state already points at the handler that the registered
                    // client wraps.
                    manager.cryptoState.keyManager = keyManager
                    // The derived key combines the handler's client encryption key pair with its
                    // MAC and encryption session keys, all read from the same keyProvider.
                    val dsk = DerivedSessionKey(
                        keyManager.keyProvider.clientEncryptionPrivateKey,
                        keyManager.keyProvider.clientEncryptionPublicKey,
                        keyManager.keyProvider.apprMacSessionKey,
                        keyManager.keyProvider.apprEncryptionSessionKey
                    )
                    // The client is registered under environmentConfig.cryptoClientId, so its id
                    // comes from configuration and not from the handler or the device identifiers.
                    CryptoClientRegistry.registerClient(
                        DefaultCryptoClient(dsk, keyManager),
                        manager.environmentConfig.cryptoClientId
                    )
                    flowCounterB = (flowCounterA + 103) % 128
                    null
                }
                2 -> {
                    flowCounterB = (flowCounterA + 33) % 128
                    // Each call starts from a new random UUID, so two calls never return the same
                    // identifier in practice.
                    val uuid = UUID.randomUUID().toString()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    // Removes every case-sensitive occurrence of the decoded text from the UUID
                    // string (ignoreCase is false). The result is only the hash input used by
                    // createEnrollRequest.
                    val deviceDetails = uuid.replace(
                        keyedText(
                            zoomControlsTimeout.compareTo(0L),
                            KeyEvent.getModifierMetaStateMask().toByte() + 1,
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 39696).toChar()
                        ),
                        "",
                        false
                    )
                    flowCounterB = (flowCounterA + 75) % 128
                    deviceDetails
                }
                else -> createAgreementProviderKeys(args)
            }
        }

        /** Sets the key bytes and seed read by [decodeName]. */
        @JvmStatic
        fun initDecoderKeys() {
            stringKeyBytes = byteArrayOf()
            stringKeySeed = 117
        }

        /**
         * Builds the key-agreement entry of the enroll request's provider list. Its Jwk carries
         * only the agreement key's use and kid, so no coordinates are sent, and the two leading
         * strings come from flaggedText.
         */
        private fun createAgreementProviderKeys(args: Array<Any?>): Any {
            val manager = args[0] as DeviceEnrollmentManager
            val refId = manager.agreementKey.kid
            val use = manager.agreementKey.use
            val jwk = Jwk(use, kid = refId)
            val keys = ServiceProviderKeys(
                flaggedText(true, intArrayOf(), ""),
                flaggedText(true, intArrayOf(), ""),
                jwk
            )
            val parity = flowCounterA + 95
            flowCounterB = parity % 128
            if (parity % 2 == 0) {
                throw NullPointerException()
            }
            return keys
        }

        /** Three-way comparison of a float with zero; NaN counts as below. */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /** Three-way comparison of a double with zero; NaN counts as below. */
        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Runs decodeKeyed, which returns its string through a one-slot array, and interns the
         * result, so repeated decodes of the same text share one String instance.
         */
        private fun keyedText(length: Int, start: Int, key: Char): String {
            val out = arrayOfNulls<Any>(1)
            decodeKeyed(length, start, key, out)
            return (out[0] as String).intern()
        }

        /**
         * Same wrapper pattern as keyedText, but for decodeFlagged. The result is also interned.
         */
        private fun flaggedText(reversed: Boolean, params: IntArray, flags: String?): String {
            val out = arrayOfNulls<Any>(1)
            decodeFlagged(reversed, params, flags, out)
            return (out[0] as String).intern()
        }

        /**
         * Decodes a string from the masked char table: maps the table through a looked-up method, applies the
         * per-char flags, rotates, optionally reverses and finally subtracts the shift.
         */
        private fun decodeFlagged(reversed: Boolean, params: IntArray, flags: String?, out: Array<Any?>) {
            try {
                var flagData: Any? = flags
                val advanceKey = 237829324
                val otherFlagKey = 520944403
                val matchFlagKey = 708409294
                val mapKey = 485317979
                // The flags text becomes one byte per char. ISO-8859-1 encoding turns chars above
                // 255 into '?', so only flags made of bytes 0 and 1 steer the per-char step below.
                if (flags != null) {
                    decoderCounterB = (decoderCounterA + 55) % 128
                    flagData = flags.toByteArray(charset("ISO-8859-1"))
                }
                val flagBytes = flagData as ByteArray?
                val cursor = CharDecodeState()
                // Layout of params: start index in the table, number of chars, shift subtracted at
                // the end, and left-rotation amount.
                val offset = params[0]
                val count = params[1]
                val shift = params[2]
                val rotation = params[3]
                var table = maskChars
                val intType = Int::class.javaPrimitiveType
                if (table != null) {
                    decoderCounterA = (decoderCounterB + 67) % 128
                    val length = table.size
                    val mapped = CharArray(length)
                    for (index in 0 until length) {
                        val original = table[index]
                        val mapArgs = arrayOf<Any?>(original.code)
                        // Each reflective method is cached under a fixed int key. Loading the
                        // class and decoding the name happen only while that cache slot is empty,
                        // and later calls reuse the cached Method.
                        val mapCache = DecoderRuntime.methodCache
                        var mapMethod = mapCache[mapKey]
                        if (mapMethod == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            // The owner class comes from DecoderRuntime.loadClass with arguments
                            // computed from platform constants. The method name comes from
                            // decodeName with seed 3.
                            val owner = DecoderRuntime.loadClass(
                                threadTime.compareTo(-1L) + 18,
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1062
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(3, -1, 0, name)
                            mapMethod = owner.getMethod(name[0] as String, intType)
                            mapCache[mapKey] = mapMethod
                        }
                        // The mapped char replaces the original at the same index. The table keeps
                        // its length, so the offset and count in params still apply to it.
                        mapped[index] = (mapMethod as Method).invoke(null, *mapArgs) as Char
                    }
                    table = mapped
                }
                var chars = CharArray(count)
                // Only count chars starting at offset are kept. Everything after this step works
                // on that slice.
                System.arraycopy(table, offset, chars, 0, count)
                if (flagBytes != null) {
                    val parity = decoderCounterB + 57
                    decoderCounterA = parity % 128
                    val decoded: CharArray
                    var previous: Char
                    if (parity % 2 != 0) {
                        decoded = CharArray(count)
                        cursor.index = 0
                        previous = '\u0001'
                    } else {
                        decoded = CharArray(count)
                        cursor.index = 0
                        previous = '\u0000'
                    }
                    while (true) {
                        val index = cursor.index
                        if (index >= count) {
                            chars = decoded
                            break
                        }
                        val flagParity = decoderCounterA + 79
                        decoderCounterB = flagParity % 128
                        // The parity also picks which flag byte selects the first method. On one
                        // parity a 0 byte does, on the other a 1 byte does. Every other byte goes
                        // to the second method.
                        if (if (flagParity % 2 == 0) flagBytes[index] == 0.toByte() else flagBytes[index] == 1.toByte()) {
                            val current = chars[index]
                            val flagArgs = arrayOf<Any?>(current.code, previous.code)
                            val flagCache = DecoderRuntime.methodCache
                            var flagMethod = flagCache[matchFlagKey]
                            if (flagMethod == null) {
                                val classLength = 19 - (ViewConfiguration.getScrollBarSize() shr 8)
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val owner = DecoderRuntime.loadClass(
                                    classLength,
                                    (elapsedCpuTime.compareTo(0L) + 34703).toChar(),
                                    446 - signOf(fraction)
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, -1, 0, name)
                                flagMethod = owner.getMethod(name[0] as String, intType, intType)
                                flagCache[matchFlagKey] = flagMethod
                            }
                            // The decoded char comes from the current input char and the
                            // previously decoded char, both passed as ints to a static method
                            // cached under matchFlagKey.
                            decoded[index] = (flagMethod as Method).invoke(null, *flagArgs) as Char
                            decoderCounterA = (decoderCounterB + 95) % 128
                        } else {
                            val current = chars[index]
                            val flagArgs = arrayOf<Any?>(current.code, previous.code)
                            val flagCache = DecoderRuntime.methodCache
                            var flagMethod = flagCache[otherFlagKey]
                            if (flagMethod == null) {
                                val owner = DecoderRuntime.loadClass(
                                    View.resolveSizeAndState(0, 0, 0) + 19,
                                    (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                                    539 - View.MeasureSpec.getSize(0)
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(2, -1, 0, name)
                                flagMethod = owner.getMethod(name[0] as String, intType, intType)
                                flagCache[otherFlagKey] = flagMethod
                            }
                            // Same two inputs as the other branch, but sent to a different static
                            // method cached under otherFlagKey.
                            decoded[index] = (flagMethod as Method).invoke(null, *flagArgs) as Char
                        }
                        // The next char is paired with the char just decoded, not with its raw
                        // input, so each output depends on every output before it.
                        previous = decoded[cursor.index]
                        // cursor.index changes only inside this reflective call, so the loop ends
                        // only if the advance method moves the index forward.
                        val advanceArgs = arrayOf<Any?>(cursor, cursor)
                        val advanceCache = DecoderRuntime.methodCache
                        var advanceMethod = advanceCache[advanceKey]
                        if (advanceMethod == null) {
                            val owner = DecoderRuntime.loadClass(
                                19 - TextUtils.indexOf("", '0', 0, 0),
                                (27628 - TextUtils.indexOf("", "")).toChar(),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 799
                            ) as Class<*>
                            val seed = (stringKeySeed and 0xf).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(seed, -1, 0, name)
                            advanceMethod = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            advanceCache[advanceKey] = advanceMethod
                        }
                        (advanceMethod as Method).invoke(null, *advanceArgs)
                    }
                }
                // Rotates the slice left by rotation. For example, with count 5 and rotation 2,
                // "abcde" gives split 3: copy[0..2) lands at 3 and copy[2..5) lands at 0,
                // producing "cdeab".
                if (rotation > 0) {
                    val copy = CharArray(count)
                    System.arraycopy(chars, 0, copy, 0, count)
                    val split = count - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                // Writes the slice in reverse order into a new array. For example, "cdeab" becomes
                // "baedc".
                if (reversed) {
                    val reversedChars = CharArray(count)
                    cursor.index = 0
                    while (true) {
                        val index = cursor.index
                        if (index >= count) {
                            break
                        }
                        reversedChars[index] = chars[count - index - 1]
                        cursor.index = index + 1
                    }
                    chars = reversedChars
                }
                if (shift > 0) {
                    cursor.index = 0
                    while (true) {
                        val index = cursor.index
                        if (index >= count) {
                            break
                        }
                        // Subtracts params[2], the same value as shift, from each char code. Codes
                        // below the shift wrap round, because Int-to-Char conversion keeps the low
                        // 16 bits.
                        chars[index] = (chars[index].code - params[2]).toChar()
                        cursor.index = index + 1
                    }
                }
                out[0] = String(chars)
            } catch (error: Throwable) {
                // Method.invoke wraps exceptions from the target in InvocationTargetException.
                // Rethrowing the cause gives callers the underlying exception, and an exception
                // without a cause is rethrown as is.
                throw error.cause ?: error
            }
        }

        /**
         * Decodes [length] chars of the encoded table from [start], passing each through looked-up methods
         * together with [key] and the decode key.
         */
        private fun decodeKeyed(length: Int, start: Int, key: Char, out: Array<Any?>) {
            try {
                val stepKey = 331344343
                val lookupKey = 342937994
                val advanceKey = 682908666
                // Both passes use the same cursor object. The first pass fills values, and the
                // second turns them into chars and resets the index to 0 first.
                val cursor = LongDecodeState()
                val values = LongArray(length)
                cursor.index = 0
                while (true) {
                    val index = cursor.index
                    if (index >= length) {
                        val chars = CharArray(length)
                        cursor.index = 0
                        while (true) {
                            val charIndex = cursor.index
                            if (charIndex >= length) {
                                out[0] = String(chars)
                                return
                            }
                            // Only the low 16 bits of each step result survive. For example, 65601
                            // (0x10041) becomes char code 65.
                            chars[charIndex] = values[charIndex].toInt().toChar()
                            val finishArgs = arrayOf<Any?>(cursor, cursor)
                            val finishCache = DecoderRuntime.methodCache
                            var finishMethod = finishCache[advanceKey]
                            if (finishMethod == null) {
                                val owner = DecoderRuntime.loadClass(
                                    18 - View.getDefaultSize(0, 0),
                                    (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                                    TextUtils.getOffsetAfter("", 0) + 484
                                ) as Class<*>
                                // With stringKeySeed 117 the seed is 1 and negated is -1, so
                                // decodeName gets offset -1 and sizeKey 0 and builds a one-char
                                // name.
                                val seed = (stringKeySeed and 3).toByte()
                                val negated = (-seed).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(seed, negated.toInt(), (negated + 1).toByte(), name)
                                finishMethod = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                finishCache[advanceKey] = finishMethod
                            }
                            (finishMethod as Method).invoke(null, *finishArgs)
                            decoderCounterB = (decoderCounterA + 113) % 128
                        }
                    }
                    // The parity decides how the table position is formed: by shifting start right
                    // by index, or by adding index to start.
                    val parity = decoderCounterA + 93
                    decoderCounterB = parity % 128
                    val longType = Long::class.javaPrimitiveType
                    val intType = Int::class.javaPrimitiveType
                    if (parity % 2 == 0) {
                        // The table position is start shifted right by the loop index. For
                        // example, start 8 at index 2 reads position 2.
                        val encoded = encodedChars[start shr index]
                        val lookupArgs = arrayOf<Any?>(encoded.code)
                        val cache = DecoderRuntime.methodCache
                        var lookupMethod = cache[lookupKey]
                        if (lookupMethod == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val minVolume = AudioTrack.getMinVolume()
                            lookupMethod = (DecoderRuntime.loadClass(
                                signOf(scrollFriction) + 15,
                                signOf(minVolume).toChar(),
                                TextUtils.indexOf("", "", 0) + 151
                            ) as Class<*>).getMethod("", intType)
                            cache[lookupKey] = lookupMethod
                        }
                        // The lookup turns the raw char code into a Long, which becomes the first
                        // argument of the step method.
                        val lookedUp = (lookupMethod as Method).invoke(null, *lookupArgs) as Long
                        val position = cursor.index.toLong()
                        val keyValue = decodeKey
                        // Step inputs, in order: the looked-up value, the char's position,
                        // decodeKey, and the code of key. The same key char is used for every
                        // position.
                        val stepArgs = arrayOf<Any?>(lookedUp, position, keyValue, key.code)
                        var stepMethod = cache[stepKey]
                        if (stepMethod == null) {
                            stepMethod = (DecoderRuntime.loadClass(
                                TextUtils.getCapsMode("", 0, 0) + 17,
                                (35623 - MotionEvent.axisFromString("")).toChar(),
                                117 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            ) as Class<*>).getMethod("", longType, longType, longType, intType)
                            cache[stepKey] = stepMethod
                        }
                        // The step result is stored as a Long and is cut to a char only in the
                        // second pass.
                        values[index] = (stepMethod as Method).invoke(null, *stepArgs) as Long
                        val advanceArgs = arrayOf<Any?>(cursor, cursor)
                        var advanceMethod = cache[advanceKey]
                        if (advanceMethod == null) {
                            val classLength = 18 - View.MeasureSpec.getSize(0)
                            val marker = Drawable.resolveOpacity(0, 0).toChar()
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val owner = DecoderRuntime.loadClass(
                                classLength,
                                marker,
                                zoomControlsTimeout.compareTo(0L) + 483
                            ) as Class<*>
                            val seed = (stringKeySeed and 3).toByte()
                            val negated = (-seed).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(seed, negated.toInt(), (negated + 1).toByte(), name)
                            advanceMethod = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[advanceKey] = advanceMethod
                        }
                        (advanceMethod as Method).invoke(null, *advanceArgs)
                    } else {
                        // In this branch the position is start plus the loop index. For example,
                        // start 475 at index 3 reads table entry 478.
                        val encoded = encodedChars[start + index]
                        val lookupArgs = arrayOf<Any?>(encoded.code)
                        val cache = DecoderRuntime.methodCache
                        var lookupMethod = cache[lookupKey]
                        if (lookupMethod == null) {
                            lookupMethod = (DecoderRuntime.loadClass(
                                16 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                Drawable.resolveOpacity(0, 0).toChar(),
                                TextUtils.getTrimmedLength("") + 151
                            ) as Class<*>).getMethod("", intType)
                            cache[lookupKey] = lookupMethod
                        }
                        val lookedUp = (lookupMethod as Method).invoke(null, *lookupArgs) as Long
                        val position = cursor.index.toLong()
                        val keyValue = decodeKey
                        val stepArgs = arrayOf<Any?>(lookedUp, position, keyValue, key.code)
                        var stepMethod = cache[stepKey]
                        if (stepMethod == null) {
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val classLength = elapsedCpuTime.compareTo(0L) + 16
                            val marker = (35624 - ExpandableListView.getPackedPositionType(0L)).toChar()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            stepMethod = (DecoderRuntime.loadClass(
                                classLength,
                                marker,
                                117 - signOf(fraction)
                            ) as Class<*>).getMethod("", longType, longType, longType, intType)
                            cache[stepKey] = stepMethod
                        }
                        values[index] = (stepMethod as Method).invoke(null, *stepArgs) as Long
                        val advanceArgs = arrayOf<Any?>(cursor, cursor)
                        var advanceMethod = cache[advanceKey]
                        if (advanceMethod == null) {
                            val owner = DecoderRuntime.loadClass(
                                View.combineMeasuredStates(0, 0) + 18,
                                (48 - AndroidCharacter.getMirror('0').code).toChar(),
                                TextUtils.indexOf("", "", 0) + 484
                            ) as Class<*>
                            val seed = (stringKeySeed and 3).toByte()
                            val negated = (-seed).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(seed, negated.toInt(), (negated + 1).toByte(), name)
                            advanceMethod = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[advanceKey] = advanceMethod
                        }
                        (advanceMethod as Method).invoke(null, *advanceArgs)
                    }
                }
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }

        /** Decodes a method name from the key bytes. */
        private fun decodeName(seed: Byte, offset: Int, sizeKey: Byte, out: Array<Any?>) {
            var position = offset + 4
            // With decodeName(3, -1, 0, ...), the size is 1. The first byte is written and the
            // loop returns before the table is read, so single-char names never touch
            // stringKeyBytes.
            var value = seed + 117
            val table = stringKeyBytes
            val size = 1 - sizeKey * 2
            val bytes = ByteArray(size)
            var index: Int
            // A null table only shifts the starting value down by position. Any longer name would
            // still need the table in the loop.
            if (table == null) {
                value += -position
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                // position starts at offset + 4 and grows before each table read. With offset -1,
                // the first read is table index 4.
                position++
                if (next == size) {
                    // High byte zero: every byte becomes one char.
                    out[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                value += -table!![position]
                index = next
            }
        }
    }

    /**
     * Generates the device key pair and prepares the enrollment request.
     */
    fun createEnrollRequest(
        externalEntityId: String,
        externalInstanceId: String?
    ): DeviceEnrollRequest {
        // The private key never leaves this object except as Base64 text in cryptoState.
        // createAuthenticationRequest later decodes that text to sign the claim set.
        val keyMaterial = CryptoClient.getInstance().generateKeyPair()

        // Storing both encodings here lets handleEnrollResponse register the key configuration
        // once the server answers, and lets authenticateDevice pass the key checks that follow.
        cryptoState.base64EncodedPublicKey = encodeToBase64String(keyMaterial.public.encoded)
        cryptoState.base64EncodedPrivateKey = encodeToBase64String(keyMaterial.private.encoded)

        // Identifier derived from a random UUID
        val deviceDetails = dispatch(arrayOf<Any?>(this), 959735659, -959735657, System.identityHashCode(this)) as String
        val productCode = environmentConfig.productCode
        val appId = environmentConfig.appId
        // The fingerprint mixes in a random UUID and the current time, so it differs on every
        // call.
        val appFingerPrint = hashDeviceIdentifier(deviceDetails)
        val subjectKeys = listOf(buildSubjectKey(keyMaterial))
        // The list order is fixed: the agreement key entry from dispatch selector 0 first, then
        // the authenticity key entry.
        val providerKeys = listOf(
            dispatch(arrayOf<Any?>(this), -1992403212, 1992403212, System.identityHashCode(this)) as ServiceProviderKeys,
            buildAuthenticityProviderKeys()
        )
        val subjectEntity = flaggedText(true, intArrayOf(), "")
        // The request carries the subject's public key as EC coordinates and the two server key
        // references. The nulls leave those optional request fields empty.
        val request = DeviceEnrollRequest(
            productCode,
            appId,
            appFingerPrint,
            null,
            subjectEntity,
            null,
            null,
            externalEntityId,
            subjectKeys,
            providerKeys,
            externalInstanceId
        )
        flowCounterB = (flowCounterA + 49) % 128
        return request
    }

    /**
     * Completes authentication after the server replies. It checks the stored state and the signed
     * header, derives the session key from the ephemeral key pair and the server agreement key,
     * verifies the MAC tag, then stores the session handler and registers the key configuration.
     * It needs handleEnrollResponse (or onDeviceAlreadyRegistered) and createAuthenticationRequest
     * to have run first.
     */
    fun authenticateDevice(
        authHeader: String?,
        deviceAuthenticationDetails: DeviceAuthenticationDetails
    ) {
        flowCounterB = (flowCounterA + 125) % 128
        // Checks run in a fixed order, and the first missing value raises an Exception with a
        // decoded message: device id, key id, public key, private key, header, signature, then the
        // two ephemeral keys.
        val deviceIdentifier = cryptoState.deviceIdentifier
        if (deviceIdentifier == null) {
            throw Exception(
                keyedText(
                    32 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 1,
                    (53970 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar()
                )
            )
        }
        val deviceKeyIdentifier = cryptoState.deviceKeyIdentifier
        if (deviceKeyIdentifier == null) {
            throw Exception(
                keyedText(
                    35 - TextUtils.indexOf("", ""),
                    (android.os.Process.myPid() shr 22) + 33,
                    ((ViewConfiguration.getWindowTouchSlop() shr 8) + 33970).toChar()
                )
            )
        }
        val devicePublicKey = cryptoState.base64EncodedPublicKey
        if (devicePublicKey == null) {
            throw Exception(
                keyedText(
                    25 - TextUtils.indexOf("", "", 0),
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 124,
                    (signOf(AudioTrack.getMaxVolume()) - 1).toChar()
                )
            )
        }
        val devicePrivateKey = cryptoState.base64EncodedPrivateKey
        if (devicePrivateKey == null) {
            throw Exception(
                keyedText(
                    27 - signOf(ViewConfiguration.getScrollFriction()),
                    149 - Color.green(0),
                    (54960 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()
                )
            )
        }
        // clientId may still be null here. It passes unchecked into KeyConfig.
        val clientId = cryptoState.clientId
        if (authHeader == null) {
            throw Exception(
                keyedText(
                    39 - (ViewConfiguration.getEdgeSlop() shr 16),
                    347 - TextUtils.lastIndexOf("", '0'),
                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                )
            )
        }
        // The server signature is checked before any key material is decoded. A header that fails
        // verification stops the flow without deriving a secret.
        if (!isSignedWithVisa(authHeader)) {
            throw Exception(
                keyedText(
                    27 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    TextUtils.getCapsMode("", 0, 0) + 387,
                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                )
            )
        }
        // The ephemeral pair is the one stored by the most recent createAuthenticationRequest. A
        // newer request replaces it, so the reply must belong to that latest request.
        val ephemeralPublicKey = cryptoState.base64EncodedEphemeralPublicKey
        if (ephemeralPublicKey == null) {
            throw Exception(
                keyedText(
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 34,
                    -16776802 - Color.rgb(0, 0, 0),
                    Color.red(0).toChar()
                )
            )
        }
        val ephemeralPrivateKey = cryptoState.base64EncodedEphemeralPrivateKey
        if (ephemeralPrivateKey == null) {
            throw Exception(flaggedText(false, intArrayOf(), ""))
        }

        val bundleArgs = arrayOfNulls<Any>(1)
        val publicEncryptionKey = decodeFromBase64String(ephemeralPublicKey)
        val privateEncryptionKey = decodeFromBase64String(ephemeralPrivateKey)

        // Rebuilds the ephemeral key pair from its decoded bytes. Its private half is the local
        // side of the key agreement.
        val keyBundle = CryptoClient.getInstance().restoreKeyPair(publicEncryptionKey, privateEncryptionKey)

        val appInstanceId = deviceAuthenticationDetails.appInstanceId

        Logger.log("appInstanceId $appInstanceId")

        // The shared secret comes from the ephemeral private key and the server agreement public
        // key that encryptionPublicKey builds from agreementKey.
        val sharedSecret = CryptoClient.getInstance().deriveSecret(
            keyBundle.private,
            encryptionPublicKey()
        )

        // The session key is the shared secret applied to appInstanceId. The same key is later
        // handed to the SessionCryptoHandler.
        val apprEncryptionSessionKey = CryptoClient.getInstance().encryptPayload(sharedSecret, appInstanceId)
        // KeyBundle.dispatch receives the session key through this one-slot array, and its
        // ByteArray result is the key passed to verify.
        bundleArgs[0] = apprEncryptionSessionKey
        // Verifies the server's authData against appInstanceId with that key and the restored
        // ephemeral bundle. A false result throws below before any session is stored.
        val isMacTagVerified = CryptoClient.getInstance().verify(
            deviceAuthenticationDetails.authData,
            appInstanceId,
            KeyBundle.dispatch(
                bundleArgs, -1760817943, 1760817943,
                System.identityHashCode(apprEncryptionSessionKey)
            ) as ByteArray,
            keyBundle
        )
        Logger.log("MacTAG Status Verified :" + isMacTagVerified)

        if (!isMacTagVerified) {
            throw Exception(
                keyedText(
                    signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 27,
                    448 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    (KeyEvent.getDeadChar(0, 0) + 58308).toChar()
                )
            )
        }

        val sessionArgs = arrayOfNulls<Any>(2)
        sessionArgs[0] = this
        // The token takes the server's access token and expiry, typed as DEVICE, and goes into the
        // session handler.
        val token = Token(
            deviceAuthenticationDetails.accessToken,
            deviceAuthenticationDetails.expiresIn,
            TokenType.DEVICE
        )
        sessionArgs[1] = SessionCryptoHandler(apprEncryptionSessionKey, deviceIdentifier, deviceKeyIdentifier, token)
        // Selector 1 for any hash (see dispatch): it stores the handler in cryptoState and
        // registers a DefaultCryptoClient for it.
        dispatch(sessionArgs, -199241118, 199241119, System.identityHashCode(this))

        // Registers the device key configuration again, now with the clientId current at this
        // point. The key material is the same as at enrollment.
        KeyConfigProvider.register(
            ClientConfig(
                KeyConfig(
                    deviceIdentifier, deviceKeyIdentifier,
                    clientId
                ),
                devicePublicKey,
                devicePrivateKey
            )
        )
        val parity = flowCounterA + 115
        flowCounterB = parity % 128
        if (parity % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Returns true only when the header's token part is an ES256 JWS whose signature verifies with
     * the server authenticity key. Any other algorithm returns false, and parse or crypto errors
     * are rethrown wrapped in Exception.
     */
    @Throws(CryptoException::class)
    fun isSignedWithVisa(authHeader: String): Boolean {
        try {
            Logger.log("isSignedWithVisa : Server Authorization Header received")
            // The header is split on a regex decoded by flaggedText. A limit of 0 means no limit
            // on the number of parts.
            val bearerTokens = Regex(flaggedText(true, intArrayOf(), "")).split(authHeader, 0)
            var headerTokens: List<String> = emptyList()
            if (bearerTokens.isNotEmpty()) {
                // Walks back from the end past empty tokens and keeps every token up to the last
                // non-empty one. Trailing empties are dropped and inner ones stay, so [a, b, "",
                // ""] becomes [a, b].
                val iterator = bearerTokens.listIterator(bearerTokens.size)
                while (iterator.hasPrevious()) {
                    val parity = flowCounterA + 35
                    flowCounterB = parity % 128
                    if (parity % 2 != 0) {
                        if (iterator.previous().length == 0) {
                            continue
                        }
                        headerTokens = bearerTokens.take(iterator.nextIndex() + 1)
                        break
                    }
                    iterator.previous().length
                    throw NullPointerException()
                }
            }
            flowCounterA = (flowCounterB + 71) % 128

            // If every token is empty, the list stays empty and an Exception is thrown before any
            // parsing.
            val headerArray = headerTokens.toTypedArray()
            if (headerArray.isEmpty()) {
                throw Exception(flaggedText(true, intArrayOf(), ""))
            }
            // Only the first header token is used. It is split again on a second decoded
            // separator, and trailing empty parts are dropped the same way.
            val tokenSource = headerArray[0]
            val tokenSeparator = keyedText(
                SystemClock.elapsedRealtime().compareTo(0L),
                View.MeasureSpec.getMode(0) + 475,
                (60839 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
            )
            val splitToken = Regex(tokenSeparator).split(tokenSource, 0)
            var tokenParts: List<String> = emptyList()
            if (splitToken.isNotEmpty()) {
                val iterator = splitToken.listIterator(splitToken.size)
                while (iterator.hasPrevious()) {
                    val parity = flowCounterB + 69
                    flowCounterA = parity % 128
                    if (parity % 2 == 0) {
                        if (iterator.previous().length == 0) {
                            continue
                        }
                    } else {
                        val length = iterator.previous().length
                        val trap = 17 / 0
                        if (length == 0) {
                            continue
                        }
                    }
                    flowCounterA = (flowCounterB + 69) % 128
                    tokenParts = splitToken.take(iterator.nextIndex() + 1)
                    break
                }
            }

            // Index 1, the second part, must hold the compact JWS, so the token needs at least two
            // parts.
            val jwsObject = JWSObject.parse(tokenParts.toTypedArray()[1])
            // Only ES256 is accepted. A token signed with any other algorithm is never verified
            // and simply returns false.
            if (jwsObject.header.algorithm == JWSAlgorithm.ES256) {
                val status = jwsObject.verify(ECDSAVerifier(signatureVerificationKey()))
                Logger.log("isSignedWithVisa : Status :: $status")
                return status
            }
            return false
        } catch (e: JOSEException) {
            throw Exception(
                keyedText(
                    AndroidCharacter.getMirror('0').code,
                    signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 476,
                    KeyEvent.getDeadChar(0, 0).toChar()
                ),
                e
            )
        } catch (e: ParseException) {
            throw Exception(
                keyedText(
                    48 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    Gravity.getAbsoluteGravity(0, 0) + 476,
                    ExpandableListView.getPackedPositionGroup(0L).toChar()
                ),
                e
            )
        }
    }

    /**
     * Stores the identifiers from the enroll response and registers the device key configuration.
     */
    fun handleEnrollResponse(response: DeviceEnrollResponse) {
        // Takes the server's subject id as the device identifier and the first subject key's kid
        // as the device key id. It registers the key configuration only when the device key pair
        // from createEnrollRequest is already in state.
        flowCounterB = (flowCounterA + 5) % 128
        val deviceIdentifier = response.subjectId
        // A null or empty clientId in the response keeps whatever clientId was stored before.
        if (!response.clientId.isNullOrEmpty()) {
            val parity = flowCounterA + 107
            flowCounterB = parity % 128
            if (parity % 2 == 0) {
                cryptoState.clientId = response.clientId
                val trap = 3 / 0
            } else {
                cryptoState.clientId = response.clientId
            }
        }
        // An empty key list throws before any state is written, so a bad response leaves the
        // earlier identifiers in place.
        if (response.subjectKeys.isEmpty()) {
            throw Exception(
                keyedText(
                    27 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 269,
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                )
            )
        }
        // Only the first returned subject key counts. If its kid is null, an Exception is thrown.
        val deviceKeyIdentifier = response.subjectKeys[0].jwk.kid
        if (deviceKeyIdentifier == null) {
            throw Exception(
                keyedText(
                    Color.red(0) + 52,
                    TextUtils.indexOf("", "", 0, 0) + 296,
                    (20910 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                )
            )
        }
        flowCounterA = (flowCounterB + 15) % 128

        Logger.log("handleEnrollDeviceResponse $deviceIdentifier $deviceKeyIdentifier")

        // capture the device identifiers
        cryptoState.deviceIdentifier = deviceIdentifier
        cryptoState.deviceKeyIdentifier = deviceKeyIdentifier

        // register the key configuration once both device keys are present
        val devicePublicKey = cryptoState.base64EncodedPublicKey
        val devicePrivateKey = cryptoState.base64EncodedPrivateKey
        val clientId = cryptoState.clientId

        // Without both keys nothing is registered here, and authenticateDevice would later fail
        // its key checks.
        if (devicePublicKey != null) {
            flowCounterB = (flowCounterA + 49) % 128
            if (devicePrivateKey != null) {
                KeyConfigProvider.register(
                    ClientConfig(
                        KeyConfig(
                            deviceIdentifier,
                            deviceKeyIdentifier,
                            clientId
                        ),
                        devicePublicKey,
                        devicePrivateKey
                    )
                )
            }
        }
    }

    /**
     * Restores the state of a device that is already registered and registers its key configuration.
     */
    fun onDeviceAlreadyRegistered(
        deviceIdentifier: String,
        deviceKeyIdentifier: String,
        publicKey: String,
        privateKey: String,
        clientId: String?
    ) {
        Logger.log("deviceAlreadyRegistered publicKey: $publicKey")

        cryptoState.deviceIdentifier = deviceIdentifier
        cryptoState.deviceKeyIdentifier = deviceKeyIdentifier

        cryptoState.base64EncodedPublicKey = publicKey
        cryptoState.base64EncodedPrivateKey = privateKey
        cryptoState.clientId = clientId

        // register the device key configuration
        KeyConfigProvider.register(
            ClientConfig(
                KeyConfig(
                    deviceIdentifier, deviceKeyIdentifier,
                    clientId
                ),
                publicKey,
                privateKey
            )
        )
        flowCounterB = (flowCounterA + 113) % 128
    }

    /**
     * Same as the agreement entry that createEnrollRequest builds inline: dispatch selector 0.
     */
    private fun getServiceProviderKeys(): ServiceProviderKeys {
        return dispatch(arrayOf<Any?>(this), -1992403212, 1992403212, System.identityHashCode(this)) as ServiceProviderKeys
    }

    /**
     * Same as the identifier call in createEnrollRequest: dispatch selector 2, a new random
     * identifier on each call.
     */
    private fun getDeviceDetails(): String {
        return dispatch(arrayOf<Any?>(this), 959735659, -959735657, System.identityHashCode(this)) as String
    }

    /**
     * Like the agreement entry, the Jwk holds only the authenticity key's use and kid. The first
     * label comes from keyedText and the second from flaggedText.
     */
    private fun buildAuthenticityProviderKeys(): ServiceProviderKeys {
        val refId = authenticityKey.kid
        val jwk = Jwk(authenticityKey.use, kid = refId)

        val keys = ServiceProviderKeys(
            keyedText(
                ExpandableListView.getPackedPositionChild(0L) + 13,
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 94,
                View.MeasureSpec.getSize(0).toChar()
            ),
            flaggedText(true, intArrayOf(), ""),
            jwk
        )
        val parity = flowCounterB + 27
        flowCounterA = parity % 128
        if (parity % 2 != 0) {
            val trap = 6 / 0
        }
        return keys
    }

    /**
     * Hashes the app id, the device details and the current time, and returns the digest as
     * Base64URL text. A null input returns an empty string and skips hashing.
     */
    private fun hashDeviceIdentifier(deviceDetails: String?): String? {
        if (deviceDetails == null) {
            flowCounterA = (flowCounterB + 11) % 128
            flowCounterB = (flowCounterA + 65) % 128
            return ""
        }
        try {
            // The digest algorithm name is decoded at run time. An unknown name raises
            // NoSuchAlgorithmException, which is handed to ErrorReporter.fail.
            val md = MessageDigest.getInstance(
                keyedText(
                    ExpandableListView.getPackedPositionGroup(0L) + 7,
                    View.MeasureSpec.getSize(0) + 524,
                    (49507 - Color.argb(0, 0, 0, 0)).toChar()
                )
            )
            // Plain concatenation with no separator. For example, externalAppId "A", details "B"
            // and time 42 give "AB42".
            val originalString = environmentConfig.externalAppId + "" + deviceDetails + System.currentTimeMillis()
            // Uses the platform default charset for the bytes, so the digest depends on that
            // charset for non-ASCII input.
            val digestedString = md.digest(originalString.toByteArray(Charset.defaultCharset()))

            return encodeToBase64Url(digestedString)
        } catch (e: NoSuchAlgorithmException) {
            ErrorReporter.fail(flaggedText(false, intArrayOf(), ""), e)
        }
    }

    /**
     * Turns the device public key into a subject-key entry. JweCrypto.toCoordinates gives the EC x
     * and y, and decoded labels fill the key type and the other fixed fields.
     */
    private fun buildSubjectKey(keyMaterial: KeyPair): SubjectKey {
        val jwkECKey = JweCrypto.toCoordinates(keyMaterial.public as ECPublicKey)
        val x = jwkECKey.x
        val y = jwkECKey.y
        val jwk = Jwk(
            null,
            null,
            keyedText(
                2 - View.combineMeasuredStates(0, 0),
                KeyEvent.getDeadChar(0, 0) + 68,
                (48 - AndroidCharacter.getMirror('0').code).toChar()
            ),
            flaggedText(true, intArrayOf(), ""),
            x,
            y
        )

        // The subject key gets a decoded label plus the coordinate Jwk. No private material is
        // included.
        val subjectKey = SubjectKey(
            keyedText(
                TextUtils.getTrimmedLength("") + 12,
                TextUtils.getCapsMode("", 0, 0) + 94,
                TextUtils.getOffsetBefore("", 0).toChar()
            ),
            jwk = jwk
        )
        val parity = flowCounterA + 9
        flowCounterB = parity % 128
        if (parity % 2 == 0) {
            throw NullPointerException()
        }
        return subjectKey
    }

    /**
     * Wraps the two party keys in single-element lists under a decoded method label. The source
     * key goes first and the target key second.
     */
    private fun buildKeyEstablishmentParameters(
        sourceAgreementPartyKey: AgreementPartyKey,
        targetAgreementPartyKey: AgreementPartyKey
    ): KeyEstablishmentParameters {
        val keyEstablishmentParameters = KeyEstablishmentParameters(
            keyedText(
                7 - Gravity.getAbsoluteGravity(0, 0),
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 531,
                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 32707).toChar()
            ),
            listOf(sourceAgreementPartyKey),
            listOf(targetAgreementPartyKey)
        )
        flowCounterA = (flowCounterB + 45) % 128
        return keyEstablishmentParameters
    }

    /**
     * Builds the signed authentication request: it checks the identifiers, creates and stores a
     * new ephemeral key pair, assembles the claim set, and signs its JSON with the long-term
     * device key. encryptClaimSet only picks the format label. The signed payload is the same
     * either way.
     */
    fun createAuthenticationRequest(
        encryptClaimSet: Boolean,
        lifeSpan: Long
    ): DeviceAuthenticationRequest {
        // Every derivation part below uses this same length of 256.
        val parameterLength = 256
        try {
            // Both identifiers come from handleEnrollResponse or onDeviceAlreadyRegistered. A
            // missing one throws before any key is generated.
            val deviceIdentifier = cryptoState.deviceIdentifier
            if (deviceIdentifier == null) {
                throw Exception(
                    keyedText(
                        signOf(AudioTrack.getMaxVolume()) + 31,
                        1 - KeyEvent.keyCodeFromString(""),
                        (53969 - Color.blue(0)).toChar()
                    )
                )
            }
            val deviceKeyIdentifier = cryptoState.deviceKeyIdentifier
            if (deviceKeyIdentifier == null) {
                throw Exception(
                    keyedText(
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                        (android.os.Process.myPid() shr 22) + 33,
                        (33970 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
                    )
                )
            }
            val clientId = cryptoState.clientId
            // JweCrypto.dispatch turns the device key id into the JWS header text. It is logged
            // and passed to sign below.
            val headerArgs = arrayOf<Any?>(JweCrypto, deviceKeyIdentifier)
            val kidWithHeader = JweCrypto.dispatch(
                headerArgs, -693090798, 693090798,
                System.identityHashCode(JweCrypto)
            ) as String

            // The new pair replaces any earlier one in cryptoState. authenticateDevice later
            // rebuilds exactly this pair, so only the reply to the latest request can be verified.
            val keyMaterial = CryptoClient.getInstance().generateEphemeralKeyPair()

            cryptoState.base64EncodedEphemeralPublicKey = encodeToBase64String(keyMaterial.public.encoded)
            cryptoState.base64EncodedEphemeralPrivateKey = encodeToBase64String(keyMaterial.private.encoded)
            val ephemeralCoordinates = JweCrypto.toCoordinates(keyMaterial.public as ECPublicKey)
            val x_ephemeralPublic = ephemeralCoordinates.x
            val y_ephemeralPublic = ephemeralCoordinates.y

            val ephemeralPublicKey = Jwk(
                null,
                null,
                keyedText(
                    2 - View.MeasureSpec.getMode(0),
                    68 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                ),
                flaggedText(true, intArrayOf(), ""),
                x_ephemeralPublic,
                y_ephemeralPublic
            )
            // The source party is the local ephemeral public key, sent as EC coordinates.
            val sourcePartyPublicKey = AgreementPartyKey(flaggedText(false, intArrayOf(), ""), jwk = ephemeralPublicKey)
            val agreementKid = agreementKey.kid
            // The target party names the server agreement key by kid only. The server already
            // holds its coordinates.
            val agreementJwk = Jwk(kid = agreementKid)
            val targetPartyPublicKey = AgreementPartyKey(
                flaggedText(true, intArrayOf(), ""),
                flaggedText(true, intArrayOf(), ""),
                jwk = agreementJwk
            )

            val keyEstablishmentParameters =
                buildKeyEstablishmentParameters(sourcePartyPublicKey, targetPartyPublicKey)

            // Four parts, each a pair of decoded labels with length 256, kept in this order in the
            // derivation method.
            val derivationParts = arrayOf(
                DerivationKeyMethodParts(
                    keyedText(
                        23 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                        71 - signOf(AudioTrack.getMaxVolume()),
                        TextUtils.getOffsetAfter("", 0).toChar()
                    ),
                    keyedText(
                        View.MeasureSpec.getMode(0) + 1,
                        signOf(ViewConfiguration.getScrollFriction()) + 92,
                        (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                    ),
                    parameterLength
                ),
                DerivationKeyMethodParts(
                    keyedText(
                        12 - KeyEvent.getDeadChar(0, 0),
                        95 - signOf(AudioTrack.getMaxVolume()),
                        KeyEvent.keyCodeFromString("").toChar()
                    ),
                    keyedText(
                        signOf(AudioTrack.getMaxVolume()),
                        106 - Color.red(0),
                        (43453 - Color.blue(0)).toChar()
                    ),
                    parameterLength
                ),
                DerivationKeyMethodParts(
                    flaggedText(false, intArrayOf(), ""),
                    keyedText(
                        1 - Color.alpha(0),
                        107 - KeyEvent.normalizeMetaState(0),
                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 44647).toChar()
                    ),
                    parameterLength
                ),
                DerivationKeyMethodParts(
                    flaggedText(true, intArrayOf(), ""),
                    keyedText(
                        TextUtils.getTrimmedLength("") + 1,
                        ExpandableListView.getPackedPositionGroup(0L) + 108,
                        KeyEvent.getDeadChar(0, 0).toChar()
                    ),
                    parameterLength
                )
            )

            // Sixteen random bytes from SecureRandom, sent as Base64URL text in the derivation
            // method.
            val random = SecureRandom()
            val nonce = ByteArray(16)
            random.nextBytes(nonce)
            val nonceBase64 = encodeToBase64Url(nonce)

            val derivationKeyMethodParams = arrayListOf(*derivationParts)

            val derivationKeyMethod = DerivationKeyMethod(
                keyedText(
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 15,
                    109 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    (4765 - KeyEvent.normalizeMetaState(0)).toChar()
                ),
                flaggedText(false, intArrayOf(), ""),
                nonceBase64,
                derivationKeyMethodParams,
                null,
                null,
                flaggedText(false, intArrayOf(), "")
            )

            val tenancyContext = TenancyContext(
                environmentConfig.productCode,
                clientId, environmentConfig.appId
            )

            val clientVersion = environmentConfig.softwareVersion
            val soft = environmentConfig.softwareId

            // The Ueba entry carries environmentConfig.dfpSessionId only when a session id is
            // defined. Otherwise the field is null.
            val uebaField: List<Ueba>?

            if (!environmentConfig.isDfpSessionIdNotDefined()) {
                uebaField = listOf(Ueba(UebaSource.THREAT_METRIX, environmentConfig.dfpSessionId))
            } else {
                flowCounterB = (flowCounterA + 119) % 128
                uebaField = null
            }

            val softwareStatementClaimset = SoftwareStatementClaimset(
                soft,
                clientVersion,
                tenancyContext = tenancyContext,
                ueba = uebaField,
            )

            val audList = arrayOf(flaggedText(true, intArrayOf(), ""))
            // lifeSpan is divided by 1000 as milliseconds. For example, 5_000_999 gives nbf 5000
            // and exp 5059, so the claim set is valid for 59 seconds from nbf.
            val nbf: Long = lifeSpan / 1000
            val exp: Long = lifeSpan / 1000 + 59
            val lifeSpanText = lifeSpan.toString()
            val claimSetLabel = flaggedText(true, intArrayOf(), "")

            // nbf fills two time slots, and lifeSpan's decimal text fills the id slot, so two
            // requests with the same lifeSpan share that value.
            val cryptoClaimSet = CryptoClaimSet(
                claimSetLabel, null, audList,
                nbf,
                exp,
                nbf,
                lifeSpanText,
                deviceIdentifier,
                keyEstablishmentParameters,
                derivationKeyMethod,
                softwareStatementClaimset
            )

            // encode into json
            val jsonPayload = JsonUtil.convertObjectToJson(cryptoClaimSet)

            // sign the claim set with the device key pair
            val devicePublicKey = cryptoState.base64EncodedPublicKey
            // These checks run after the ephemeral pair is already stored. A missing device key
            // throws here but leaves the new ephemeral keys in state.
            if (devicePublicKey == null) {
                throw Exception(
                    keyedText(
                        View.MeasureSpec.getMode(0) + 25,
                        Color.blue(0) + 124,
                        View.MeasureSpec.getMode(0).toChar()
                    )
                )
            }
            val devicePrivateKey = cryptoState.base64EncodedPrivateKey
            if (devicePrivateKey == null) {
                throw Exception(
                    keyedText(
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 26,
                        149 - View.MeasureSpec.getMode(0),
                        (-16722256 - Color.rgb(0, 0, 0)).toChar()
                    )
                )
            }
            val decodedPublicKey = decodeFromBase64String(devicePublicKey)
            val decodedPrivateKey = decodeFromBase64String(devicePrivateKey)

            // Rebuilds the long-term device key pair from the Base64 text saved at enrollment or
            // restored by onDeviceAlreadyRegistered.
            val keyPair = CryptoClient.getInstance().restoreKeyPair(decodedPublicKey, decodedPrivateKey)

            Logger.log("jwsHeader: $kidWithHeader")

            // Signs the claim-set JSON under the header that carries the device key id. The result
            // is the request's main content.
            val genSignature = CryptoClient.getInstance().sign(keyPair, kidWithHeader, jsonPayload)
            val claimFormat: String
            if (encryptClaimSet) {
                claimFormat = flaggedText(false, intArrayOf(), "")
            } else {
                claimFormat = keyedText(
                    View.getDefaultSize(0, 0) + 43,
                    View.resolveSize(0, 0) + 175,
                    TextUtils.getOffsetBefore("", 0).toChar()
                )
                flowCounterA = (flowCounterB + 23) % 128
            }

            val responseType = keyedText(
                5 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 218,
                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
            )
            return DeviceAuthenticationRequest(claimFormat, genSignature, null, responseType)
        } catch (e: CryptoException) {
            Logger.log("Failed to create Device Authentication Request: $e")
            ErrorReporter.fail(
                keyedText(
                    46 - ExpandableListView.getPackedPositionGroup(0L),
                    223 - View.resolveSize(0, 0),
                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                ),
                e
            )
        }
    }

    /**
     * Builds the server agreement key as a P-256 public key, marked for encryption, from
     * agreementKey's Base64URL x and y. A JOSEException is rethrown inside an Exception with a
     * decoded message.
     */
    private fun encryptionPublicKey(): PublicKey {
        val publicKey: PublicKey = try {
            ECKey.Builder(Curve.P_256, Base64URL(agreementKey.x), Base64URL(agreementKey.y))
                .keyID(agreementKey.kid).keyUse(KeyUse.ENCRYPTION).build().toPublicKey()
        } catch (e: JOSEException) {
            throw Exception(flaggedText(false, intArrayOf(), ""), e)
        }

        val parity = flowCounterB + 27
        flowCounterA = parity % 128
        if (parity % 2 != 0) {
            throw NullPointerException()
        }
        return publicKey
    }

    /**
     * Builds the server verification key as a P-256 ECKey, marked for signatures, from
     * authenticityKey's coordinates and kid. ECDSAVerifier checks the server's ES256 header with
     * it.
     */
    private fun signatureVerificationKey(): ECKey {
        val key = ECKey.Builder(
            Curve.P_256,
            Base64URL(authenticityKey.x),
            Base64URL(authenticityKey.y)
        )
            .keyID(authenticityKey.kid).keyUse(KeyUse.SIGNATURE).build()

        flowCounterA = (flowCounterB + 101) % 128
        return key
    }

    /**
     * Uses dispatch selector 1, the same step that ends authenticateDevice, so a handler obtained
     * elsewhere can be put in place without running the authentication checks.
     */
    fun persistDeviceSession(keyManager: SessionCryptoHandler) {
        // stores the handler and registers a crypto client for it
        dispatch(arrayOf<Any?>(this, keyManager), -199241118, 199241119, System.identityHashCode(this))
    }

}
