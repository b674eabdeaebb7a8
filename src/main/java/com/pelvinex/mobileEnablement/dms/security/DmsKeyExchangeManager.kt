/*
 * Runs the device side of an elliptic-curve key exchange and token check.
 * generateEphemeralECKeyPair makes 256-bit key pairs, and deriveSharedSecret runs a KeyAgreement
 * between a local private key and a peer public key. generateMacKeyFromSharedSecret feeds that
 * secret and a length-prefixed KDF input to JweCrypto.deriveAesKey. The token check recomputes a
 * Mac over nonces, channel ID and the device public point, then compares it with the tag in
 * DmsAuthData. Algorithm names, labels and log and error texts are built at run time by the
 * companion decoders, which call cipher methods found by reflection and cached in
 * ReflectionCache.methods.
 */
package com.pelvinex.mobileEnablement.dms.security

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protect.decoder.ByteDecoderState
import com.protect.decoder.CharDecoderState
import com.pelvinex.mobileEnablement.dms.crypto.JweCrypto
import com.pelvinex.mobileEnablement.dms.model.DmsAuthData
import com.pelvinex.mobileEnablement.service.utils.ByteEncoder
import com.pelvinex.mobileFoundation.dataProvider.Logger
import unnamed.ReflectionCache
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.ECPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Implements CryptoClient. Each instance holds only the decoded label and algorithm strings, which
 * are computed once at construction. All counters and decoder tables live in the shared companion
 * object.
 */
class DmsKeyExchangeManager : CryptoClient {
    /**
     * Logs a decoded message, then returns a fresh pair from generateEphemeralECKeyPair. The pair
     * is not stored here, so the caller holds both keys.
     */
    override fun generateDeviceEphemeralECKeyPair(): KeyPair {
        callTick = (callTock + 113) % 128
        val names = arrayOfNulls<Any>(1)
        // decodeChars writes its result into names[0], so the one-element array must exist before
        // the call and is cast to String after it. intern returns the pooled instance of that
        // text.
        decodeChars("", 21682 - Process.getGidForName(""), names)
        Logger.log((names[0] as String).intern())
        val pair = generateEphemeralECKeyPair()
        val step = callTock + 65
        callTick = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return pair
    }

    /**
     * Creates a new key pair on each call with a 256-bit key size, using a generator for an
     * algorithm name decoded at run time. No random source is passed to initialize, so the
     * provider's default is used.
     */
    fun generateEphemeralECKeyPair(): KeyPair {
        callTick = (callTock + 37) % 128
        val pair = try {
            val names = arrayOfNulls<Any>(1)
            decodeChars("", 42330 - TextUtils.indexOf("", '0', 0), names)
            val keyGen = KeyPairGenerator.getInstance((names[0] as String).intern())
            keyGen.initialize(256)
            keyGen.generateKeyPair()
        } catch (e: NoSuchAlgorithmException) {
            Logger.log("NoSuchAlgorithmException::$e")
            val names = arrayOfNulls<Any>(1)
            decodeChars("", 39936 - TextUtils.lastIndexOf("", '0', 0), names)
            throw CryptoException((names[0] as String).intern(), e)
        }
        callTick = (callTock + 5) % 128
        return pair
    }

