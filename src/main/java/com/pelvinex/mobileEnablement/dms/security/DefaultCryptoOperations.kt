/*
 * Supplies the device's key and MAC routines: it rebuilds or generates key pairs, computes a raw
 * key-agreement secret, derives a key bundle from that secret and a device id, and checks a server
 * MAC tag over a packed buffer. Every algorithm name and label, and every message passed to
 * EncryptionException, is produced at run time by the companion's decoders. Each decoder writes
 * into a one-slot array, which the caller then casts and interns. The constructor decodes the MAC
 * algorithm and four labels once, and verifySignature and loadCredentials read them later, so
 * construction must finish before either runs. Key-handling failures surface as
 * EncryptionException, while MAC checking reports any failure as false.
 */
package com.pelvinex.mobileEnablement.dms.security

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.ByteCipherState
import com.cipher.state.CharCipherState
import com.pelvinex.mobileEnablement.dms.crypto.JoseUtil
import com.pelvinex.mobileEnablement.dms.model.DmsAuthData
import com.pelvinex.mobileEnablement.service.utils.ByteEncoder
import com.pelvinex.mobileFoundation.dataProvider.Logger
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
import unnamed.ReflectionCache

/**
 * Default [CryptoOperations]: EC key pairs, key agreement, MAC verification
 * and MAC-key derivation from a shared secret.
 */
class DefaultCryptoOperations : CryptoOperations {

    /**
     * Passed to both Mac.getInstance and SecretKeySpec in verifySignature, so the engine and the
     * key spec always name the same algorithm.
     */
    private val macAlgorithm: String

    /**
     * Fed first into the MAC input in verifySignature, ahead of sharedInfoLabel.
     */
    private val contextPrefix: String
    private val sharedInfoLabel: String
    /**
     * keyMaterialLabel and saltLabel feed only the info buffer in loadCredentials; sharedInfoLabel
     * feeds only the MAC input.
     */
    private val keyMaterialLabel: String
    private val saltLabel: String

