/*
 * Encrypts and decrypts single string values for the EncryptionAdapter interface with a 256-bit
 * symmetric key and one stored IV, and keeps both in a private SharedPreferences file. The
 * symmetric key is stored only in wrapped form: it is encrypted with the public key of a key pair
 * held in the platform KeyStore under an alias, and it is unwrapped with that pair's private key
 * when loaded. Algorithm names, aliases, preference keys and file names are produced at run time
 * by decodeString and decodeTable, which fill the one-slot out arrays they are given. The
 * constructor opens the KeyStore before anything else and then moves any legacy file content into
 * the preferences. dispatch routes the public key and IV lookups, and the companion's counters are
 * shared by every instance and rewritten as methods run.
 */
package com.pelvinex.mobileFoundation.storage.crypto

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.security.keystore.KeyGenParameterSpec
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.cipher.CounterState
import com.guard.cipher.DecodeState2
import com.pelvinex.mobileFoundation.storage.EncryptionAdapter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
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
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal
import unnamed.ReflectionCache

/**
 * Holds the Context for preference and file access. The name picks the SharedPreferences file, so
 * adapters built with different names keep separate stored IVs and wrapped keys.
 */
class DefaultEncryptionAdapter(@JvmField var context: Context, name: String) : EncryptionAdapter {
    /**
     * Set by initKeyStore during construction. If getInstance fails, construction throws, so later
     * methods dereference it with !!.
     */
    private var keyStore: KeyStore? = null
    /**
     * Mode 0 is Context.MODE_PRIVATE. The file holds the wrapped symmetric key, the Base64 IV and
     * any migrated legacy content.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(name, 0)

    /**
     * Opens the KeyStore first, so a KeyStore failure throws before the legacy file is examined.
     * It then migrates legacy file content if there is any.
     */
    init {
        initKeyStore()
        val seed = ViewConfiguration.getTapTimeout() shr 16
        val mask = (KeyEvent.normalizeMetaState(0) + 58289).toChar()
        val out = arrayOfNulls<Any>(1)
        decodeString(seed, "", "", mask, "", out)
        // hasFileContent is false for a missing file or one that reports no readable bytes, so
        // migration runs only when there is legacy content. migrateFile deletes the file on each
        // way it finishes, which leaves nothing to migrate at the next construction.
        if (hasFileContent((out[0] as String).intern())) {
            migrateFile()
        }
    }

    /**
     * Obtains the KeyStore instance whose type comes from a decoded string but does not load it,
     * so privateKeyOf and publicKeyFor each call load(null) before reading entries.
     */
    private fun initKeyStore() {
        flowIndex = (flowCounter + 33) % 128
        try {
            val seed = 1330103977 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            val mask = (View.combineMeasuredStates(0, 0) + 27816).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(seed, "", "", mask, "", out)
            keyStore = KeyStore.getInstance((out[0] as String).intern())
        } catch (e: Exception) {
            // Any failure, such as an unknown keystore type, is rethrown as a plain Exception with
            // a decoded message and the original as its cause, which aborts construction.
            val out = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", out)
            val message = (out[0] as String).intern()
            throw Exception(message, e)
        }
        flowIndex = (flowCounter + 15) % 128
    }

    /**
     * Encrypts data, the raw symmetric key bytes, with the given public key through cipherOutput.
     * The result is what getOrCreateSecretKey Base64-encodes and stores, and unwrapKey reverses it
     * with the matching private key.
     */
    private fun wrapKey(key: PublicKey, data: ByteArray): ByteArray {
        val next = flowIndex + 31
        flowCounter = next % 128
        val cipher: Cipher
        if (next % 2 != 0) {
            val out = arrayOfNulls<Any>(1)
            decodeTable(true, intArrayOf(), "", out)
            cipher = Cipher.getInstance((out[0] as String).intern())
            cipher.init(0, key)
        } else {
            val out = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", out)
            cipher = Cipher.getInstance((out[0] as String).intern())
            cipher.init(1, key)
        }
        val result = cipherOutput(cipher, data)
        val after = flowIndex + 125
        flowCounter = after % 128
        if (after % 2 != 0) {
            throw ArithmeticException()
        }
        return result
    }

    /**
     * Returns the stored symmetric key for alias, or null when none is stored or it cannot be
     * recovered; null makes getOrCreateSecretKey generate and store a new one. The preference
     * value is Base64 with flag 2 (NO_WRAP, no line breaks), matching how getOrCreateSecretKey
     * writes it.
     */
    private fun loadSecretKey(alias: String): SecretKey? {
        val prefs = this.prefs
        val out = arrayOfNulls<Any>(1)
        decodeTable(false, intArrayOf(), "", out)
        // A missing entry falls back to the empty default, which is handled like no stored key and
        // returns null.
        val stored = prefs.getString((out[0] as String).intern(), "")
        var spec: SecretKeySpec? = null
        if (stored != null) {
            flowCounter = (flowIndex + 61) % 128
            val empty: Int
            if (stored.length == 0) {
                val next = flowCounter + 45
                flowIndex = next % 128
                empty = if (next % 2 != 0) 1 else 0
            } else {
                empty = 0
            }
            if (empty == 0) {
                try {
                    val wrapped = Base64.decode(stored, 2)
                    Base64.encodeToString(wrapped, 2)
                    // unwrapKey returns null when the private key is missing or unusable.
                    // SecretKeySpec then throws IllegalArgumentException for the null bytes, which
                    // is caught below, so a lost KeyStore entry leads to a freshly generated key,
                    // and values encrypted under the old key can no longer be decrypted.
                    val raw = unwrapKey(privateKeyOf(alias), wrapped)
                    val algorithmOut = arrayOfNulls<Any>(1)
                    decodeTable(false, intArrayOf(), "", algorithmOut)
                    val algorithm = (algorithmOut[0] as String).intern()
                    spec = SecretKeySpec(raw, algorithm)
                } catch (e: IllegalArgumentException) {
                    // a stored value that cannot be decoded counts as no key
                }
                val after = flowCounter + 107
                flowIndex = after % 128
                if (after % 2 == 0) {
                    throw ArithmeticException()
                }
            }
        }
        return spec
    }

