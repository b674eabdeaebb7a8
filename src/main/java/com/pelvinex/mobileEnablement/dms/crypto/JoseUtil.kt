/*
 * Builds and reads JOSE objects with the Nimbus library for elliptic-curve signing and AES-based
 * encryption: ES256 JWS headers, P-256 ECDSA compact signatures, JWE encryption with a direct key
 * or with AES-GCM key wrap, JWE decryption, a Concat KDF key derivation, and conversion of an EC
 * public key into base64url x/y coordinates. Algorithm names, JOSE type strings and error messages
 * are not literals. They are rebuilt at call time by decodeFromTable and decodeChars from tables
 * and seeds that init fills in, using transform methods found by reflection and cached in
 * ReflectionCache.methods. Most methods also step four shared counters, and the parity of each
 * step picks a branch, so the order of earlier calls affects later ones. Nimbus failures are
 * rethrown as EncryptionException, keeping the original as the cause.
 */
package com.pelvinex.mobileEnablement.dms.crypto

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.runtime.state.CounterState2
import com.runtime.state.DecodeState5
import com.pelvinex.mobileEnablement.dms.security.EncryptionException
import com.pelvinex.mobileEnablement.service.utils.encodeToBase64Url
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import java.security.Key
import java.security.KeyPair
import java.security.interfaces.ECPublicKey
import java.text.ParseException
import javax.crypto.spec.SecretKeySpec
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JOSEObjectType
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.AESDecrypter
import com.nimbusds.jose.crypto.AESEncrypter
import com.nimbusds.jose.crypto.DirectEncrypter
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.crypto.impl.ConcatKDF
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import unnamed.ReflectionCache

/**
 * Currently, this JoseUtil class only works with Elliptical Curve Keys and not RSA keys
 */
object JoseUtil {

    /**
     * Source bytes for decodeLiteral: after the first output byte, each further byte adds the next
     * entry here to a running value. Set by initPadding, which init calls before any decoding.
     */
    private var paddingBytes: ByteArray? = null
    private var paddingSeed: Int = 0
    /**
     * Character table that decodeFromTable reads at offset + position. seedHigh is passed into its
     * mix step, and seedLow is XORed into every value decodeChars produces. All three are set by
     * initTables.
     */
    private var charTable: CharArray? = null
    private var seedHigh: Long = 0
    private var seedLow: Long = 0
    /**
     * counterA and counterB are stepped by the two decoders, and stateIndex and nextStateIndex by
     * the public methods. Each update is a sum taken modulo 128, so after its first update each
     * counter stays in 0..127. The parity of the sum chooses which branch runs.
     */
    private var counterA: Int = 0
    private var counterB: Int = 0
    private var stateIndex: Int = 0
    private var nextStateIndex: Int = 0