    /**
     * Each label is decoded exactly once here. The key for every decode is a fixed base adjusted
     * by a value read from a platform call, the decoder writes a String into slot 0 of a fresh
     * one-element array, and the result is interned before it is stored in a val.
     */
    init {
        val macAlgorithmOut = arrayOfNulls<Any>(1)
        decodeChars("", (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 23159, macAlgorithmOut)
        macAlgorithm = (macAlgorithmOut[0] as String).intern()

        // Only the sign of the packed group position matters: it becomes -1, 0 or 1 and is
        // subtracted from the offset handed to decodeBytes.
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val contextPrefixOut = arrayOfNulls<Any>(1)
        decodeBytes(
            null, null,
            127 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
            "",
            contextPrefixOut
        )
        contextPrefix = (contextPrefixOut[0] as String).intern()

        // complexToFloat(0) is reduced to its sign in the same way, turning a float into a -1, 0
        // or +1 adjustment of the decodeChars key.
        val complexValue = TypedValue.complexToFloat(0)
        val sharedInfoOut = arrayOfNulls<Any>(1)
        decodeChars(
            "",
            18839 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
            sharedInfoOut
        )
        sharedInfoLabel = (sharedInfoOut[0] as String).intern()

        val keyMaterialOut = arrayOfNulls<Any>(1)
        decodeChars("", 18839 - (ViewConfiguration.getFadingEdgeLength() shr 16), keyMaterialOut)
        keyMaterialLabel = (keyMaterialOut[0] as String).intern()

        val saltOut = arrayOfNulls<Any>(1)
        decodeBytes(null, null, 127 - (ViewConfiguration.getFadingEdgeLength() shr 16), "", saltOut)
        saltLabel = (saltOut[0] as String).intern()
    }

    /**
     * Rebuilds a pair from encoded keys. The public bytes must be X.509 SubjectPublicKeyInfo and
     * the private bytes PKCS#8, both for the one algorithm the KeyFactory was created with.
     * Nothing here tests that the two halves belong together, so the caller must supply a matching
     * pair.
     */
    override fun deriveKeyPair(publicKeyBytes: ByteArray, privateKeyBytes: ByteArray): KeyPair {
        try {
            val uptimeNanos = SystemClock.elapsedRealtimeNanos()
            // elapsedRealtimeNanos enters only through its sign, so the key is the base moved by
            // -1, 0 or +1.
            val algorithmKey = (if (uptimeNanos < 0L) -1 else if (uptimeNanos == 0L) 0 else 1) + 42330
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeChars("", algorithmKey, algorithmOut)
            val keyFactory = KeyFactory.getInstance((algorithmOut[0] as String).intern())
            val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(publicKeyBytes))
            val privateKey = keyFactory.generatePrivate(PKCS8EncodedKeySpec(privateKeyBytes))
            Logger.log("generateDeviceEphemeralECKeyPair publicKey $publicKey")
            Logger.log("generateDeviceEphemeralECKeyPair privateKey ${privateKey.algorithm}")
            return KeyPair(publicKey, privateKey)
        } catch (e: NoSuchAlgorithmException) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeChars("", 39936 - TextUtils.lastIndexOf("", '0'), messageOut)
            throw EncryptionException((messageOut[0] as String).intern(), e)
        } catch (e: InvalidKeySpecException) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeChars("", 13291 - View.resolveSize(0, 0), messageOut)
            throw EncryptionException((messageOut[0] as String).intern(), e)
        }
    }

    /**
     * Logs a decoded message and returns a newly generated pair on every call. Nothing is cached,
     * so repeated calls yield different keys, and a caller that needs the same pair twice must
     * keep it.
     */
    override fun getSigningKeyPair(): KeyPair {
        val messageOut = arrayOfNulls<Any>(1)
        decodeChars("", 21682 - android.os.Process.getGidForName(""), messageOut)
        Logger.log((messageOut[0] as String).intern())
        return generateECKeyPair()
    }

    /**
     * Behaves like getSigningKeyPair and differs only in the logged message; it also generates a
     * fresh pair per call.
     */
    override fun getTransportKeyPair(): KeyPair {
        val messageOut = arrayOfNulls<Any>(1)
        decodeChars("", 3888 - ImageFormat.getBitsPerPixel(0), messageOut)
        Logger.log((messageOut[0] as String).intern())
        return generateECKeyPair()
    }

    /**
     * Runs a two-party agreement. It initialises with the local private key, makes one doPhase
     * call marked as the last phase with the peer public key, and then generateSecret returns the
     * raw secret bytes. Both keys must suit the decoded agreement algorithm, or init or doPhase
     * throws InvalidKeyException.
     */
    override fun deriveSharedSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray {
        try {
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeChars("", View.combineMeasuredStates(0, 0) + 25097, algorithmOut)
            val keyAgreement = KeyAgreement.getInstance((algorithmOut[0] as String).intern())
            keyAgreement.init(privateKey)
            keyAgreement.doPhase(publicKey, true)
            return keyAgreement.generateSecret()
        } catch (e: NoSuchAlgorithmException) {
            // Each failure path first logs a decoded line and then throws EncryptionException
            // carrying the cause.
            val logOut = arrayOfNulls<Any>(1)
            decodeChars("", TextUtils.lastIndexOf("", '0', 0, 0) + 50994, logOut)
            Logger.log((logOut[0] as String).intern())
            val messageOut = arrayOfNulls<Any>(1)
            decodeChars("", (android.os.Process.myPid() shr 22) + 65287, messageOut)
            throw EncryptionException((messageOut[0] as String).intern(), e)
        } catch (e: InvalidKeyException) {
            val logOut = arrayOfNulls<Any>(1)
            decodeChars("", 50993 - TextUtils.getOffsetBefore("", 0), logOut)
            Logger.log((logOut[0] as String).intern())
            val messageOut = arrayOfNulls<Any>(1)
            decodeChars("", (KeyEvent.getMaxKeyCode() shr 16) + 65287, messageOut)
            throw EncryptionException((messageOut[0] as String).intern(), e)
        }
    }

    /**
     * Recomputes the server's MAC and compares it with authData.macTag. It returns true only when
     * the tag is present and its bytes equal those of the locally encoded MAC. A missing tag, a
     * mismatch and any exception all yield false, so callers cannot tell them apart.
     */
    override fun verifySignature(authData: DmsAuthData, htmlData: String, macKey: ByteArray, keyPair: KeyPair): Boolean {
        return try {
            // Both nonces go through ByteEncoder.decode with the same argument; any exception it
            // throws ends in the catch below as a false result.
            val nonce       = ByteEncoder.decode(authData.nonce, 8)
            val serverNonce = ByteEncoder.decode(authData.serverNonce, 8)

            // Big-endian encoding of the value 1280
            val bigEndian      = ByteBuffer.allocate(4).putInt(1280).array()
            // The four bytes of 1280 are 00 00 05 00. They are packed after the client nonce and
            // server nonce, and the packed result goes last into the MAC input below.
            val byteArrayNonce = ByteArrayPacker(4, nonce, serverNonce, bigEndian).toByteArray()

            // The cast requires an EC public key; any other key type throws ClassCastException,
            // which the catch below turns into false.
            val ecPublicKey     = keyPair.public as ECPublicKey
            val encodedECPublic = JoseUtil.toAffinePoint(ecPublicKey)
            // x and y are joined as strings with no separator, and the UTF-8 bytes of the joined
            // string enter the MAC input.
            val publicKeyHex    = encodedECPublic.x + encodedECPublic.y

            // contextPrefix || sharedInfoLabel || htmlData || serverNonce || publicKeyHex || byteArrayNonce
            val byteArrayNonce2 = ByteArrayPacker(
                4,
                contextPrefix.toByteArray(StandardCharsets.UTF_8),
                sharedInfoLabel.toByteArray(StandardCharsets.UTF_8),
                htmlData.toByteArray(StandardCharsets.UTF_8),
                serverNonce,
                publicKeyHex.toByteArray(StandardCharsets.UTF_8),
                byteArrayNonce
            ).toByteArray()

            // A fresh Mac is created on each call, so separate verifications share no engine
            // state; the key bytes are used exactly as given.
            val mac = Mac.getInstance(macAlgorithm)
            mac.init(SecretKeySpec(macKey, macAlgorithm))
            // encodeBytes turns the raw MAC into text so that it can be compared with the textual
            // tag from the server.
            val data = encodeBytes(mac.doFinal(byteArrayNonce2))
            val macTag = authData.macTag

            Logger.log("MAC_TAG Server: $macTag")

            // The null check short-circuits before any comparison; MessageDigest.isEqual then
            // requires equal lengths and equal bytes.
            macTag != null && MessageDigest.isEqual(
                data.toByteArray(StandardCharsets.UTF_8),
                macTag.toByteArray(StandardCharsets.UTF_8)
            )

        } catch (e: Exception) {
            // Any Exception, such as a bad nonce, a non-EC key or an unusable MAC key, is logged
            // with a decoded message and becomes false.
            val messageOut = arrayOfNulls<Any>(1)
            decodeBytes(null, null, 127 - (android.os.Process.myPid() shr 22), "", messageOut)
            Logger.log((messageOut[0] as String).intern())
            false
        }
    }

    /**
     * Delegates entirely to JoseUtil.signEcdsaJws, passing the key pair, header and payload
     * unchanged.
     */
    override fun sign(keyPair: KeyPair, header: String, payload: String): String {
        return JoseUtil.signEcdsaJws(keyPair, header, payload)
    }

    /**
     * Derives the key bundle. It builds an info buffer from the labels, the device id and the four
     * bytes of 1280, then hands that buffer and the shared secret to JoseUtil.unwrapKey and wraps
     * the returned bytes in a SecurityKeyBundle. Any exception from packing or derivation is
     * logged and rethrown as EncryptionException with the original as cause.
     */
    override fun loadCredentials(sharedSecret: ByteArray, vacDeviceId: String): SecurityKeyBundle {
        Logger.log("generateMacKey :: SharedSecret ::" + sharedSecret + "VAC Device ID ::" + vacDeviceId)
        try {
            val charset = StandardCharsets.UTF_8
            // Encoded with the same UTF-8 charset as the other parts, and placed third in the info
            // buffer.
            val keyMaterialBytes = keyMaterialLabel.toByteArray(charset)
            // saltLabel || vacDeviceId || keyMaterialLabel || big-endian 1280
            val info = ByteArrayPacker(
                4,
                saltLabel.toByteArray(charset),
                vacDeviceId.toByteArray(charset),
                keyMaterialBytes,
                ByteBuffer.allocate(4).putInt(1280).array()
            ).toByteArray()
            // JoseUtil.unwrapKey decides how many bytes okm holds; the length is only logged here,
            // not checked.
            val okm = JoseUtil.unwrapKey(sharedSecret, info)
            Logger.log("Output Keying Material Length:: " + okm.size)
            return SecurityKeyBundle(okm)
        } catch (e: Exception) {
            Logger.log("Failed to derive Output Key Material from Shared Secret :: ${e}")
            val messageOut = arrayOfNulls<Any>(1)
            decodeBytes(null, null, Gravity.getAbsoluteGravity(0, 0) + 127, "", messageOut)
            throw EncryptionException((messageOut[0] as String).intern(), e)
        }
    }

    /**
     * Creates a new 256-bit pair on every call, using the decoded algorithm name. Only
     * NoSuchAlgorithmException is converted. An InvalidParameterException from initialize, thrown
     * if the algorithm rejects 256, escapes unwrapped.
     */
    fun generateECKeyPair(): KeyPair {
        return try {
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeChars("", 42330 - TextUtils.indexOf("", '0', 0), algorithmOut)
            KeyPairGenerator.getInstance((algorithmOut[0] as String).intern())
                .apply { initialize(256) }.generateKeyPair()
        } catch (e: NoSuchAlgorithmException) {
            Logger.log("NoSuchAlgorithmException::$e")
            val messageOut = arrayOfNulls<Any>(1)
            decodeChars("", 39936 - TextUtils.lastIndexOf("", '0', 0), messageOut)
            throw EncryptionException((messageOut[0] as String).intern(), e)
        }
    }

    /**
     * Text encoding for raw bytes, applied to the MAC output in verifySignature; a server tag in
     * any other format fails the comparison there.
     */
    fun encodeBytes(bytes: ByteArray): String = ByteEncoder.encode(bytes, 11)

    /**
     * Holds the tables, keys and flags that the three private decoders read; all are vals fixed at
     * class load.
     */
    companion object {
        // Read by decodeMethodName as a running list of steps between successive name bytes.
        private val methodNameTable: ByteArray? = byteArrayOf()
        // Combined with a second constant in decodeChars to form one mask that is applied to every
        // transformed character.
        private val charKey: Long = 1374147268111011619L
        private val charTable: CharArray? = charArrayOf()
        // Passed to the reflected shift method once per decodeBytes call.
        private val tableShiftKey: Int = 1705809842
        // decodeBytes tests decodeFromBytes first, so while both flags are true the byte branch
        // handles every call.
        private val decodeFromChars = true
        private val decodeFromBytes = true

        /** Decodes the characters of [input] with [key] through reflectively resolved steps; result in out[0]. */
        private fun decodeChars(input: String?, key: Int, out: Array<Any?>) {
            // input is nullable, but chars is dereferenced with !! below, so callers must pass a
            // string.
            val chars = input?.toCharArray()
            // One CharCipherState carries the key and the index through both loops and is passed
            // to each reflected call, which reads and updates it.
            val state = CharCipherState()
            state.key = key
            val length = chars!!.size
            val encoded = LongArray(length)
            state.index = 0
            // Nothing in this loop body increments state.index directly. Progress depends on the
            // reflected advance call, so the loop ends only if that method moves the index
            // forward.
            while (state.index < chars.size) {
                val position = state.index
                val cache = ReflectionCache.methods
                val value = try {
                    // The transform is looked up under a fixed integer key. The class is loaded
                    // and the method resolved only when the slot is empty, and the result is
                    // stored for later calls.
                    var transform = cache[-845705578]
                    if (transform == null) {
                        transform = (ReflectionCache.loadClass(
                            (ViewConfiguration.getTouchSlop() shr 8) + 17,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            Color.argb(0, 0, 0, 0) + 83
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache[-845705578] = transform
                    }
                    (transform as Method).invoke(null, chars[position].code, state, state) as Long
                } catch (t: Throwable) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException,
                    // and rethrowing the cause lets callers see the original exception.
                    throw t.cause ?: t
                }
                encoded[position] = value xor (charKey xor 0x960437982E975304uL.toLong())
                try {
                    // The second loop uses the same cache key, so whichever loop first resolves
                    // the advance method fills the slot for both.
                    var advance = cache[-599463701]
                    if (advance == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val owner = ReflectionCache.loadClass(
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 17,
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                            521 - Color.blue(0)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        // With count 0, decodeMethodName returns a one-character name derived from
                        // the base alone.
                        decodeMethodName(6, 0, 0, nameOut)
                        advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[-599463701] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }

            val decoded = CharArray(length)
            state.index = 0
            // The second pass turns the masked values into characters; the reflected advance call
            // again controls the index.
            while (state.index < chars.size) {
                val position = state.index
                // toInt keeps the low 32 bits and toChar the low 16, so only the bottom 16 bits of
                // each masked Long survive.
                decoded[position] = encoded[position].toInt().toChar()
                try {
                    val cache = ReflectionCache.methods
                    var advance = cache[-599463701]
                    if (advance == null) {
                        val doubleTapPart = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18
                        val maxVolume = AudioTrack.getMaxVolume()
                        val owner = ReflectionCache.loadClass(
                            doubleTapPart,
                            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 521
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(6, 0, 0, nameOut)
                        advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[-599463701] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The decoded text is returned through slot 0 of out, since the function itself
            // returns Unit.
            out[0] = String(decoded)
        }

        /** Decodes [data], [text] or [codes] in reverse order through the shifted char table; result in out[0]. */
        private fun decodeBytes(text: String?, codes: IntArray?, offset: Int, data: String?, out: Array<Any?>) {
            // ISO-8859-1 encodes one byte per char, so the byte array is as long as data.
            val bytes = data?.toByteArray(charset("ISO-8859-1"))
            val chars = text?.toCharArray()
            val state = ByteCipherState()
            // When charTable is present, every entry is first passed through a reflected mapping
            // method. The mapped copy replaces the table for this call only, and the companion's
            // array is left untouched.
            var table = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (position in table.indices) {
                    mapped[position] = try {
                        val cache = ReflectionCache.methods
                        var mapper = cache[-419499336]
                        if (mapper == null) {
                            val owner = ReflectionCache.loadClass(
                                View.getDefaultSize(0, 0) + 26,
                                TextUtils.getCapsMode("", 0, 0).toChar(),
                                ExpandableListView.getPackedPositionChild(0L) + 279
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            mapper = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            cache[-419499336] = mapper
                        }
                        (mapper as Method).invoke(null, table[position].code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                table = mapped
            }

            // The shift is computed once per call from tableShiftKey through another reflected
            // method and is subtracted from every looked-up char.
            val shift = try {
                val cache = ReflectionCache.methods
                var shifter = cache[-963444768]
                if (shifter == null) {
                    val owner = ReflectionCache.loadClass(
                        KeyEvent.getDeadChar(0, 0) + 19,
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                        866 - (KeyEvent.getMaxKeyCode() shr 16)
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(3, 0, 0, nameOut)
                    shifter = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    cache[-963444768] = shifter
                }
                (shifter as Method).invoke(null, tableShiftKey) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }

            // At most one branch runs, because each returns right after writing out[0].
            if (decodeFromBytes) {
                state.length = bytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                // As in decodeChars, the index is advanced only by the reflected call below.
                while (state.index < state.length) {
                    val position = state.index
                    // Reads data back to front: for two bytes, position 0 reads bytes[1] and
                    // position 1 reads bytes[0]. The table index is the signed byte value plus
                    // offset, and the char stored is the table char minus shift.
                    decoded[position] = (table!![bytes[state.length - 1 - position] + offset].code - shift).toChar()
                    try {
                        val cache = ReflectionCache.methods
                        var advance = cache[398924098]
                        if (advance == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getEdgeSlop() shr 16) + 25,
                                (View.combineMeasuredStates(0, 0) + 17076).toChar(),
                                304 - View.getDefaultSize(0, 0)
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(1, 0, 0, nameOut)
                            advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache[398924098] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                out[0] = String(decoded)
                return
            }

            if (decodeFromChars) {
                state.length = chars!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val position = state.index
                    // The same reversed walk over text, except that the offset is subtracted from
                    // each char code instead of added.
                    decoded[position] = (table!![chars[state.length - 1 - position].code - offset].code - shift).toChar()
                    try {
                        val cache = ReflectionCache.methods
                        var advance = cache[398924098]
                        if (advance == null) {
                            val gidPart = 24 - android.os.Process.getGidForName("")
                            val charPart = (TextUtils.lastIndexOf("", '0') + 17077).toChar()
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = ReflectionCache.loadClass(
                                gidPart,
                                charPart,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 304
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(1, 0, 0, nameOut)
                            advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache[398924098] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                out[0] = String(decoded)
                return
            }

            // Reached only when both flags are false: reads codes back to front and subtracts
            // offset, like the text branch.
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                val position = state.index
                decoded[position] = (table!![codes[state.length - 1 - position] - offset].code - shift).toChar()
                // This loop advances the index itself instead of through a reflected call.
                state.index = position + 1
            }
            out[0] = String(decoded)
        }

        /** Builds a reflective method name from [methodNameTable]; result in out[0]. */
        private fun decodeMethodName(base: Int, group: Short, count: Int, out: Array<Any?>) {
            // The first output byte is base plus 65. Each later byte adds the next table entry to
            // the running value, so the table holds differences between consecutive characters.
            var current = base + 65
            val table = methodNameTable
            // Reading starts at group*4+4, which is index 4 for group 0.
            var position = group * 4 + 4
            // The result holds count*2+1 bytes; with count 0 the loop writes one byte and returns
            // before reading the table.
            val last = count * 2
            val result = ByteArray(last + 1)
            var written = 0
            // Without a table, the start value becomes last plus position and the read position
            // moves one step further.
            if (table == null) {
                current = last + position
                position++
            }
            while (true) {
                result[written] = current.toByte()
                if (written == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // The running value is an Int, and toByte keeps only its low 8 bits when it is
                // written.
                current += table!![position]
                position++
                written++
            }
        }
    }
}