    /**
     * Algorithm name used both for Mac.getInstance and for the SecretKeySpec in the token check,
     * so the key and the Mac always name the same algorithm.
     */
    private val macAlgorithm = run {
        val names = arrayOfNulls<Any>(1)
        // The seed adds the key repeat timeout, shifted right by 16 bits, to a constant, so it
        // depends on that platform value when the object is built.
        decodeChars("", (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 23159, names)
        (names[0] as String).intern()
    }

    /**
     * Label for the first Mac input part in the token check. decodeIndexed gets 127 minus the sign
     * (-1, 0 or 1) of a packed list position as its shift.
     */
    private val kdfLabelOne = run {
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val shift = 127 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
        val names = arrayOfNulls<Any>(1)
        decodeIndexed(null, null, shift, "", names)
        (names[0] as String).intern()
    }
    /**
     * Label for the second Mac input part. Its seed is 18839 minus the sign of complexToFloat(0),
     * so a zero result leaves the seed at 18839.
     */
    private val kdfLabelTwo = run {
        val complexToFloat = TypedValue.complexToFloat(0)
        val seed = 18839 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
        val names = arrayOfNulls<Any>(1)
        decodeChars("", seed, names)
        (names[0] as String).intern()
    }
    /**
     * Label placed third in the KDF input of generateMacKeyFromSharedSecret, after the context and
     * the VAC device ID.
     */
    private val kdfLabelThree = run {
        val names = arrayOfNulls<Any>(1)
        decodeChars("", 18839 - (ViewConfiguration.getFadingEdgeLength() shr 16), names)
        (names[0] as String).intern()
    }
    /**
     * Context placed first in that KDF input. It is decoded by decodeIndexed, the same routine
     * that builds kdfLabelOne.
     */
    private val kdfLabelFour = run {
        val names = arrayOfNulls<Any>(1)
        decodeIndexed(null, null, 127 - (ViewConfiguration.getFadingEdgeLength() shr 16), "", names)
        (names[0] as String).intern()
    }

    /**
     * Computes the raw shared secret. The KeyAgreement is set up with the local private key, given
     * the peer public key as its last phase, and generateSecret returns the agreed bytes. Both
     * keys must suit the decoded algorithm, or init or doPhase throws InvalidKeyException.
     */
    override fun deriveSharedSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray {
        callTick = (callTock + 21) % 128
        val secret = try {
            val names = arrayOfNulls<Any>(1)
            decodeChars("", View.combineMeasuredStates(0, 0) + 25097, names)
            val keyAgreement = KeyAgreement.getInstance((names[0] as String).intern())
            keyAgreement.init(privateKey)
            // Passing true marks this as the last phase, which must happen before generateSecret
            // can be called in a two-party agreement.
            keyAgreement.doPhase(publicKey, true)
            keyAgreement.generateSecret()
        } catch (e: NoSuchAlgorithmException) {
            val logNames = arrayOfNulls<Any>(1)
            decodeChars("", TextUtils.lastIndexOf("", '0', 0, 0) + 50994, logNames)
            Logger.log((logNames[0] as String).intern())
            val names = arrayOfNulls<Any>(1)
            decodeChars("", (Process.myPid() shr 22) + 65287, names)
            throw CryptoException((names[0] as String).intern(), e)
        } catch (e: InvalidKeyException) {
            val logNames = arrayOfNulls<Any>(1)
            decodeChars("", 50993 - TextUtils.getOffsetBefore("", 0), logNames)
            Logger.log((logNames[0] as String).intern())
            val names = arrayOfNulls<Any>(1)
            decodeChars("", (KeyEvent.getMaxKeyCode() shr 16) + 65287, names)
            throw CryptoException((names[0] as String).intern(), e)
        }
        val step = callTick + 55
        callTock = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return secret
    }

    /**
     * Turns the shared secret into key material. Four parts are combined in a fixed order into the
     * KDF input for JweCrypto.deriveAesKey, and the result is wrapped in AffinePointKeyHolder.
     * Changing the order, a label or the length bytes changes the derived output.
     */
    override fun generateMacKeyFromSharedSecret(sharedSecret: ByteArray, vacDeviceId: String): AffinePointKeyHolder {
        Logger.log("generateMacKey :: VAC Device ID ::" + vacDeviceId)
        val keyHolder = try {
            val labelBytes                      = kdfLabelThree.toByteArray(StandardCharsets.UTF_8)
            val contextBytes                    = kdfLabelFour.toByteArray(StandardCharsets.UTF_8)
            val vacDeviceIDBytes                = vacDeviceId.toByteArray(StandardCharsets.UTF_8)
            // Encodes 1280 as four big-endian bytes, ByteBuffer's default order: 00 00 05 00,
            // since 1280 = 5 * 256.
            val outputKeyingMaterialLengthBytes = ByteBuffer.allocate(4).putInt(1280).array()
            // Part order is context, VAC device ID, label, then length. This is the order the
            // parts are handed to LengthPrefixedBuilder.
            val kdfInput = arrayOf ( 
                                      contextBytes, 
                                      vacDeviceIDBytes, 
                                      labelBytes, 
                                      outputKeyingMaterialLengthBytes
                                   )
            // LengthPrefixedBuilder receives 4 and the parts as varargs. Its toByteArray output is
            // the only KDF input besides the shared secret.
            val kdfString = LengthPrefixedBuilder(4, *kdfInput).toByteArray()
            val outPutKeyingMaterial            = JweCrypto.deriveAesKey(sharedSecret, kdfString)
            // Only the size of the derived material is logged, not its bytes.
            Logger.log("Output Keying Material Length:: " + outPutKeyingMaterial.size)
            AffinePointKeyHolder(outPutKeyingMaterial)
        } catch (e: Exception) {
            Logger.log("Failed to derive Output Key Material from Shared Secret :: $e")
            val names = arrayOfNulls<Any>(1)
            decodeIndexed(null, null, Gravity.getAbsoluteGravity(0, 0) + 127, "", names)
            throw CryptoException((names[0] as String).intern(), e)
        }
        val step = callTick + 17
        callTock = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return keyHolder
    }

    /**
     * Recomputes the token's Mac and compares it with authData.macTag. The nonces are decoded by
     * ByteEncoder, the device public point is joined as text, and devicePrivateKey is used
     * directly as the Mac key bytes. Any exception makes the result false instead of propagating.
     */
    override fun verifyVisaAccessToken(authData: DmsAuthData, channelId: String, devicePrivateKey: ByteArray, devicePublicKey: KeyPair): Boolean {
        val verified = try {
            // Nonces are decoded from text by ByteEncoder with 8 as the second argument. A failure
            // here lands in the catch below, which returns false.
            val clientNonce = ByteEncoder.decode(authData.nonce, 8)
            val serverNonce = ByteEncoder.decode(authData.serverNonce, 8)
            val outputKeyingMaterialLengthBytes = ByteBuffer.allocate(4).putInt(1280).array()
            val contextData = arrayOf ( 
                                        clientNonce,
                                        serverNonce,
                                        outputKeyingMaterialLengthBytes
                                      )
            // The context block is built by its own LengthPrefixedBuilder and then used as one
            // part of additionalData.
            val finalContextData = LengthPrefixedBuilder(4, *contextData).toByteArray()
            // Only the public half of the KeyPair is read. If it is not an ECPublicKey, the cast
            // throws ClassCastException and the catch turns that into false.
            val sharedXY = JweCrypto.toAffinePoint(devicePublicKey.public as ECPublicKey)
            // x and y are joined with +, and the UTF-8 bytes of the result form one Mac input
            // part, with x before y.
            val concatenatedSharedXY = sharedXY.x + sharedXY.y
            val labelOneBytes                   = kdfLabelOne.toByteArray(StandardCharsets.UTF_8)
            val labelTwoBytes                   = kdfLabelTwo.toByteArray(StandardCharsets.UTF_8)
            val channelIdBytes                  = channelId.toByteArray(StandardCharsets.UTF_8)
            val concatenatedSharedXYBytes       = concatenatedSharedXY.toByteArray(StandardCharsets.UTF_8)
            // Order is label one, label two, channel ID, server nonce, public point, then context.
            // serverNonce appears both here and inside finalContextData.
            val additionalData = arrayOf ( 
                                           labelOneBytes,
                                           labelTwoBytes,
                                           channelIdBytes,
                                           serverNonce,
                                           concatenatedSharedXYBytes,
                                           finalContextData
                                         )
            val stringBuilder = LengthPrefixedBuilder(4, *additionalData)
            val mac = Mac.getInstance(macAlgorithm)
            // The raw devicePrivateKey bytes become the Mac key, under the same algorithm name as
            // the Mac itself.
            val secretKey = SecretKeySpec(devicePrivateKey, macAlgorithm)
            mac.init(secretKey)
            val rawVerifyBytes = mac.doFinal(stringBuilder.toByteArray())
            // The Mac output is turned into text by encodeBytes because macTag is held as a
            // string. The comparison then runs on the UTF-8 bytes of both texts.
            val digestInput = encodeBytes(rawVerifyBytes)

            // MessageDigest.isEqual compares the two arrays without stopping at the first
            // differing byte. When macTag is null, the ?. call passes null as the second array.
            MessageDigest.isEqual(
                digestInput.toByteArray(StandardCharsets.UTF_8),
                authData.macTag?.toByteArray(StandardCharsets.UTF_8)
            )
        } catch (e: Exception) {
            val names = arrayOfNulls<Any>(1)
            decodeIndexed(null, null, 127 - (Process.myPid() shr 22), "", names)
            Logger.log((names[0] as String).intern())
            return false
        }
        val step = callTock + 39
        callTick = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return verified
    }

    /**
     * Encodes bytes as text with ByteEncoder and 11 as the second argument. The token check
     * compares this output with macTag, so it must match the encoding that produced the tag.
     */
    fun encodeBytes(devicePublicKeyBytes: ByteArray): String {
        callTick = (callTock + 61) % 128
        val encoded = ByteEncoder.encode(devicePublicKeyBytes, 11)
        callTock = (callTick + 65) % 128
        return encoded
    }

    /**
     * Delegates JWS signing to JweCrypto.signJws, passing the key pair, key ID and payload
     * unchanged.
     */
    override fun signJws(devicePrivateKey: KeyPair, kid: String, payload: String): String {
        val step = callTock + 59
        callTick = step % 128
        if (step % 2 == 0) {
            return JweCrypto.signJws(devicePrivateKey, kid, payload)
        }
        JweCrypto.signJws(devicePrivateKey, kid, payload)
        throw NullPointerException()
    }

    /**
     * Rebuilds a KeyPair from encoded bytes. The public key must be an X.509 SubjectPublicKeyInfo
     * and the private key PKCS#8, both for the algorithm named by the decoded KeyFactory name.
     */
    override fun convertBytesToAppKeys(applicationPublicKey: ByteArray, applicationPrivateKey: ByteArray): KeyPair {
        val pair = try {
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            // The seed is 42330 plus the sign (-1, 0 or 1) of elapsedRealtimeNanos, so a positive
            // uptime gives 42331.
            val seed = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 42330
            val names = arrayOfNulls<Any>(1)
            decodeChars("", seed, names)
            val kf = KeyFactory.getInstance((names[0] as String).intern())
            val applicationPublicKeyObj = kf.generatePublic(X509EncodedKeySpec(applicationPublicKey))
            val applicationPrivateKeyObj = kf.generatePrivate(PKCS8EncodedKeySpec(applicationPrivateKey))
            // Logs the public key object only; the private key is never logged.
            Logger.log("generateDeviceEphemeralECKeyPair publicKey $applicationPublicKeyObj")
            KeyPair(applicationPublicKeyObj, applicationPrivateKeyObj)
        } catch (e: NoSuchAlgorithmException) {
            val names = arrayOfNulls<Any>(1)
            decodeChars("", 39936 - TextUtils.lastIndexOf("", '0'), names)
            throw CryptoException((names[0] as String).intern(), e)
        } catch (e: InvalidKeySpecException) {
            val names = arrayOfNulls<Any>(1)
            decodeChars("", 13291 - View.resolveSize(0, 0), names)
            throw CryptoException((names[0] as String).intern(), e)
        }
        val step = callTock + 71
        callTick = step % 128
        if (step % 2 != 0) {
            // always fails, as a division by zero would
            throw ArithmeticException("/ by zero")
        }
        return pair
    }

    /**
     * Uses the same generator as the device key. The only difference from
     * generateDeviceEphemeralECKeyPair is the decoded log message written first.
     */
    override fun generateApplicationECKeyPair(): KeyPair {
        callTick = (callTock + 11) % 128
        val names = arrayOfNulls<Any>(1)
        decodeChars("", 3888 - ImageFormat.getBitsPerPixel(0), names)
        Logger.log((names[0] as String).intern())
        val pair = generateEphemeralECKeyPair()
        val step = callTick + 101
        callTock = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return pair
    }

    /**
     * State shared by all instances: the call counters, the decoder counters, and the tables and
     * keys used by the string decoders.
     */
    companion object {
        /**
         * Byte table read by decodeMethodName and set by initDecoderTable.
         */
        private var methodNameBytes: ByteArray? = null
        private var methodNameSeed = 0
        private var decoderTick = 0
        private var decoderTock = 1
        /**
         * callTick and callTock are updated on public calls. Each update is taken modulo 128 from
         * non-negative values, so they stay between 0 and 127.
         */
        private var callTick = 0
        private var callTock = 1
        /**
         * Mixed into every decodeChars output value by an XOR with a fixed mask.
         */
        private var xorKey = 1374147268111011619L
        /**
         * Alphabet that decodeIndexed maps char by char through a reflected cipher method before
         * using it as the lookup table.
         */
        private var alphabet: CharArray? = charArrayOf()
        /**
         * Passed through a reflected method to get the offset that is subtracted from each
         * decodeIndexed output char.
         */
        private var alphabetShift = 1705809842
        /**
         * These flags select the input decodeIndexed reads. While useByteInput is true, the byte
         * path returns before the char or int paths run.
         */
        private var useCharInput = true
        private var useByteInput = true

        /**
         * Runs once when the companion is first used, before any decode call, so methodNameBytes
         * is set by the time decodeMethodName reads it.
         */
        init {
            initDecoderTable()
        }

        @JvmStatic
        fun initDecoderTable() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 248
        }

        /** Decodes a protected string through the reflectively loaded char cipher. */
        private fun decodeChars(encoded: String?, seed: Int, out: Array<Any?>) {
            val convertKey = -845705578
            val advanceKey = -599463701
            // The !! below throws NullPointerException on null input.
            val chars = encoded?.toCharArray()
            val state = CharDecoderState()
            state.seed = seed
            val length = chars!!.size
            val values = LongArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= chars.size) {
                    break
                }
                decoderTick = (decoderTock + 105) % 128
                val ch = chars[index]
                val converted = try {
                    var method = ReflectionCache.methods[convertKey]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getTouchSlop() shr 8) + 17,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            Color.argb(0, 0, 0, 0) + 83
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methods[convertKey] = method
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps callee exceptions in InvocationTargetException. Rethrowing
                    // the cause surfaces the cipher's own exception.
                    throw e.cause ?: e
                }
                // Each value is kept as a Long until the second pass, where toInt().toChar() keeps
                // only its low 16 bits.
                values[index] = converted xor (xorKey xor 0x960437982e975304UL.toLong())
                try {
                    // Loaded on first use and cached under advanceKey. The three load sites build
                    // different arguments but fill the same cache slot, so whichever runs first
                    // decides the method.
                    var method = ReflectionCache.methods[advanceKey]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cipherClass = ReflectionCache.loadClass(
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 17,
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                            521 - Color.blue(0)
                        ) as Class<*>
                        val names = arrayOfNulls<Any>(1)
                        decodeMethodName(6, 0, 0, names)
                        method = cipherClass.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[advanceKey] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass restarts at index 0 and reuses the same state, so the advance method
            // again drives the index.
            val result = CharArray(length)
            state.index = 0
            decoderTick = (decoderTock + 5) % 128
            while (true) {
                val index = state.index
                if (index >= chars.size) {
                    // The result is passed back through out[0] rather than as a return value.
                    out[0] = String(result)
                    return
                }
                val step = decoderTick + 125
                decoderTock = step % 128
                if (step % 2 == 0) {
                    result[index] = values[index].toInt().toChar()
                    try {
                        var method = ReflectionCache.methods[advanceKey]
                        if (method == null) {
                            val cipherClass = ReflectionCache.loadClass(
                                17 - TextUtils.indexOf("", '0'),
                                TextUtils.indexOf("", "", 0, 0).toChar(),
                                TextUtils.indexOf("", "", 0) + 521
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeMethodName(6, 0, 0, names)
                            method = cipherClass.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[advanceKey] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // always fails, as a division by zero would
                    throw ArithmeticException("/ by zero")
                }
                result[index] = values[index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods[advanceKey]
                    if (method == null) {
                        val classId = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cipherClass = ReflectionCache.loadClass(
                            classId,
                            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 521
                        ) as Class<*>
                        val names = arrayOfNulls<Any>(1)
                        decodeMethodName(6, 0, 0, names)
                        method = cipherClass.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[advanceKey] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        /** Decodes a protected string by mapping its indices through the decoded alphabet. */
        private fun decodeIndexed(charInput: String?, intInput: IntArray?, shift: Int, byteInput: String?, out: Array<Any?>) {
            val offsetKey = -963444768
            val alphabetKey = -419499336
            val advanceKey = 398924098
            decoderTock = (decoderTick + 25) % 128
            // ISO-8859-1 maps each char below 256 to one byte, so bytes.size equals the string
            // length.
            val bytes = byteInput?.toByteArray(Charsets.ISO_8859_1)
            val chars: CharArray?
            if (charInput != null) {
                decoderTick = (decoderTock + 87) % 128
                chars = charInput.toCharArray()
            } else {
                chars = null
            }
            val state = ByteDecoderState()
            var table = alphabet
            val intType = Int::class.javaPrimitiveType
            // Maps the alphabet into a new array on each call; the companion field itself stays
            // unchanged.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val ch = table[index]
                    val value = try {
                        var method = ReflectionCache.methods[alphabetKey]
                        if (method == null) {
                            val defaultSize = View.getDefaultSize(0, 0)
                            val cipherClass = ReflectionCache.loadClass(
                                defaultSize + 26,
                                TextUtils.getCapsMode("", 0, 0).toChar(),
                                ExpandableListView.getPackedPositionChild(0L) + 279
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, names)
                            method = cipherClass.getMethod(names[0] as String, intType)
                            ReflectionCache.methods[alphabetKey] = method
                        }
                        (method as Method).invoke(null, ch.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                table = mapped
            }
            val base = alphabetShift
            // The offset is recomputed from alphabetShift by a reflected method on every call.
            val offset = try {
                var method = ReflectionCache.methods[offsetKey]
                if (method == null) {
                    val cipherClass = ReflectionCache.loadClass(
                        KeyEvent.getDeadChar(0, 0) + 19,
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                        866 - (KeyEvent.getMaxKeyCode() shr 16)
                    ) as Class<*>
                    val names = arrayOfNulls<Any>(1)
                    decodeMethodName(3, 0, 0, names)
                    method = cipherClass.getMethod(names[0] as String, intType)
                    ReflectionCache.methods[offsetKey] = method
                }
                (method as Method).invoke(null, base) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (useByteInput) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (true) {
                    val index = state.index
                    var remaining = state.length
                    if (index >= remaining) {
                        out[0] = String(result)
                        return
                    }
                    // Reads the input from the end: with length 3, index 0 reads bytes[2] and
                    // index 2 reads bytes[0]. Bytes are signed, so values above 127 are negative
                    // before shift is added.
                    remaining--
                    result[index] = (table!![bytes[remaining - index] + shift].code - offset).toChar()
                    try {
                        var method = ReflectionCache.methods[advanceKey]
                        if (method == null) {
                            val cipherClass = ReflectionCache.loadClass(
                                (ViewConfiguration.getEdgeSlop() shr 16) + 25,
                                (View.combineMeasuredStates(0, 0) + 17076).toChar(),
                                304 - View.getDefaultSize(0, 0)
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeMethodName(1, 0, 0, names)
                            method = cipherClass.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[advanceKey] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            if (useCharInput) {
                state.length = chars!!.size
                val result = CharArray(state.length)
                state.index = 0
                decoderTock = (decoderTick + 71) % 128
                while (true) {
                    val index = state.index
                    var remaining = state.length
                    if (index >= remaining) {
                        break
                    }
                    // The char path indexes the table with the char code minus shift, whereas the
                    // byte path adds shift.
                    remaining--
                    result[index] = (table!![chars[remaining - index].code - shift].code - offset).toChar()
                    try {
                        var method = ReflectionCache.methods[advanceKey]
                        if (method == null) {
                            val classId = 24 - Process.getGidForName("")
                            val classMarker = (TextUtils.lastIndexOf("", '0') + 17077).toChar()
                            val minVolume = AudioTrack.getMinVolume()
                            val cipherClass = ReflectionCache.loadClass(
                                classId,
                                classMarker,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 304
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeMethodName(1, 0, 0, names)
                            method = cipherClass.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[advanceKey] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoderTick = (decoderTock + 55) % 128
                }
                out[0] = String(result)
                return
            }
            // The int path reverses the input the same way but advances state.index itself instead
            // of calling the reflected advance method.
            state.length = intInput!!.size
            val result = CharArray(state.length)
            state.index = 0
            decoderTock = (decoderTick + 115) % 128
            while (true) {
                var index = state.index
                var remaining = state.length
                if (index >= remaining) {
                    break
                }
                remaining--
                result[index] = (table!![intInput[remaining - index] - shift].code - offset).toChar()
                index++
                state.index = index
            }
            out[0] = String(result)
        }

        /** Builds the name of a reflectively called cipher method from the byte table. */
        private fun decodeMethodName(base: Int, tableIndex: Short, length: Int, out: Array<Any?>) {
            // Starts at base + 65 and adds one table byte for each further byte, reading from
            // position tableIndex * 4 + 4. The name has length * 2 + 1 bytes, so with length 0
            // only the first byte is written; base 6 gives a single byte of value 71.
            var current = base + 65
            val table = methodNameBytes
            var position = tableIndex * 4 + 4
            val lastIndex = length * 2
            val nameBytes = ByteArray(lastIndex + 1)
            var index: Int
            if (table == null) {
                current = lastIndex + position
                position++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                nameBytes[index] = current.toByte()
                val next = index + 1
                if (index == lastIndex) {
                    // a zero high byte maps every byte straight to its Latin-1 char
                    out[0] = String(nameBytes, Charsets.ISO_8859_1)
                    return
                }
                // The addition is done in Int and narrowed by toByte when stored, so overflow
                // wraps modulo 256.
                current += table!![position]
                position++
                index = next
            }
        }
    }
}