    /**
     * Runs load-or-create under a lock on an interned decoded string. Interning gives one
     * canonical String object per distinct text in the JVM, so adapter instances in the process
     * that decode the same text contend for the same monitor, and two threads cannot both find no
     * key and each store a different one.
     */
    private fun getOrCreateSecretKey(alias: String): SecretKey {
        val out = arrayOfNulls<Any>(1)
        decodeTable(false, intArrayOf(), "", out)
        synchronized((out[0] as String).intern()) {
            val loaded = loadSecretKey(alias)
            if (loaded != null) {
                return loaded
            }
            val seed = TextUtils.lastIndexOf("", '0') - 1711223548
            val mask = (Color.blue(0) + 1848).toChar()
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeString(seed, "", "", mask, "", algorithmOut)
            val generator = KeyGenerator.getInstance((algorithmOut[0] as String).intern())
            // Requests a 256-bit key from the generator whose algorithm name is decoded just
            // above. The raw bytes from key.encoded are what gets wrapped.
            generator.init(256)
            val key = generator.generateKey()
            // With these numbers, first plus second is 2, so dispatch selects publicKeyFor, which
            // creates the KeyStore key pair for alias when it is missing and returns its public
            // key. The wrapped bytes are Base64 encoded with flag 2, without line breaks.
            val wrapped = Base64.encodeToString(
                wrapKey(
                    dispatch(arrayOf<Any?>(this, alias), -911404133, 911404135, System.identityHashCode(this)) as PublicKey,
                    key.encoded
                ), 2
            )
            val editor = prefs.edit()
            val keyOut = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", keyOut)
            // apply() updates the in-memory preferences at once and writes to disk asynchronously.
            // The new key is returned directly rather than read back.
            editor.putString((keyOut[0] as String).intern(), wrapped).apply()
            return key
        }
    }

    private fun publicKeyOf(alias: String): PublicKey {
        return dispatch(arrayOf<Any?>(this, alias), -911404133, 911404135, System.identityHashCode(this)) as PublicKey
    }

    /**
     * Calls load(null) to initialize the KeyStore before reading from it. getKey returns the
     * private half of the pair that publicKeyFor generated for alias, or null when no entry
     * exists, and unwrapKey then yields null.
     */
    private fun privateKeyOf(alias: String): PrivateKey? {
        flowCounter = (flowIndex + 89) % 128
        keyStore!!.load(null)
        val store = keyStore
        if (store == null) {
            flowIndex = (flowCounter + 99) % 128
            flowCounter = (flowIndex + 55) % 128
        }
        val key = store!!.getKey(alias, null)
        if (key != null) {
            return key as PrivateKey
        }
        return null
    }