    /**
     * initPadding and initTables must run first because the decoders read the fields they set.
     * Trace: nextStateIndex is 1, so step = 80, stateIndex becomes 80, and the even step means no
     * exception is thrown.
     */
    init {
        initPadding()
        counterA = 0
        counterB = 1
        stateIndex = 0
        nextStateIndex = 1
        initTables()
        SystemClock.uptimeMillis()
        ViewConfiguration.getTapTimeout()
        KeyEvent.getDeadChar(0, 0)
        val step = nextStateIndex + 79
        stateIndex = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun dispatch(args: Array<Any?>, code: Int, offset: Int, identityHash: Int): Any? {
        return buildJwsHeader(args)
    }

    @Throws(EncryptionException::class)
    fun unwrapKey(kek: ByteArray, key: ByteArray): ByteArray {
        val unwrapped: Key = try {
            val cipherOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                MotionEvent.axisFromString("") + 8,
                26 - TextUtils.getCapsMode("", 0, 0),
                (1915 - Drawable.resolveOpacity(0, 0)).toChar(),
                cipherOut
            )
            // The decoded string names the digest that ConcatKDF uses. The derivation below
            // requests 1280 bits (160 bytes), uses kek as the shared secret, and passes key as the
            // other-info input.
            val cipher = ConcatKDF((cipherOut[0] as String).intern())
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                Color.blue(0) + 3,
                32 - TextUtils.lastIndexOf("", '0', 0, 0),
                Color.blue(0).toChar(),
                algorithmOut
            )
            // A null result and any JOSEException both become EncryptionException, each with its
            // own decoded message. The JOSEException is kept as the cause.
            cipher.deriveKey(SecretKeySpec(kek, (algorithmOut[0] as String).intern()), 1280, key) ?: run {
                val messageOut = arrayOfNulls<Any>(1)
                decodeChars("", 54973 - Color.blue(0), messageOut)
                throw EncryptionException((messageOut[0] as String).intern())
            }
        } catch (e: JOSEException) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeChars("", 57131 - (ViewConfiguration.getWindowTouchSlop() shr 8), messageOut)
            throw EncryptionException((messageOut[0] as String).intern(), e)
        }
        // The derived bytes are returned only when stateIndex + 81 is odd, meaning stateIndex is
        // even. Right after init, stateIndex is 80, so 161 is odd and the bytes are returned. An
        // even sum ends in ArithmeticException instead.
        val step = stateIndex + 81
        nextStateIndex = step % 128
        if (step % 2 != 0) {
            return unwrapped.encoded
        }
        unwrapped.encoded
        throw ArithmeticException("/ by zero")
    }

    /**
     * Builds an ES256 header carrying the key id and a decoded typ value, then returns it
     * serialised as a JSON object string. signEcdsaJws can parse that string back.
     */
    private fun buildJwsHeader(args: Array<Any?>): Any? {
        // The cast only checks the element type: anything other than JoseUtil at index 0 throws
        // ClassCastException before the header is built.
        args[0] as JoseUtil
        val keyId = args[1] as String
        val builder = JWSHeader.Builder(JWSAlgorithm.ES256).keyID(keyId)
        val typeOut = arrayOfNulls<Any>(1)
        decodeFromTable(
            Color.rgb(0, 0, 0) + 16777242,
            ViewConfiguration.getMinimumFlingVelocity() shr 16,
            (TextUtils.indexOf("", '0', 0) + 1).toChar(),
            typeOut
        )
        val header = builder.type(JOSEObjectType((typeOut[0] as String).intern())).build()
        Logger.log("generateJWSHeader : JWS Header ::$header")
        val result = header.toString()
        // Throws when nextStateIndex + 73 is odd. With nextStateIndex at its initial value of 1
        // the sum is 74, so the header is returned.
        val step = nextStateIndex + 73
        stateIndex = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    @Throws(EncryptionException::class)
    fun signEcdsaJws(keyPair: KeyPair, header: String, data: String): String {

        // The public key is cast to ECPublicKey, so an RSA pair fails here with
        // ClassCastException. That exception is outside the try block and is not turned into
        // EncryptionException.
        val ecJWK =
            ECKey.Builder(Curve.P_256, (keyPair.public as ECPublicKey)).privateKey(keyPair.private).build()

        try {

            // JWSHeader.parse throws ParseException for malformed JSON or a missing alg. That is
            // caught below and rethrown as EncryptionException.
            val requestObject = JWSObject(
                JWSHeader.parse(header),
                Payload(data))

            // Create the EC signer
            val signer = ECDSASigner(ecJWK)

            // Signing must come before serialize: Nimbus refuses to serialise an unsigned
            // JWSObject.
            requestObject.sign(signer)
            val s = requestObject.serialize()

            val logger = Logger
            logger.log("getECDSASignedJWS : Header::$header")
            logger.log("getECDSASignedJWS : Claimset::$data")
            logger.log("" + s)

            // Throws when stateIndex + 83 is even, that is, when stateIndex is odd. Otherwise the
            // compact string is returned.
            val step = stateIndex + 83
            nextStateIndex = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return s
        } catch (e: ParseException) {
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val messageOut = arrayOfNulls<Any>(1)
            decodeChars("", (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 60761, messageOut)
            throw EncryptionException((messageOut[0] as String).intern(), e)
        } catch (e: JOSEException) {
            // Signing failures from ECDSASigner, such as an unusable key, land here and get a
            // decoded message from the char table.
            val pointLength = PointF.length(0.0f, 0.0f)
            val messageOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                59 - (android.os.Process.myTid() shr 22),
                36 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                (14538 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                messageOut
            )
            throw EncryptionException((messageOut[0] as String).intern(), e)
        }
    }

    /**
     * Goes through dispatch, passing this object and the key id. dispatch never reads the three
     * integer arguments, so the result is exactly buildJwsHeader's JSON string.
     */
    fun generateJwsHeader(keyId: String): String {
        return dispatch(arrayOf(this, keyId), -693090798, 693090798, System.identityHashCode(this)) as String
    }

    /** The device enrolment's name for [generateJwsHeader]. */
    fun createJwsHeader(keyId: String): String = generateJwsHeader(keyId)

    @Throws(EncryptionException::class)
    fun decryptDataFromJwe(jwe: String, key: ByteArray): String {
        try {
            val jweObject = JWEObject.parse(jwe)
            val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                3 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                32 - (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1),
                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                algorithmOut
            )
            // The SecretKeySpec algorithm name is decoded here. AESDecrypter accepts only 128, 192
            // or 256-bit keys; any other length surfaces as a JOSEException, which is caught
            // below.
            val spec = SecretKeySpec(key, (algorithmOut[0] as String).intern())
            jweObject.decrypt(AESDecrypter(spec))
            val data = jweObject.payload.toString()
            Logger.log("decryptDataFromJWE : Data length ::" + data.length)
            // Unlike most methods, this one updates the counter without a parity check, so
            // decryption never throws because of it.
            nextStateIndex = (stateIndex + 45) % 128
            return data
        } catch (e: ParseException) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                android.os.Process.getGidForName("") + 57,
                -16777059 - Color.rgb(0, 0, 0),
                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                messageOut
            )
            throw EncryptionException((messageOut[0] as String).intern(), e)
        } catch (e: JOSEException) {
            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
            val messageOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                56 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1) + 157,
                ExpandableListView.getPackedPositionType(0L).toChar(),
                messageOut
            )
            throw EncryptionException((messageOut[0] as String).intern(), e)
        }
    }

    @JvmStatic
    fun initTables() {
        this.charTable = charArrayOf()
        this.seedHigh = -202498961990240108L
        this.seedLow = 8015696235929965559L
    }

    /**
     * Decodes a string of the given length from the char table, starting at the given offset,
     * using transforms that are resolved by reflection and cached.
     */
    private fun decodeFromTable(length: Int, offset: Int, key: Char, output: Array<Any?>) {
        // There are two passes: the first computes a Long for each position, the second narrows
        // each Long to a Char. Nothing inside either loop changes state.index except the cached
        // advance method, so both loops depend on it to move forward.
        val state = CounterState2()
        val values = LongArray(length)
        state.index = 0
        counterA = (counterB + 89) % 128
        while (state.index < length) {
            val position = state.index
            // evenStep matters only when a cache slot is empty. It chooses which loadClass
            // arguments are used; once a Method is cached, later calls skip both branches.
            val step = counterA + 15
            counterB = step % 128
            val evenStep = step % 2 == 0
            // The caller must keep offset + length within charTable, or an out-of-bounds exception
            // is thrown here before any reflection runs.
            val code = charTable!![offset + position]
            try {
                val cache = ReflectionCache.methods
                // Methods are cached under fixed integer keys in the shared
                // ReflectionCache.methods, so each one is looked up by reflection only on its
                // first use.
                var toSeed = cache.get(342937994)
                if (toSeed == null) {
                    val seedClass = if (evenStep) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0) + 16,
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 151
                        )
                    } else {
                        ReflectionCache.loadClass(
                            16 - Color.red(0),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                            151 - Drawable.resolveOpacity(0, 0)
                        )
                    }
                    toSeed = (seedClass as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    cache.put(342937994, toSeed)
                }
                // A static method with a single int parameter turns the char code into a Long
                // seed; null is passed as the receiver because the method is static.
                val seed = (toSeed as Method).invoke(null, code.code) as Long
                val index = state.index.toLong()
                val tableSeed = seedHigh
                var mix = cache.get(331344343)
                if (mix == null) {
                    val mixClass = if (evenStep) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        ReflectionCache.loadClass(
                            17 - (ViewConfiguration.getTapTimeout() shr 16),
                            (-16741592 - Color.rgb(0, 0, 0)).toChar(),
                            118 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        )
                    } else {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        ReflectionCache.loadClass(
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 17,
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 35624).toChar(),
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 117
                        )
                    }
                    mix = (mixClass as Class<*>).getMethod(
                        "",
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    cache.put(331344343, mix)
                }
                // The mix call combines the seed, the position, seedHigh and the caller's key char
                // into the value for this position.
                values[position] = (mix as Method).invoke(null, seed, index, tableSeed, key.code) as Long
                var advance = cache.get(682908666)
                if (advance == null) {
                    val advanceClass = if (evenStep) {
                        val minVolume = AudioTrack.getMinVolume()
                        ReflectionCache.loadClass(
                            18 - Gravity.getAbsoluteGravity(0, 0),
                            Color.argb(0, 0, 0, 0).toChar(),
                            484 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        )
                    } else {
                        ReflectionCache.loadClass(
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 18,
                            (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 484
                        )
                    }
                    // decodeLiteral(0, 1, 0) produces a one-character method name, because count 0
                    // gives a one-byte buffer.
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeLiteral(0, 1, 0, nameOut)
                    advance = (advanceClass as Class<*>).getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache.put(682908666, advance)
                }
                (advance as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions from the target in InvocationTargetException.
                // Rethrowing the cause lets callers see the original exception type.
                throw e.cause ?: e
            }
        }
        val result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val position = state.index
            // toInt().toChar() keeps only the low 16 bits. For example, 0x10041L becomes the char
            // 0x0041.
            result[position] = values[position].toInt().toChar()
            try {
                val cache = ReflectionCache.methods
                var advance = cache.get(682908666)
                if (advance == null) {
                    val elapsed = SystemClock.elapsedRealtimeNanos()
                    val advanceClass = ReflectionCache.loadClass(
                        18 - TextUtils.getOffsetBefore("", 0),
                        Color.red(0).toChar(),
                        (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 483
                    )
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeLiteral(0, 1, 0, nameOut)
                    advance = (advanceClass as Class<*>).getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache.put(682908666, advance)
                }
                (advance as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The decoded text is returned through output[0]; callers then intern it before use.
        output[0] = String(result)
    }

    /**
     * Decodes the given chars with a seed, using transforms that are resolved by reflection and cached.
     */
    private fun decodeChars(input: String?, seed: Int, output: Array<Any?>) {
        // Throws when counterA + 17 is even. The rest of the method is reached only when counterA
        // is even.
        val step = counterA + 17
        counterB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        // A null input reaches chars!! and throws NullPointerException.
        val chars: CharArray? = input?.toCharArray()
        val state = DecodeState5()
        // The seed is stored in state, so the transform sees it on every call through the state
        // arguments.
        state.seed = seed
        val length = chars!!.size
        val decoded = LongArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val position = state.index
            val code = chars[position]
            try {
                val cache = ReflectionCache.methods
                var transform = cache.get(-845705578)
                if (transform == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    transform = (ReflectionCache.loadClass(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 17,
                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                        Color.red(0) + 83
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    cache.put(-845705578, transform)
                }
                val value = (transform as Method).invoke(null, code.code, state, state) as Long
                // Each transformed value is XORed with seedLow combined with a fixed mask. This
                // pass only fills decoded; chars are produced in the second pass.
                decoded[position] = value xor (seedLow xor 0x960437982e975304uL.toLong())
                var advance = cache.get(-599463701)
                if (advance == null) {
                    val advanceClass = ReflectionCache.loadClass(
                        17 - android.os.Process.getGidForName(""),
                        ExpandableListView.getPackedPositionGroup(0L).toChar(),
                        521 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                    )
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeLiteral(0, 0, 0, nameOut)
                    advance = (advanceClass as Class<*>).getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache.put(-599463701, advance)
                }
                (advance as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The second pass narrows each Long to its low 16 bits as a Char, advancing through the
        // same cached method as the first pass.
        val chars2 = CharArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val position = state.index
            this.counterB = (this.counterA + 7) % 128
            chars2[position] = decoded[position].toInt().toChar()
            try {
                val cache = ReflectionCache.methods
                var advance = cache.get(-599463701)
                if (advance == null) {
                    val uptime = SystemClock.uptimeMillis()
                    val advanceClass = ReflectionCache.loadClass(
                        Gravity.getAbsoluteGravity(0, 0) + 18,
                        (1 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)).toChar(),
                        521 - ExpandableListView.getPackedPositionGroup(0L)
                    )
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeLiteral(0, 0, 0, nameOut)
                    advance = (advanceClass as Class<*>).getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache.put(-599463701, advance)
                }
                (advance as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        output[0] = String(chars2)
    }

    /**
     * Builds a byte string of count * 3 + 1 bytes. The first byte is base * 47 + 71; each later
     * byte adds the next paddingBytes entry, starting at index 4 - start * 4. The bytes are read
     * as ISO-8859-1, so each byte becomes exactly one char.
     */
    private fun decodeLiteral(start: Short, base: Int, count: Byte, output: Array<Any?>) {
        var index = 4 - start * 4
        var value = base * 47 + 71
        val source = paddingBytes
        // Example: count 1 gives size 4, which reads three source bytes, from index 4 to 6 when
        // start is 0. count 0 gives size 1 and returns before any source byte is read.
        val size = count * 3 + 1
        val bytes = ByteArray(size)
        var position: Int
        if (source == null) {
            value = index + size
            index++
            position = 0
        } else {
            position = 0
        }
        while (true) {
            val next = position + 1
            bytes[position] = value.toByte()
            if (next == size) {
                output[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            // Byte values are signed, so source entries above 127 lower the running value.
            // toByte() above then keeps only the low 8 bits.
            value += source!![index]
            index++
            position = next
        }
    }

    @JvmStatic
    fun initPadding() {
        this.paddingBytes = byteArrayOf()
        this.paddingSeed = 213
    }

    /**
     * Turns the public point's affine coordinates into base64url strings, usually of 32 bytes
     * each, for use as the x and y members of a P-256 JWK.
     */
    fun toAffinePoint(publicKey: ECPublicKey): AffinePoint {
        nextStateIndex = (stateIndex + 17) % 128
        // toByteArray is signed: a coordinate with its top bit set gets a leading zero byte, which is dropped
        var ecx = publicKey.w.affineX.toByteArray().let { if (it.size > 32) it.copyOfRange(1, it.size) else it }
        var ecy = publicKey.w.affineY.toByteArray().let { if (it.size > 32) it.copyOfRange(1, it.size) else it }
        val logger = Logger
        logger.log("ECx ByteArray size " + ecx.size)
        logger.log("ECy ByteArray size " + ecy.size)
        // Shorter coordinates get zero bytes added on the left. For example, an x below 2^248
        // gives 31 bytes, becomes 32, and the numeric value is unchanged.
        if (ecx.size < 32) {
            val step = stateIndex + 71
            nextStateIndex = step % 128
            ecx = if (step % 2 == 0) {
                BytePadder.padLeft(ecx, 58, 0)
            } else {
                BytePadder.padLeft(ecx, 32, 0)
            }
        }
        if (ecy.size < 32) {
            nextStateIndex = (stateIndex + 15) % 128
            ecy = BytePadder.padLeft(ecy, 32, 0)
        }
        // The strings use base64url as JWK coordinates require; a 32-byte coordinate encodes to 43
        // characters without padding.
        return AffinePoint(ecx.encodeToBase64Url(), ecy.encodeToBase64Url())
    }

    @Throws(EncryptionException::class)
    fun encryptJweDes(data: String, key: ByteArray): String {

        try {
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                Color.red(0) + 3,
                33 - View.MeasureSpec.getSize(0),
                Color.argb(0, 0, 0, 0).toChar(),
                algorithmOut
            )
            val encKey = SecretKeySpec(key, (algorithmOut[0] as String).intern())
            // A 16-byte key selects A128GCM; any other length selects A256GCM. For example, a
            // 32-byte key gives A256GCM. The 16-byte path throws instead when stateIndex + 3 is
            // even.
            val encryption = if (key.size != 16) {
                EncryptionMethod.A256GCM
            } else {
                val branchStep = stateIndex + 3
                nextStateIndex = branchStep % 128
                if (branchStep % 2 == 0) {
                    EncryptionMethod.A128CBC_HS256
                    throw NullPointerException()
                }
                EncryptionMethod.A128GCM
            }
            val logger = Logger
            logger.log("encryptAndGenerateJWEUsingDES : Encryption Method::$encryption")
            val jweHeader = JWEHeader.Builder(JWEAlgorithm.DIR, encryption)
                .type(JOSEObjectType.JOSE)
                .build()
            logger.log("encryptAndGenerateJWEUsingDES : JWE Header ::$jweHeader")
            logger.log("encryptAndGenerateJWEUsingDES : Data length ::" + data.length)
            val jweObject = JWEObject(jweHeader, Payload(data))
            // With "dir", the key length must match the method: 16 bytes for A128GCM, 32 for
            // A256GCM. A mismatch raises JOSEException, which becomes EncryptionException below.
            jweObject.encrypt(DirectEncrypter(encKey))
            val s = jweObject.serialize()
            logger.log("encryptAndGenerateJWEUsingDES : Data ::$s")
            // Throws when stateIndex + 125 is even; otherwise the serialised JWE is returned.
            val step = stateIndex + 125
            nextStateIndex = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return s
        } catch (e: JOSEException) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                Color.blue(0) + 70,
                213 - Color.blue(0),
                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                messageOut
            )
            throw EncryptionException((messageOut[0] as String).intern(), e)
        }
    }

    @Throws(EncryptionException::class)
    fun encryptJwe(content: String, key: ByteArray): String {
        try {
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                3 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                33 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                Color.argb(0, 0, 0, 0).toChar(),
                algorithmOut
            )
            val encKey = SecretKeySpec(key, (algorithmOut[0] as String).intern())
            // The key length picks both settings together. A 16-byte key gives A128GCM with
            // A128GCMKW; any other length gives A256GCM with A256GCMKW.
            val encryption = if (key.size != 16) {
                EncryptionMethod.A256GCM
            } else {
                nextStateIndex = (stateIndex + 125) % 128
                EncryptionMethod.A128GCM
            }
            val logger = Logger
            logger.log("encryptAndGenerateJWE : Encryption Method::$encryption")

            // Comparing by identity works because encryption always holds one of the two constants
            // assigned just above.
            val encMethod = if (EncryptionMethod.A128GCM !== encryption) {
                JWEAlgorithm.A256GCMKW
            } else {
                nextStateIndex = (stateIndex + 47) % 128
                JWEAlgorithm.A128GCMKW
            }
            logger.log("encryptAndGenerateJWE :JWE Algorithm::$encMethod")
            val jweHeader = JWEHeader.Builder(encMethod, encryption)
                .type(JOSEObjectType.JOSE)
                .build()
            logger.log("encryptAndGenerateJWE : JWE Header ::$jweHeader")

            val jweObject = JWEObject(jweHeader, Payload(content))

            // AESEncrypter checks that the key length suits the wrap algorithm. A mismatch, such
            // as a 24-byte key with A256GCMKW, raises JOSEException, which is rethrown as
            // EncryptionException.
            jweObject.encrypt(AESEncrypter(encKey))
            return jweObject.serialize().also { logger.log("encryptAndGenerateJWE : Data ::$it") }
        } catch (e: JOSEException) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                (ViewConfiguration.getTapTimeout() shr 16) + 62,
                Color.alpha(0) + 95,
                ((ViewConfiguration.getTapTimeout() shr 16) + 3431).toChar(),
                messageOut
            )
            throw EncryptionException((messageOut[0] as String).intern(), e)
        }
    }

    /**
     * Holds the two base64url coordinate strings returned by toAffinePoint. Two points are equal
     * only when both strings match.
     */
    class AffinePoint(val x: String, val y: String) {
        override fun equals(other: Any?) = when {
            this === other -> true
            other !is AffinePoint -> false
            x != other.x -> false
            y != other.y -> false
            else -> true
        }

        /**
         * Combines the two hashes with the usual multiplier 31, so two equal points always hash
         * alike.
         */
        override fun hashCode() = x.hashCode() * 31 + y.hashCode()

        override fun toString() = "AffinePoint(x=" + x + "" + y + ")"
    }
}
