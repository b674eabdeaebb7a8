/*
 * Encrypts and decrypts strings with a symmetric secret key that is generated once, wrapped with a
 * public key held in a keystore, and kept Base64-encoded in private SharedPreferences together
 * with a random IV. The constructor opens the keystore and, when a named private file has content,
 * moves that file's bytes into preferences and deletes it. encrypt and decrypt each fetch the IV
 * and secret key through synchronized get-or-create helpers, which create the key pair, secret key
 * and IV on first use. Algorithm names, preference keys and aliases are built at run time by two
 * companion decoders that call helper methods found by reflection and cached by numeric id.
 */
package com.pelvinex.mobileFoundation.storage.crypto

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.runtime.strings.CharDecodeState
import com.runtime.strings.DecodeCounter
import com.pelvinex.mobileFoundation.storage.EncryptionAdapter
import unnamed.ReflectionCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Method
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.util.Calendar
import java.util.Objects
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

/**
 * EncryptionAdapter implementation using AndroidKeystore for securing the
 * encryption secret key.
 */
class KeystoreEncryption(var context: Context, preferences: String) : EncryptionAdapter {

    /**
     * Decoders and their constants, shared by every instance, so a reflected method cached by one
     * instance is reused by all.
     */
    companion object {
        /**
         * Each of the three xor keys below is xored with this mask again inside decodeXor, so
         * changing the mask or any key changes every decoded character.
         */
        private val DECODE_MASK: Long = 0xf6195d3d56d2d65eUL.toLong()

        // Data used to rebuild the names of the reflective helper methods
        private val nameBytes: ByteArray = byteArrayOf()

        // Keys of the xor string decoder
        private val xorLong: Long = -713436547930466722L
        private val xorInt: Int = 1456658014
        private val xorChar: Char = '\ued01'

        // Character table of the indexed string decoder
        private val sourceChars: CharArray = charArrayOf()

        /**
         * Decodes an encoded string with a key stream that is mixed through
         * reflectively loaded helper methods.
         */
        private fun decodeXor(offset: Int, shiftSource: String, keySource: String, keyMask: Char, data: String): String {
            // Inputs are copied to arrays because the loop overwrites key and shift characters as
            // it goes. keySource needs at least four characters and shiftSource at least three, or
            // the indexing below throws.
            val dataChars = data.toCharArray()
            val keyChars = keySource.toCharArray()
            val shiftChars = shiftSource.toCharArray()
            val state = DecodeCounter()
            // Only the first key character is mixed with keyMask and only the third shift
            // character with offset, so both parameters change the key stream from the first
            // output character on.
            keyChars[0] = (keyChars[0].code xor keyMask.code).toChar()
            shiftChars[2] = (shiftChars[2].code + offset).toChar()
            val result = CharArray(dataChars.size)
            val intType = Int::class.javaPrimitiveType
            state.index = 0
            // state.index drives the loop and is also handed to the helpers, which read and update
            // the shared state; characters must be produced in order from index 0 because each
            // step feeds the next.
            while (state.index < dataChars.size) {
                try {
                    // Lookups go through ReflectionCache.methods keyed by a fixed id, so loadClass
                    // and getMethod run only on the first miss; later characters and later calls
                    // reuse the cached Method.
                    val cache = ReflectionCache.methods
                    var first = cache[1973154483]
                    if (first == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            19 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            (TextUtils.getOffsetAfter("", 0) + 36053).toChar(),
                            704 - TextUtils.getOffsetBefore("", 0)
                        ) as Class<*>
                        val length = nameBytes.size.toByte()
                        first = owner.getMethod(
                            decodeMethodName(0, length.toShort(), (length - 4).toByte().toInt()),
                            Any::class.java
                        )
                        cache[1973154483] = first
                    }
                    // keyIndex, from the state, selects which shift character feeds this step.
                    val keyIndex = (first as Method).invoke(null, state) as Int

                    var second = cache[-1680580453]
                    if (second == null) {
                        val owner = ReflectionCache.loadClass(
                            Process.getGidForName("") + 21,
                            (Gravity.getAbsoluteGravity(0, 0) + 39331).toChar(),
                            944 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        ) as Class<*>
                        second = owner.getMethod(decodeMethodName(0, 0, 0), Any::class.java)
                        cache[-1680580453] = second
                    }
                    // targetIndex selects the key and shift slots that this step overwrites.
                    val targetIndex = (second as Method).invoke(null, state) as Int

                    // The key character is chosen by index modulo 4, so the four key slots are
                    // used in turn, each scaled by 32718 before mixing.
                    val keyValue = keyChars[state.index % 4].code * 32718
                    val shiftValue = shiftChars[keyIndex].code
                    var third = cache[217123298]
                    if (third == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 20,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            1100 - TextUtils.indexOf("", '0')
                        ) as Class<*>
                        third = owner.getMethod(decodeMethodName(0, 1, 0), Any::class.java, intType, intType)
                        cache[217123298] = third
                    }
                    (third as Method).invoke(null, state, keyValue, shiftValue)

                    val targetValue = keyChars[targetIndex].code * 32718
                    val targetShift = shiftChars[keyIndex].code
                    var fourth = cache[-2065531874]
                    if (fourth == null) {
                        val owner = ReflectionCache.loadClass(
                            18 - (KeyEvent.getMaxKeyCode() shr 16),
                            (AndroidCharacter.getMirror('0').code + 11444).toChar(),
                            (ViewConfiguration.getTapTimeout() shr 16) + 204
                        ) as Class<*>
                        fourth = owner.getMethod(decodeMethodName(0, 3, 0), intType, intType)
                        cache[-2065531874] = fourth
                    }
                    // The fourth helper combines the scaled target key value with the shift value
                    // into one character.
                    val mixed = (fourth as Method).invoke(null, targetValue, targetShift) as Char

                    // Writing back into both arrays makes the key stream depend on every earlier
                    // step, so decoding one character on its own is not possible.
                    shiftChars[targetIndex] = mixed
                    keyChars[targetIndex] = state.current
                    val current = keyChars[targetIndex]
                    val index = state.index
                    // Output is key character xor data character xor the three masked constants,
                    // cut to 16 bits by toChar.
                    result[index] = (current.code.toLong() xor dataChars[index].code.toLong()
                            xor (xorLong xor DECODE_MASK)
                            xor (xorInt.toLong() xor DECODE_MASK).toInt().toLong()
                            xor (xorChar.code.toLong() xor DECODE_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index = index + 1
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException;
                    // rethrowing the cause lets callers see the helper's own exception.
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * Decodes an encoded string from the character table using the given
         * start, length, shift and rotation layout.
         */
        private fun decodeTable(reverse: Boolean, layout: IntArray, flags: String): String {
            try {
                // flagBytes needs at least length entries, one per decoded character.
                val flagBytes = flags.toByteArray(charset(""))
                val state = CharDecodeState()
                // layout must hold four entries: start, length, shift and rotation, in that order.
                val start = layout[0]
                val length = layout[1]
                val shift = layout[2]
                val rotation = layout[3]
                val intType = Int::class.javaPrimitiveType

                var table = sourceChars
                val mapped = CharArray(table.size)
                var position = 0
                // Every table character is first mapped through a helper, so the slice taken next
                // comes from the mapped table, not the raw one.
                while (position < table.size) {
                    val cache = ReflectionCache.methods
                    var method = cache[485317979]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            19 - ExpandableListView.getPackedPositionType(0L),
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1062
                        ) as Class<*>
                        method = owner.getMethod(decodeMethodName(0, 51, 0), intType)
                        cache[485317979] = method
                    }
                    mapped[position] = (method as Method).invoke(null, table[position].code) as Char
                    position++
                }
                table = mapped

                var chars = CharArray(length)
                // Takes characters start until start plus length; start plus length must not
                // exceed the table size.
                System.arraycopy(table, start, chars, 0, length)

                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    val index = state.index
                    val cache = ReflectionCache.methods
                    // A flag byte of 1 picks one helper, any other value the other; both get the
                    // current character and the previously decoded one, chaining each output to
                    // the one before.
                    if (flagBytes[index] == 1.toByte()) {
                        var method = cache[708409294]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 19,
                                (34704 - View.MeasureSpec.getMode(0)).toChar(),
                                446 - (ViewConfiguration.getPressedStateDuration() shr 16)
                            ) as Class<*>
                            method = owner.getMethod(decodeMethodName(0, 48, 0), intType, intType)
                            cache[708409294] = method
                        }
                        decoded[index] = (method as Method).invoke(null, chars[index].code, previous.code) as Char
                    } else {
                        var method = cache[520944403]
                        if (method == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(
                                19 - Color.argb(0, 0, 0, 0),
                                ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                elapsedCpuTime.compareTo(0L) + 538
                            ) as Class<*>
                            method = owner.getMethod(decodeMethodName(0, 50, 0), intType, intType)
                            cache[520944403] = method
                        }
                        decoded[index] = (method as Method).invoke(null, chars[index].code, previous.code) as Char
                    }
                    // The decoded character becomes the chaining input for the next position.
                    previous = decoded[state.index]
                    var advance = cache[237829324]
                    if (advance == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val owner = ReflectionCache.loadClass(
                            21 - currentThreadTimeMillis.compareTo(-1L),
                            (27628 - TextUtils.getOffsetAfter("", 0)).toChar(),
                            799 - View.getDefaultSize(0, 0)
                        ) as Class<*>
                        // The loop body never increments state.index itself; this helper is what
                        // advances it, so the loop ends only through this call.
                        advance = owner.getMethod(decodeMethodName(0, 53, 0), Any::class.java, Any::class.java)
                        cache[237829324] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                }
                chars = decoded

                // Rotation moves the first rotation characters to the end: length 5, rotation 2
                // gives split 3, so "abcde" becomes "cdeab". rotation must not exceed length.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                // Reversal runs after rotation, so the two steps do not commute.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        reversed[state.index] = chars[length - state.index - 1]
                        state.index++
                    }
                    chars = reversed
                }
                // Subtracts layout[2] from every character code, only when it is positive.
                if (shift > 0) {
                    state.index = 0
                    while (state.index < length) {
                        chars[state.index] = (chars[state.index].code - layout[2]).toChar()
                        state.index++
                    }
                }
                return String(chars)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Rebuilds the name of a reflective helper method from the name bytes.
         */
        private fun decodeMethodName(first: Byte, second: Short, third: Int): String {
            // Name length is 1 minus twice third, so third must be zero or negative: third 0 gives
            // one byte, third -1 gives three, third 1 gives a negative size and throws.
            val length = 1 - third * 2
            // The first byte is second plus 69; each later byte adds the next entry of nameBytes
            // to the running value, starting at position 4 minus twice first. With third 0 the
            // loop returns after one byte and reads no entry.
            var value = second + 69
            val source = nameBytes
            var position = 4 - first * 2
            val bytes = ByteArray(length)
            var count = 0
            while (true) {
                val next = count + 1
                bytes[count] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to exactly one character, keeping the name length
                    // equal to the byte count.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += source[position]
                position++
                count = next
            }
        }
    }

    /**
     * MODE_PRIVATE limits the file to this app; every stored value below lives here.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE)
    private lateinit var keyStore: KeyStore

    init {
        // The keystore is only obtained here; each method that uses it calls load(null) first.
        this.keyStore = try {
            KeyStore.getInstance(
                decodeXor(
                    1330103977 - (ViewConfiguration.getScrollDefaultDelay() shr 16), "", "",
                    (View.combineMeasuredStates(0, 0) + 27816).toChar(), ""
                ).intern()
            )
        } catch (e: Exception) {
            // The failure is rethrown with a decoded message and the original exception kept as
            // cause.
            throw Exception(decodeTable(false, intArrayOf(), "").intern(), e)
        }

        val entryName = decodeXor(
            ViewConfiguration.getTapTimeout() shr 16, "", "",
            (KeyEvent.normalizeMetaState(0) + 58289).toChar(), ""
        ).intern()
        // Migration runs only when the file exists and has at least one readable byte; see
        // fileExists.
        if (context.fileExists(entryName)) {
            migrateFileToPrefs()
        }
    }

    //region File Utilities
    private fun Context.fileExists(name: String) : Boolean {
        try {
            // An empty file counts as absent, as does a missing one; other errors from
            // openFileInput propagate.
            return this.openFileInput(name).available() > 0
        } catch (e: FileNotFoundException) {
            return false
        }
    }

    private fun removeFile(name: String) {
        // Deletes from the app's private file directory; the boolean result is ignored.
        this.context.deleteFile(name)
    }

    @Throws(IOException::class)
    private fun Context.readFileBytes(name: String): ByteArray {
        // Reads the whole file in 1024-byte chunks until read returns -1.
        val inputStream = this.openFileInput(name)
        val byteArrayOutputStream = ByteArrayOutputStream(1024)
        val buffer = ByteArray(1024)
        var nextByte = inputStream.read(buffer)
        while (nextByte != -1) {
            byteArrayOutputStream.write(buffer, 0, nextByte)
            nextByte = inputStream.read(buffer)
        }
        return byteArrayOutputStream.toByteArray()
    }
    //endregion

    //region Cryptography Utilities

    /**
     * Encrypt bytes with the given public key
     * @param publicKey The public key to encrypt with
     * @param bytes The data to encrypt
     * @return The encrypted bytes
     */
    private fun rsaTransform(publicKey: PublicKey, bytes: ByteArray): ByteArray {
        // The transformation name comes from the decoder; the result is the full ciphertext
        // produced by the stream helper.
        val cipher = Cipher.getInstance(decodeTable(false, intArrayOf(), "").intern())
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return runCipherOutput(cipher, bytes)
    }

    /**
     * Helps us decrypt the key we encrypted
     * @param s The secret to decrypt
     */
    private fun unwrapKey(key: PrivateKey?, s: ByteArray): ByteArray? {
        // Only these three exceptions are turned into null; any other failure from getInstance or
        // the cipher propagates.
        return try {
            val cipher = Cipher.getInstance(decodeTable(false, intArrayOf(), "").intern())
            cipher.init(Cipher.DECRYPT_MODE, key)
            runCipherInput(cipher, s)
        } catch (e: InvalidKeyException) {
            null
        } catch (e: IOException) {
            null
        } catch (e: IllegalBlockSizeException) {
            null
        }
    }
    //endregion

    //region Key Utilities

    /**
     * Load the stored secret key, or generate a new one and store it
     * encrypted with the public key
     * @return The secret key
     */
    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        // The lock is the interned result of the same decodeTable call that getOrCreateIv uses, so
        // equal results give both methods one shared monitor across all instances, making
        // load-then-create atomic.
        synchronized(decodeTable(false, intArrayOf(), "").intern()) {
            var key = loadSecretKey(keyName)
            if (key == null) {
                val generator = KeyGenerator.getInstance(
                    decodeXor(
                        TextUtils.lastIndexOf("", '0') - 1711223548, "", "",
                        (Color.blue(0) + 1848).toChar(), ""
                    ).intern()
                )
                // Secret keys are 256 bits.
                generator.init(256)
                key = generator.generateKey()
                // The public key uses the same alias as keyName, so loadSecretKey can later unwrap
                // with the matching private key.
                val publicKey = getOrCreatePublicKey(keyName)
                // The wrapped key is stored with NO_WRAP, matching the NO_WRAP decode in
                // loadSecretKey.
                val encryptedKey = Base64.encodeToString(rsaTransform(publicKey, key.encoded), Base64.NO_WRAP)
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // second call under the lock already sees the key.
                preferences.edit().putString(decodeTable(false, intArrayOf(), "").intern(), encryptedKey).apply()
            }
            return key
        }
    }

    /**
     * Load the IV string
     * @return Optional IV spec string
     */
    private fun loadIv(): IvParameterSpec? {
        // The default of an empty string and a null result both lead to null, which makes
        // getOrCreateIv create and store a fresh IV.
        val iV: String? = this.preferences.getString(
            decodeXor(
                (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 1309481168, "", "",
                (26891 - TextUtils.getOffsetBefore("", 0)).toChar(), ""
            ).intern(),
            ""
        )
        if (iV == null || iV.isEmpty()) {
            return null
        }
        try {
            // DEFAULT decoding accepts the line breaks that DEFAULT encoding adds in
            // loadIvDefault; invalid Base64 throws IllegalArgumentException and yields null.
            return IvParameterSpec(
                Base64.decode(
                    iV,
                    Base64.DEFAULT
                )
            )
        } catch (e: IllegalArgumentException) {
            return null
        }
    }

    /**
     * Load the stored encryption key, then decrypt it with our keystore counterpart
     * @param keyName The key with which to decrypt
     * @return Optional SecretKey from stored preference
     */
    private fun loadSecretKey(keyName: String): SecretKey? {
        // Same decodeTable call as in getOrCreateSecretKey and migrateFileToPrefs, so this reads
        // the value they write.
        val secretKey: String? = preferences.getString(decodeTable(false, intArrayOf(), "").intern(), "")
        if (secretKey != null) {
            if (secretKey.isEmpty()) {
                return null
            }
            try {
                val encryptedBytes = Base64.decode(secretKey, Base64.NO_WRAP)
                Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)

                // The private key may be null when the alias has no entry; unwrapKey then returns
                // null for the failing init.
                val privateKey2 = getPrivateKey(keyName)
                val decryptedKey = unwrapKey(privateKey2, encryptedBytes)
                // A null result from unwrapKey reaches SecretKeySpec, which rejects a null key
                // with IllegalArgumentException, so this method returns null and the caller
                // generates a new key.
                return SecretKeySpec(decryptedKey, decodeTable(false, intArrayOf(), "").intern())
            } catch (e: IllegalArgumentException) {
                return null
            }
        }
        return null
    }

    /**
     * Load the public key for the given alias, creating a key pair in the
     * keystore when none exists yet.
     */
    private fun getOrCreatePublicKey(s: String): PublicKey {
        // A KeyStore must be loaded before containsAlias or getCertificate can be used; load(null)
        // loads it with no input stream.
        this.keyStore.load(null)
        // A new pair is made when the alias is missing or has no certificate, since the public key
        // is read from the certificate.
        if (!(keyStore.containsAlias(s) && this.keyStore.getCertificate(s) != null)) {
            // No key. Create a new one using the default android keystore
            val calendar = Calendar.getInstance()
            val startDate = calendar.time
            calendar.add(Calendar.YEAR, 50)
            val endDate = calendar.time
            // Encrypt and decrypt purposes, two digests and one padding are fixed here;
            // X500Principal throws IllegalArgumentException when the alias is not a valid
            // distinguished name.
            val keyBuilder =
                KeyGenParameterSpec
                    .Builder(s, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setCertificateSubject(X500Principal("" + s))
                    .setCertificateSerialNumber(BigInteger.ONE)
                    .setCertificateNotBefore(startDate)
                    .setCertificateNotAfter(endDate)
                    .setDigests(
                        decodeXor(
                            View.resolveSizeAndState(0, 0, 0) - 1848101370, "", "",
                            (TextUtils.indexOf("", '0', 0) + 1).toChar(), ""
                        ).intern(),
                        decodeXor(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 185131562, "", "",
                            View.MeasureSpec.getMode(0).toChar(), ""
                        ).intern()
                    )
                    .setEncryptionPaddings(decodeTable(true, intArrayOf(), "").intern())
                    .build()
            val kpGenerator = KeyPairGenerator.getInstance(
                decodeXor(
                    View.combineMeasuredStates(0, 0) + 1763595519, "", "",
                    (TextUtils.lastIndexOf("", '0') + 63125).toChar(), ""
                ).intern(),
                decodeXor(
                    (ViewConfiguration.getTapTimeout() shr 16) + 1330103977, "", "",
                    (ExpandableListView.getPackedPositionChild(0L) + 27817).toChar(), ""
                ).intern()
            )
            kpGenerator.initialize(keyBuilder)
            // The returned pair is not used; the provider keeps it under the alias and the public
            // key is read back through the certificate below.
            kpGenerator.generateKeyPair()
        }
        // Throws NullPointerException if no certificate exists for the alias even after
        // generation.
        return keyStore.getCertificate(s).publicKey
    }

    /**
     * Obtain the private key used for decrypting the secret
     */
    private fun getPrivateKey(keyName: String): PrivateKey? {
        this.keyStore.load(null)
        val key = this.keyStore.getKey(keyName, null)
        // The cast throws ClassCastException when the alias holds a key that is not a PrivateKey.
        return if (key != null) key as PrivateKey else null
    }
    //endregion

    //region Private Utilities

    /**
     * Migrating to SharedPreferences from file system
     */
    private fun migrateFileToPrefs(): Boolean {
        try {
            // The file's raw bytes are Base64-encoded and stored under the same preference key
            // that loadSecretKey reads, so they take the place of the wrapped secret key.
            val oldKey = this.context.readFileBytes(
                decodeXor(
                    Color.green(0), "", "",
                    (58289 - ExpandableListView.getPackedPositionType(0L)).toChar(), ""
                ).intern()
            )
            val encryptedKey = Base64.encodeToString(
                oldKey,
                Base64.NO_WRAP
            )

            preferences.edit()
                .putString(decodeTable(false, intArrayOf(), "").intern(), encryptedKey)
                ?.apply()
            // The constructor ignores this result.
            return true
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException is caught here; an IOException while reading
            // propagates out of the constructor.
            return false
        } finally {
            // finally deletes the file whether the copy worked or failed, so migration is
            // attempted at most once per file.
            removeFile(
                decodeXor(
                    KeyEvent.getMaxKeyCode() shr 16, "", "",
                    (58289 - TextUtils.indexOf("", "")).toChar(), ""
                ).intern()
            )
        }
    }
    //endregion

    /**
     * Encrypt data using the stored IV and secret key
     * @param value The data to encrypt
     * @return An encrypted, base64 encoded data string
     */
    override fun encrypt(value: String): String {
        // Appends spaces until the UTF-8 length is a multiple of 16: "hello" (5 bytes) gets 11
        // spaces; "é" (2 bytes) gets 14; an empty string stays empty.
        var fullValue = value
        while (fullValue.toByteArray(Charset.forName("UTF-8")).size % 16 != 0) {
            fullValue = "$fullValue "
        }
        val bytes = fullValue.toByteArray(Charset.forName("UTF-8"))
        val cipher = Cipher.getInstance(decodeTable(false, intArrayOf(), "").intern())
        // The IV is stored once and reused, so every value encrypted here shares the same IV.
        val iv = getOrCreateIv()
        cipher.init(
            Cipher.ENCRYPT_MODE,
            getOrCreateSecretKey(
                decodeXor(
                    TextUtils.indexOf("", "", 0, 0), "", "",
                    (TextUtils.getOffsetAfter("", 0) + 2011).toChar(), ""
                ).intern()
            ),
            iv
        )
        // Ciphertext is returned as Base64 without line breaks, the form decrypt expects.
        return Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP)
    }

    /**
     * Decrypt input data from a base64 string to a decrypted string
     * @param encoded An encrypted, base64 encoded data string
     * @return The decrypted string
     */
    override fun decrypt(encoded: String): String {
        // An empty input returns unchanged and never touches the keystore or preferences.
        if (encoded.isEmpty()) return encoded
        val iv = getOrCreateIv()
        // These are the bytes of the Base64 text, decoded with NO_WRAP below before decryption.
        val bytes = encoded.toByteArray(Charset.forName("UTF-8"))
        return Cipher.getInstance(decodeTable(false, intArrayOf(), "").intern()).let {
            it.init(
                Cipher.DECRYPT_MODE,
                getOrCreateSecretKey(
                    decodeXor(
                        TextUtils.indexOf("", '0') + 1, "", "",
                        (Color.green(0) + 2011).toChar(), ""
                    ).intern()
                ),
                iv
            )
            // trim drops the padding spaces from encrypt, and with them any leading or trailing
            // whitespace the original value had.
            String(
                Objects.requireNonNull(
                    it.doFinal(
                        Base64.decode(
                            bytes,
                            Base64.NO_WRAP
                        )
                    )
                ), Charset.forName("UTF-8")
            ).trim()
        }
    }

    /**
     * Run the data through the cipher using an output stream
     * @param cipher An initialized Cipher object
     * @param bytes The input data as a byte array
     * @return The transformed data byte array
     */
    private fun runCipherOutput(cipher: Cipher, bytes: ByteArray): ByteArray {
        val output = ByteArrayOutputStream()
        val cipherOutput = CipherOutputStream(output, cipher)
        cipherOutput.write(bytes)
        // close finishes the cipher and writes the final block; without it the output would miss
        // that block.
        cipherOutput.close()
        return output.toByteArray()
    }

    /**
     * Run the data through the cipher using an input stream
     * @param cipher An initialized Cipher object
     * @param bytes The input data as a byte array
     * @return The transformed data as a byte array
     */
    private fun runCipherInput(cipher: Cipher, bytes: ByteArray): ByteArray {
        val input = ByteArrayInputStream(bytes)
        val cipherInput = CipherInputStream(input, cipher)
        val output = ByteArrayOutputStream()

        // Reads decrypted output in 256-byte chunks until the stream reports -1.
        val buffer = ByteArray(256)
        var nextByte = cipherInput.read(buffer)
        while (nextByte != -1) {
            output.write(buffer, 0, nextByte)
            nextByte = cipherInput.read(buffer)
        }
        return output.toByteArray()
    }

    /**
     * Generate a randomized IV and store it
     */
    private fun loadIvDefault(): IvParameterSpec {
        SecureRandom.getInstanceStrong().let { secureRandom ->
            val bytes = ByteArray(Cipher.getInstance(decodeTable(false, intArrayOf(), "").intern()).blockSize)
            secureRandom.nextBytes(bytes)
            preferences.edit().putString(
                decodeXor(
                    TextUtils.getTrimmedLength("") - 1309481168, "", "",
                    ((ViewConfiguration.getFadingEdgeLength() shr 16) + 26891).toChar(), ""
                ).intern(),
                Base64.encodeToString(bytes, Base64.DEFAULT)
            ).apply()
            return IvParameterSpec(bytes)
        }
    }

    /**
     * Load the stored IV, or generate a new one when none is stored
     */
    private fun getOrCreateIv(): IvParameterSpec {
        synchronized(decodeTable(false, intArrayOf(), "").intern()) {
            // Under the shared lock, a missing IV is generated and stored only once, so concurrent
            // callers cannot end up with different IVs.
            return loadIv() ?: loadIvDefault()
        }
    }
}