    /**
     * Pushes all of data through the cipher in a single write and returns every byte the cipher
     * produced.
     */
    private fun cipherOutput(cipher: Cipher, data: ByteArray): ByteArray {
        val bytes = ByteArrayOutputStream()
        val stream = CipherOutputStream(bytes, cipher)
        stream.write(data)
        // close() runs the cipher's final step and flushes the last block into bytes, so reading
        // bytes before this call would miss output.
        stream.close()
        val result = bytes.toByteArray()
        val next = flowIndex + 27
        flowCounter = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException()
        }
        return result
    }

    private fun readIv(): IvParameterSpec? {
        return dispatch(arrayOf<Any?>(this), 975052613, -975052612, System.identityHashCode(this)) as IvParameterSpec?
    }

    /**
     * Reads the decrypted stream in 256-byte chunks until read returns -1 and collects them. The
     * cipher's final step runs when the stream reaches the end of its input.
     */
    private fun cipherInput(cipher: Cipher, data: ByteArray): ByteArray {
        val input = ByteArrayInputStream(data)
        val stream = CipherInputStream(input, cipher)
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(256)
        var read = stream.read(buffer)
        while (read != -1) {
            val next = flowCounter + 35
            flowIndex = next % 128
            out.write(buffer, if (next % 2 == 0) 1 else 0, read)
            read = stream.read(buffer)
        }
        val result = out.toByteArray()
        flowIndex = (flowCounter + 101) % 128
        return result
    }

    /**
     * Decrypts wrapped key bytes with the private key in mode 2, Cipher.DECRYPT_MODE. Each of the
     * three caught exceptions yields null instead of propagating, which leaves loadSecretKey to
     * treat the key as lost.
     */
    private fun unwrapKey(key: PrivateKey?, data: ByteArray): ByteArray? {
        flowCounter = (flowIndex + 85) % 128
        var result: ByteArray? = null
        try {
            val out = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", out)
            val cipher = Cipher.getInstance((out[0] as String).intern())
            cipher.init(2, key)
            result = cipherInput(cipher, data)
        } catch (e: InvalidKeyException) {
            // an unusable key yields no result
        } catch (e: IOException) {
        } catch (e: IllegalBlockSizeException) {
        }
        flowCounter = (flowIndex + 47) % 128
        return result
    }

    /**
     * Reads the whole private app file name in 1024-byte chunks and returns its bytes. A missing
     * file surfaces as FileNotFoundException from openFileInput.
     */
    private fun readFile(context: Context, name: String): ByteArray {
        val stream = context.openFileInput(name)
        val out = ByteArrayOutputStream(1024)
        val buffer = ByteArray(1024)
        var read = stream.read(buffer)
        while (read != -1) {
            flowCounter = (flowIndex + 25) % 128
            out.write(buffer, 0, read)
            read = stream.read(buffer)
            flowIndex = (flowCounter + 105) % 128
        }
        return out.toByteArray()
    }

    /**
     * Returns true only when the file opens and available() reports at least one byte. A missing
     * file gives false, and available() is an estimate, so a file that reports zero counts as
     * empty.
     */
    private fun hasFileContent(name: String): Boolean {
        val next = flowCounter + 101
        flowIndex = next % 128
        val parity = next % 2
        val stream: FileInputStream
        try {
            stream = context.openFileInput(name)
        } catch (e: FileNotFoundException) {
            return false
        }
        if (parity == 0) {
            throw ArithmeticException()
        }
        flowCounter = (flowIndex + 49) % 128
        if (stream.available() <= 0) {
            return false
        }
        flowIndex = (flowCounter + 103) % 128
        return true
    }

    /**
     * Moves the content of the legacy file into the preferences and deletes the file.
     */
    private fun migrateFile(): Boolean {
        try {
            val context = this.context
            val seed = Color.green(0)
            val mask = (58289 - ExpandableListView.getPackedPositionType(0L)).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(seed, "", "", mask, "", out)
            // The legacy bytes are stored Base64 encoded with flag 2, without line breaks, under a
            // decoded preference key.
            val encoded = Base64.encodeToString(readFile(context, (out[0] as String).intern()), 2)
            val editor = prefs.edit()
            val keyOut = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", keyOut)
            val updated = editor.putString((keyOut[0] as String).intern(), encoded)
            if (updated != null) {
                val next = flowCounter + 91
                flowIndex = next % 128
                if (next % 2 == 0) {
                    updated.apply()
                    throw ArithmeticException()
                } else {
                    updated.apply()
                }
            }
            ViewConfiguration.getFadingEdgeLength()
            TextUtils.getTrimmedLength("")
        } catch (e: IllegalArgumentException) {
            // On an IllegalArgumentException, the legacy file is still deleted and the method
            // reports false instead of throwing, so construction continues.
            val seed = (Process.getThreadPriority(0) + 20) shr 6
            val mask = (TextUtils.lastIndexOf("", '0', 0, 0) + 58290).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(seed, "", "", mask, "", out)
            deleteFile((out[0] as String).intern())
            return false
        } catch (e: Throwable) {
            // Any other failure also deletes the file before rethrowing, so the legacy content is
            // dropped and construction fails with the original error.
            val friction = ViewConfiguration.getScrollFriction()
            val seed = (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) - 1
            val mask = ((ViewConfiguration.getTapTimeout() shr 16) + 58289).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeString(seed, "", "", mask, "", out)
            deleteFile((out[0] as String).intern())
            throw e
        }
        // Normal completion deletes the legacy file and returns true.
        val seed = KeyEvent.getMaxKeyCode() shr 16
        val mask = (58289 - TextUtils.indexOf("", "")).toChar()
        val out = arrayOfNulls<Any>(1)
        decodeString(seed, "", "", mask, "", out)
        deleteFile((out[0] as String).intern())
        flowIndex = (flowCounter + 7) % 128
        return true
    }

    private fun ivSpec(): IvParameterSpec {
        return dispatch(arrayOf<Any?>(this), 2109221734, -2109221734, System.identityHashCode(this)) as IvParameterSpec
    }

    /**
     * Makes a new random IV as long as the cipher's block size and stores it Base64 encoded with
     * flag 0 (DEFAULT, which may add line breaks), the same flag readStoredIv decodes with. It is
     * called only from loadOrCreateIv, under its lock, after readStoredIv found nothing.
     */
    private fun createIv(): IvParameterSpec {
        // getInstanceStrong may block while the platform gathers entropy, so the first encrypt or
        // decrypt call can stall here.
        val random = SecureRandom.getInstanceStrong()
        val out = arrayOfNulls<Any>(1)
        decodeTable(false, intArrayOf(), "", out)
        val iv = ByteArray(Cipher.getInstance((out[0] as String).intern()).blockSize)
        random.nextBytes(iv)
        val editor = prefs.edit()
        val seed = TextUtils.getTrimmedLength("") - 1309481168
        val mask = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 26891).toChar()
        val keyOut = arrayOfNulls<Any>(1)
        decodeString(seed, "", "", mask, "", keyOut)
        editor.putString((keyOut[0] as String).intern(), Base64.encodeToString(iv, 0)).apply()
        val spec = IvParameterSpec(iv)
        val next = flowCounter + 9
        flowIndex = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return spec
    }

    /**
     * Removes the private app file name through the Context. A file that does not exist is not
     * treated as an error here.
     */
    private fun deleteFile(name: String) {
        val next = flowCounter + 3
        flowIndex = next % 128
        if (next % 2 == 0) {
            context.deleteFile(name)
            throw NullPointerException()
        }
        context.deleteFile(name)
        flowIndex = (flowCounter + 19) % 128
    }

    /**
     * Reverses encrypt. It decodes the flag-2 Base64 text, decrypts it with the stored IV and the
     * symmetric key for a decoded alias, and trims the result. Trimming removes encrypt's space
     * padding along with any leading or trailing whitespace the original value had.
     */
    override fun decrypt(value: String): String {
        val next = flowCounter + 95
        flowIndex = next % 128
        if (next % 2 == 0) {
            value.length
            throw NullPointerException()
        }
        // Empty input returns unchanged, so no key or IV is created for it.
        if (value.length == 0) {
            flowIndex = (flowCounter + 71) % 128
            return value
        }
        // First plus second is 0, so dispatch reaches loadOrCreateIv, and the first encrypt or
        // decrypt call creates and stores the IV if none exists.
        val iv = dispatch(arrayOf<Any?>(this), 2109221734, -2109221734, System.identityHashCode(this)) as IvParameterSpec
        val charset = Charsets.UTF_8
        val bytes = value.toByteArray(charset)
        val out = arrayOfNulls<Any>(1)
        decodeTable(false, intArrayOf(), "", out)
        val cipher = Cipher.getInstance((out[0] as String).intern())
        val seed = TextUtils.indexOf("", '0') + 1
        val mask = (Color.green(0) + 2011).toChar()
        val aliasOut = arrayOfNulls<Any>(1)
        decodeString(seed, "", "", mask, "", aliasOut)
        // Mode 2 is Cipher.DECRYPT_MODE. getOrCreateSecretKey returns the stored key for the
        // alias, or creates and stores one when there is none.
        cipher.init(2, getOrCreateSecretKey((aliasOut[0] as String).intern()), iv)
        // Base64.decode with flag 2 reads the no-line-break form that encrypt writes. doFinal
        // throws if the key, the IV or the data length does not match what encrypt used.
        val plain = cipher.doFinal(Base64.decode(bytes, 2))
        return String(plain, charset).trim()
    }

    /**
     * Pads the text, encrypts it under the stored IV and the symmetric key, and returns the
     * ciphertext Base64 encoded with flag 2, without line breaks, the form decrypt expects.
     */
    override fun encrypt(value: String): String {
        var text = value
        val next = flowIndex + 101
        flowCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        var charset: Charset
        // pads with spaces to a whole number of cipher blocks
        while (true) {
            // The check counts UTF-8 bytes, not characters. "hello" is 5 bytes and gets 11 spaces
            // to reach 16, "é" is 2 bytes and gets 14, and text already a multiple of 16 bytes,
            // including empty text, gets none.
            charset = Charsets.UTF_8
            if (text.toByteArray(charset).size % 16 == 0) {
                break
            }
            text = text + " "
            flowCounter = (flowIndex + 5) % 128
        }
        val bytes = text.toByteArray(charset)
        val out = arrayOfNulls<Any>(1)
        decodeTable(false, intArrayOf(), "", out)
        val cipher = Cipher.getInstance((out[0] as String).intern())
        // Same dispatch as in decrypt (first plus second is 0), so encrypt and decrypt share the
        // one IV kept in the preferences, created by whichever of them runs first.
        val iv = dispatch(arrayOf<Any?>(this), 2109221734, -2109221734, System.identityHashCode(this)) as IvParameterSpec
        val seed = TextUtils.indexOf("", "", 0, 0)
        val mask = (TextUtils.getOffsetAfter("", 0) + 2011).toChar()
        val aliasOut = arrayOfNulls<Any>(1)
        decodeString(seed, "", "", mask, "", aliasOut)
        // Mode 1 is Cipher.ENCRYPT_MODE. getOrCreateSecretKey creates, wraps and stores the
        // symmetric key on first use.
        cipher.init(1, getOrCreateSecretKey((aliasOut[0] as String).intern()), iv)
        return Base64.encodeToString(cipher.doFinal(bytes), 2)
    }

    /**
     * Everything here is static, so it is shared by every adapter instance. The decode keys are
     * set once in init, while many methods rewrite flowCounter and flowIndex without
     * synchronization.
     */
    companion object {
        private const val XOR_MASK = -0x9E6A2C2A92D29A2L

        /**
         * Deltas that decodeName adds to its running value, one for each output byte after the
         * first.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * xorKeyLong, xorKeyInt and xorKeyChar are each XORed with XOR_MASK and folded into every
         * character decodeString produces.
         */
        private var xorKeyLong = 0L
        /**
         * Character table that decodeTable passes through a helper before it slices out a string.
         */
        private var charTable: CharArray? = null
        private var xorKeyInt = 0
        private var xorKeyChar = '\u0000'
        /**
         * Updated by decodeString and decodeTable, which choose branches by the parity of these
         * values.
         */
        private var decodeCounter = 0
        private var decodeIndex = 0
        /**
         * Updated by the instance methods and the IV and key helpers, which choose branches by the
         * parity of these values.
         */
        private var flowCounter = 0
        private var flowIndex = 0

        /**
         * Runs once when the class is first used, before any constructor. It fills nameBytes,
         * resets the counters to 0 and 1, then sets the XOR keys and the character table, so both
         * decoders find their inputs ready.
         */
        init {
            initNameBytes()
            decodeCounter = 0
            decodeIndex = 1
            flowCounter = 0
            flowIndex = 1
            initKeys()
            Gravity.getAbsoluteGravity(0, 0)
            Process.myTid()
            ViewConfiguration.getScrollBarFadeDuration()
            SystemClock.elapsedRealtimeNanos()
            TextUtils.indexOf("", '0', 0)
            ViewConfiguration.getZoomControlsTimeout()
            Color.red(0)
            SystemClock.currentThreadTimeMillis()
            val next = flowCounter + 89
            flowIndex = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Selects the helper from the mixed arithmetic of the three numbers: 1 reads the stored IV,
         * 2 returns the public key, anything else loads or creates the IV.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
            // The selector always equals first plus second, whatever salt is. Checking all eight
            // bit combinations of first, second and salt, the bitwise terms with weights 193,
            // -192, -384 and 192 sum to first's bit plus second's bit, and carries add up as in
            // ordinary addition. So -911404133 and 911404135 give 2, 975052613 and -975052612 give
            // 1, and 2109221734 and -2109221734 give 0.
            val notSalt = salt.inv()
            val notFirst = first.inv()
            val notSecond = second.inv()
            val firstOrSecondNot = notFirst or notSecond
            val saltOrSecondNot = notSalt or notSecond
            val selector = first * 193 + second * 193 + ((notFirst or second).inv() or notSalt) * -192 +
                    (saltOrSecondNot.inv() or firstOrSecondNot.inv()) * -384 +
                    ((first or second or salt).inv() or ((saltOrSecondNot or first).inv() or (firstOrSecondNot or salt).inv())) * 192
            if (selector != 1) {
                if (selector != 2) {
                    return loadOrCreateIv(args)
                }
                return publicKeyFor(args)
            }
            return readStoredIv(args)
        }

        /**
         * Returns the public key of the KeyStore entry for alias, generating a key pair there
         * first when the alias is absent or has no certificate. The final getCertificate call
         * relies on the generated pair having been added to the store under alias.
         */
        private fun publicKeyFor(args: Array<Any?>): Any {
            val adapter = args[0] as DefaultEncryptionAdapter
            val alias = args[1] as String
            val store = adapter.keyStore
            if (store == null) {
                flowIndex = (flowCounter + 109) % 128
                flowCounter = (flowIndex + 27) % 128
            }
            // load(null) initializes the store before containsAlias and getCertificate are used.
            store!!.load(null)
            val checkStore = adapter.keyStore
            if (checkStore == null) {
                val next = flowCounter + 55
                flowIndex = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
            }
            var needsKey = true
            // An entry counts as present only when the alias exists and a certificate is stored
            // for it. Otherwise a new pair is generated under the same alias.
            if (checkStore!!.containsAlias(alias)) {
                var counter = flowCounter
                flowIndex = (counter + 85) % 128
                val certStore = adapter.keyStore
                if (certStore == null) {
                    counter += 117
                    flowIndex = counter % 128
                    if (counter % 2 == 0) {
                        throw NullPointerException()
                    }
                }
                if (certStore!!.getCertificate(alias) != null) {
                    needsKey = false
                }
            }
            if (needsKey) {
                // The certificate's validity starts now and, since field 1 is Calendar.YEAR, ends
                // 50 years later.
                val calendar = Calendar.getInstance()
                val start = calendar.time
                calendar.add(1, 50)
                val end = calendar.time
                // Purpose 3 is PURPOSE_ENCRYPT combined with PURPOSE_DECRYPT, the two operations
                // that wrapKey and unwrapKey perform with this pair.
                val builder = KeyGenParameterSpec.Builder(alias, 3)
                    .setCertificateSubject(X500Principal("" + alias))
                    .setCertificateSerialNumber(BigInteger.ONE)
                    .setCertificateNotBefore(start)
                    .setCertificateNotAfter(end)
                val firstSeed = View.resolveSizeAndState(0, 0, 0) - 1848101370
                val firstMask = (TextUtils.indexOf("", '0', 0) + 1).toChar()
                val digests = arrayOfNulls<String>(2)
                val firstOut = arrayOfNulls<Any>(1)
                decodeString(firstSeed, "", "", firstMask, "", firstOut)
                digests[0] = (firstOut[0] as String).intern()
                val secondSeed = ((Process.getThreadPriority(0) + 20) shr 6) + 185131562
                val secondMask = View.MeasureSpec.getMode(0).toChar()
                val secondOut = arrayOfNulls<Any>(1)
                decodeString(secondSeed, "", "", secondMask, "", secondOut)
                digests[1] = (secondOut[0] as String).intern()
                // Two decoded digest names and one decoded encryption padding restrict how the
                // generated key may be used.
                val withDigests = builder.setDigests(*digests)
                val paddings = arrayOfNulls<String>(1)
                val paddingOut = arrayOfNulls<Any>(1)
                decodeTable(true, intArrayOf(), "", paddingOut)
                paddings[0] = (paddingOut[0] as String).intern()
                val spec = withDigests.setEncryptionPaddings(*paddings).build()
                val algorithmSeed = View.combineMeasuredStates(0, 0) + 1763595519
                val algorithmMask = (TextUtils.lastIndexOf("", '0') + 63125).toChar()
                val algorithmOut = arrayOfNulls<Any>(1)
                decodeString(algorithmSeed, "", "", algorithmMask, "", algorithmOut)
                val algorithm = (algorithmOut[0] as String).intern()
                val providerSeed = (ViewConfiguration.getTapTimeout() shr 16) + 1330103977
                val providerMask = (ExpandableListView.getPackedPositionChild(0L) + 27817).toChar()
                val providerOut = arrayOfNulls<Any>(1)
                decodeString(providerSeed, "", "", providerMask, "", providerOut)
                // Both the key pair algorithm and the provider name are decoded. getInstance
                // throws if that provider is not installed or does not offer the algorithm.
                val generator = KeyPairGenerator.getInstance(algorithm, (providerOut[0] as String).intern())
                generator.initialize(spec)
                generator.generateKeyPair()
            }
            val finalStore = adapter.keyStore
            var result: KeyStore? = null
            if (finalStore == null) {
                flowCounter = (flowIndex + 101) % 128
            } else {
                result = finalStore
            }
            // If the entry is still missing at this point, getCertificate returns null and this
            // line throws.
            return result!!.getCertificate(alias).publicKey
        }

        /**
         * Returns the stored IV or creates one. The lock on an interned decoded string keeps
         * concurrent first calls from each storing a different IV.
         */
        private fun loadOrCreateIv(args: Array<Any?>): Any {
            val adapter = args[0] as DefaultEncryptionAdapter
            val out = arrayOfNulls<Any>(1)
            decodeTable(false, intArrayOf(), "", out)
            synchronized((out[0] as String).intern()) {
                // First plus second is 1, so this dispatch goes to readStoredIv.
                val stored = dispatch(arrayOf<Any?>(adapter), 975052613, -975052612,
                    System.identityHashCode(adapter)) as IvParameterSpec?
                if (stored != null) {
                    return stored
                }
                return adapter.createIv()
            }
        }

        /**
         * Reads the IV from the preferences and returns null when it is missing, empty or not
         * valid Base64, which lets loadOrCreateIv create a new one.
         */
        private fun readStoredIv(args: Array<Any?>): Any? {
            val adapter = args[0] as DefaultEncryptionAdapter
            val next = flowCounter + 103
            flowIndex = next % 128
            val stored: String?
            if (next % 2 == 0) {
                val prefs = adapter.prefs
                val seed = (ViewConfiguration.getScrollBarFadeDuration() shl 56) * -1309481168
                val mask = (18220 shl TextUtils.getOffsetBefore("", 0)).toChar()
                val out = arrayOfNulls<Any>(1)
                decodeString(seed, "", "", mask, "", out)
                stored = prefs.getString((out[0] as String).intern(), "")
            } else {
                val prefs = adapter.prefs
                val seed = (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 1309481168
                val mask = (26891 - TextUtils.getOffsetBefore("", 0)).toChar()
                val out = arrayOfNulls<Any>(1)
                decodeString(seed, "", "", mask, "", out)
                stored = prefs.getString((out[0] as String).intern(), "")
            }
            if (stored != null && stored.length != 0) {
                try {
                    // Flag 0 matches the DEFAULT encoding that createIv writes.
                    return IvParameterSpec(Base64.decode(stored, 0))
                } catch (e: IllegalArgumentException) {
                    return null
                }
            }
            val after = flowCounter + 107
            flowIndex = after % 128
            if (after % 2 == 0) {
                throw ArithmeticException()
            }
            return null
        }

        /**
         * Sets the three XOR keys that decodeString folds into each output character and the table
         * that decodeTable starts from. Both decoders rely on this having run, which the companion
         * init ensures.
         */
        @JvmStatic
        fun initKeys() {
            xorKeyLong = -713436547930466722L
            xorKeyInt = 1456658014
            xorKeyChar = '\ued01'
            charTable = charArrayOf()
        }

        /**
         * Sets the bytes from which decodeName reads its per-character deltas.
         */
        @JvmStatic
        fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 6
        }

        /**
         * Decodes an obfuscated string into out[0], using helper methods looked up by reflection.
         */
        private fun decodeString(seed: Int, tableText: String?, keyText: String?, mask: Char, data: String?, out: Array<Any?>) {
            // data holds the encoded characters, keyText and tableText seed a working key and
            // table, and mask and seed each change one character of those. The output has exactly
            // as many characters as data.
            val dataChars: CharArray?
            if (data != null) {
                val next = decodeIndex + 11
                decodeCounter = next % 128
                if (next % 2 != 0) {
                    data.toCharArray()
                    throw NullPointerException()
                }
                dataChars = data.toCharArray()
            } else {
                dataChars = null
            }
            val keyChars = keyText?.toCharArray()
            val tableChars: CharArray?
            if (tableText != null) {
                val next = decodeCounter + 87
                decodeIndex = next % 128
                if (next % 2 == 0) {
                    tableText.toCharArray()
                    throw NullPointerException()
                }
                tableChars = tableText.toCharArray()
            } else {
                tableChars = null
            }
            // A fresh state for each call. state.index is the current output position, and
            // state.value is the value the step helper leaves behind.
            val state = DecodeState2()
            val keyLength = keyChars!!.size
            // key and table are copies, so the mask and seed changes and the per-step rewrites
            // below never touch the caller's strings.
            val key = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val table = CharArray(tableLength)
            System.arraycopy(keyChars, 0, key, 0, keyLength)
            System.arraycopy(tableChars, 0, table, 0, tableLength)
            // Only key[0] is XORed with mask and only table[2] is shifted by seed, so the same
            // data decodes differently for different mask and seed pairs.
            key[0] = (key[0].code xor mask.code).toChar()
            table[2] = (table[2].code + seed).toChar()
            val length = dataChars!!.size
            val result = CharArray(length)
            val intType: Class<Int> = Integer.TYPE
            state.index = 0
            while (state.index < length) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val cache = ReflectionCache.methods as MutableMap<Any?, Any?>
                    // Each helper Method is looked up once per process and kept in
                    // ReflectionCache.methods under a fixed number. Later characters and later
                    // calls reuse the cached entry instead of loading the class and building the
                    // name again.
                    var tableMethod = cache[1973154483]
                    if (tableMethod == null) {
                        val complex = TypedValue.complexToFloat(0)
                        val type = ReflectionCache.loadClass(
                            19 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1),
                            (TextUtils.getOffsetAfter("", 0) + 36053).toChar(),
                            704 - TextUtils.getOffsetBefore("", 0)
                        ) as Class<*>
                        val size = nameBytes!!.size.toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, size.toShort(), (size - 4).toByte().toInt(), nameOut)
                        tableMethod = type.getMethod(nameOut[0] as String, Any::class.java)
                        cache[1973154483] = tableMethod
                    }
                    // The first two helpers map the current state to an index into table and an
                    // index into key.
                    val tableIndex = (tableMethod as Method).invoke(null, state) as Int
                    var keyMethod = cache[-1680580453]
                    if (keyMethod == null) {
                        val type = ReflectionCache.loadClass(
                            Process.getGidForName("") + 21,
                            (Gravity.getAbsoluteGravity(0, 0) + 39331).toChar(),
                            944 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameOut)
                        keyMethod = type.getMethod(nameOut[0] as String, Any::class.java)
                        cache[-1680580453] = keyMethod
                    }
                    val keyIndex = (keyMethod as Method).invoke(null, state) as Int
                    // key is read at state.index modulo 4, so only its first four characters feed
                    // this step, and key must hold at least four characters once data does.
                    val mixedKey = key[state.index % 4].code * 32718
                    val tableChar = table[tableIndex]
                    var stepMethod = cache[217123298]
                    if (stepMethod == null) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 20,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            1100 - TextUtils.indexOf("", '0')
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 1, 0, nameOut)
                        stepMethod = type.getMethod(nameOut[0] as String, Any::class.java, intType, intType)
                        cache[217123298] = stepMethod
                    }
                    (stepMethod as Method).invoke(null, state, mixedKey, tableChar.code)
                    // After the step helper updates state, the key character at keyIndex and the
                    // table character feed the character helper, whose result replaces
                    // table[keyIndex]. This feedback makes each output character depend on every
                    // earlier step.
                    val keyValue = key[keyIndex].code * 32718
                    val nextTableChar = table[tableIndex]
                    var charMethod = cache[-2065531874]
                    if (charMethod == null) {
                        val type = ReflectionCache.loadClass(
                            18 - (KeyEvent.getMaxKeyCode() shr 16),
                            (AndroidCharacter.getMirror('0').code + 11444).toChar(),
                            (ViewConfiguration.getTapTimeout() shr 16) + 204
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 3, 0, nameOut)
                        charMethod = type.getMethod(nameOut[0] as String, intType, intType)
                        cache[-2065531874] = charMethod
                    }
                    val decodedChar = (charMethod as Method).invoke(null, keyValue, nextTableChar.code) as Char
                    table[keyIndex] = decodedChar
                    // state.value becomes the new key[keyIndex] and is also the base of this
                    // position's output character.
                    val current = state.value
                    key[keyIndex] = current
                    val index = state.index
                    // The output is state.value XOR the data character XOR the three stored keys.
                    // Each key is first XORed with XOR_MASK and narrowed to long, int and char
                    // width respectively, and only the low 16 bits of the combination survive as
                    // the character.
                    result[index] = ((current.code xor dataChars[index].code).toLong()
                            xor (xorKeyLong xor XOR_MASK)
                            xor (xorKeyInt.toLong() xor XOR_MASK).toInt().toLong()
                            xor (xorKeyChar.code.toLong() xor XOR_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index = index + 1
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException.
                    // Rethrowing its cause passes the helper's own exception to the caller, and
                    // errors without a cause propagate unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Stores the decoded text in out[0]. Callers cast it to String and intern it.
            out[0] = String(result)
        }

        /**
         * Decodes a string from the shared character table into out[0]; layout holds offset,
         * length, shift and rotation.
         */
        private fun decodeTable(reverse: Boolean, layout: IntArray, flags: String?, out: Array<Any?>) {
            val flagBytes = flags?.toByteArray(charset(""))
            // Carries the position for the flag pass and for the reverse and shift loops.
            val state = CounterState()
            // offset and length select the slice of the working table that becomes the result.
            // offset plus length must stay within the table, or arraycopy throws.
            val offset = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var table = charTable
            val intType: Class<Int> = Integer.TYPE
            try {
                // When a table is set, every character first goes through one reflective helper to
                // produce the working table.
                if (table != null) {
                    decodeIndex = (decodeCounter + 79) % 128
                    val size = table.size
                    val decoded = CharArray(size)
                    var position = 0
                    while (position < size) {
                        val next = decodeIndex + 121
                        decodeCounter = next % 128
                        if (next % 2 != 0) {
                            val current = table[position]
                            @Suppress("UNCHECKED_CAST")
                            val cache = ReflectionCache.methods as MutableMap<Any?, Any?>
                            var method = cache[485317979]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    19 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                    TextUtils.indexOf("", "").toChar(),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 1062
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0x33, 0, nameOut)
                                method = type.getMethod(nameOut[0] as String, intType)
                                cache[485317979] = method
                            }
                            decoded[position] = (method as Method).invoke(null, current.code) as Char
                        } else {
                            val current = table[position]
                            @Suppress("UNCHECKED_CAST")
                            val cache = ReflectionCache.methods as MutableMap<Any?, Any?>
                            var method = cache[485317979]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    19 - ExpandableListView.getPackedPositionType(0L),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1062
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0x33, 0, nameOut)
                                method = type.getMethod(nameOut[0] as String, intType)
                                cache[485317979] = method
                            }
                            decoded[position] = (method as Method).invoke(null, current.code) as Char
                            position++
                        }
                    }
                    // The slice below comes from this transformed copy. charTable itself stays
                    // unchanged.
                    table = decoded
                }
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            var chars = CharArray(length)
            System.arraycopy(table, offset, chars, 0, length)
            if (flagBytes != null) {
                try {
                    val decoded = CharArray(length)
                    state.counter = 0
                    var previous = '\u0000'
                    while (true) {
                        val position = state.counter
                        if (position >= length) {
                            chars = decoded
                            break
                        }
                        if (flagBytes[position] == 1.toByte()) {
                            decodeCounter = (decodeIndex + 69) % 128
                            val current = chars[position]
                            @Suppress("UNCHECKED_CAST")
                            val cache = ReflectionCache.methods as MutableMap<Any?, Any?>
                            var method = cache[708409294]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 19,
                                    (34704 - View.MeasureSpec.getMode(0)).toChar(),
                                    446 - (ViewConfiguration.getPressedStateDuration() shr 16)
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0x30, 0, nameOut)
                                method = type.getMethod(nameOut[0] as String, intType, intType)
                                cache[708409294] = method
                            }
                            decoded[position] = (method as Method).invoke(null, current.code, previous.code) as Char
                        } else {
                            val current = chars[position]
                            @Suppress("UNCHECKED_CAST")
                            val cache = ReflectionCache.methods as MutableMap<Any?, Any?>
                            var method = cache[520944403]
                            if (method == null) {
                                val first = 19 - Color.argb(0, 0, 0, 0)
                                val second = ExpandableListView.getPackedPositionGroup(0L).toChar()
                                val cpuTime = Process.getElapsedCpuTime()
                                val type = ReflectionCache.loadClass(
                                    first, second,
                                    (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 538
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0x32, 0, nameOut)
                                method = type.getMethod(nameOut[0] as String, intType, intType)
                                cache[520944403] = method
                            }
                            decoded[position] = (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                        previous = decoded[state.counter]
                        @Suppress("UNCHECKED_CAST")
                        val cache = ReflectionCache.methods as MutableMap<Any?, Any?>
                        // The loop ends only once state.counter reaches length, and in this pass
                        // only the advance helper changes state.counter.
                        var advance = cache[237829324]
                        if (advance == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val type = ReflectionCache.loadClass(
                                21 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                (27628 - TextUtils.getOffsetAfter("", 0)).toChar(),
                                799 - View.getDefaultSize(0, 0)
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0x35, 0, nameOut)
                            advance = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache[237829324] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    }
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Rotation moves the first rotation characters to the end. With length 5 and rotation
            // 2, split is 3, so abcde becomes cdeab. rotation must not exceed length, or the
            // copies throw.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal is applied after rotation, so with both set abcde becomes cdeab and then
            // baedc.
            if (reverse) {
                decodeCounter = (decodeIndex + 73) % 128
                val reversed = CharArray(length)
                state.counter = 0
                while (true) {
                    val position = state.counter
                    if (position >= length) {
                        break
                    }
                    reversed[position] = chars[length - position - 1]
                    state.counter = position + 1
                }
                chars = reversed
            }
            // Subtracts the shift, layout[2], from each character code; shift 3 turns 'd' into
            // 'a'. Each character is changed on its own, so running after rotation and reversal
            // gives the same result as running before them.
            if (shift > 0) {
                state.counter = 0
                while (true) {
                    val position = state.counter
                    if (position >= length) {
                        break
                    }
                    decodeCounter = (decodeIndex + 63) % 128
                    chars[position] = chars[position] - layout[2]
                    state.counter = position + 1
                }
            }
            // The finished characters go to out[0] for the caller to intern.
            out[0] = String(chars)
        }

        /**
         * Builds a reflective method name from the name bytes into out[0].
         */
        private fun decodeName(first: Byte, second: Short, third: Int, out: Array<Any?>) {
            // Builds a name of 1 - 2 * third bytes. The first byte is second + 69, and each later
            // byte adds the next nameBytes entry, starting at index 4 - 2 * first, to the running
            // value, which is truncated to a byte when stored. With third 0 the name is a single
            // byte and nameBytes is not read. When nameBytes is null, the start index is also
            // added to the first value.
            val size = 1 - third * 2
            var value = second + 69
            val bytes = nameBytes
            var position = 4 - first * 2
            val result = ByteArray(size)
            var written: Int
            if (bytes == null) {
                var nextPosition = position
                nextPosition++
                value = position + value
                position = nextPosition
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to the character with the same code from 0 to 255,
                    // so the bytes become the method name one for one.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = bytes!![position]
                position++
                value += delta
                written = next
            }
        }
    }
}
