/*
 * Holds a token response read through Gson annotations (access token, type, expiry, subjects,
 * status list, subject id and auth data) and is Serializable so it can be stored or passed whole.
 * appInstanceId searches the subjects for one whose entity equals a string that decryptString
 * builds at runtime. decryptString maps a character table and gets an integer key through methods
 * found by reflection, then rebuilds characters from one of three inputs read in reverse order.
 * decodeName builds those method names from the byte table that the companion init sets up.
 * ReflectionCache keeps each resolved Method under an integer key so that later calls reuse it.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.protection.cipher.ArrayCipherOutput
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * expiresIn is the only var property, so code holding an instance can change it. subjects may be
 * null, but every other property must be present when an instance is constructed.
 */
data class DeviceAuthenticationDetails(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("expires_in") var expiresIn: Long = 0,
    val subjects: Array<DeviceSubject>? = null,
    @SerializedName("subject_auth_status") val subjectAuthStatus: Array<String>,
    @SerializedName("subject_id") val subjectId: String,
    @SerializedName("auth_data") val authData: DmsAuthData
) : Serializable {

    /**
     * The value is recomputed on every read and is not stored. It returns an empty string when
     * subjects is null, when no subject matches, or when the matching subject has a null id.
     */
    val appInstanceId: String get() {
        subjects?.let {
            for (subject in it) {
                val decoded = arrayOfNulls<Any>(1)
                // chars and indices are null, so the call works only when the flags select the
                // bytesText branch.
                decryptString(null, null, 126 - TextUtils.indexOf("", '0', 0), "", decoded)
                // Kotlin == compares by equals, so the match depends on content and not on the
                // interned reference.
                if (subject.subjectEntity == (decoded[0] as String).intern()) {
                    return subject.subjectId ?: ""
                }
            }
        }
        return ""
    }

    companion object {
        /**
         * decodeName reads this table, and a null value changes its starting position.
         */
        private var encodedNames: ByteArray? = null
        private var nameSeed: Int = 0
        /**
         * Each entry is remapped before decryptString uses it as a lookup table. Its default is an
         * empty array.
         */
        private var alphabet: CharArray? = charArrayOf()
        /**
         * This value goes into a resolved method, and that method's result is the key subtracted
         * from each character.
         */
        private var charKey: Int = 1705809801
        /**
         * Together with useByteInput, this flag picks which decryptString input is read.
         */
        private var useCharInput: Boolean = true
        private var useByteInput: Boolean = true

        /**
         * This runs when the companion is first loaded, so the name table is set before any
         * decode.
         */
        init {
            initNameTable()
        }

        fun initNameTable() {
            encodedNames = byteArrayOf()
            nameSeed = 148
        }

        // Decodes an obfuscated string into out[0], reading from bytes, an index array or chars depending on the flags.
        private fun decryptString(chars: String?, indices: IntArray?, offset: Int, bytesText: String?, out: Array<Any?>) {
            // ISO_8859_1 turns each char with a code up to 255 into exactly one byte.
            val bytes: ByteArray? = bytesText?.toByteArray(Charsets.ISO_8859_1)
            val input: CharArray? = chars?.toCharArray()
            val state = ArrayCipherOutput()
            var table: CharArray? = alphabet
            if (table != null) {
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    mapped[i] = try {
                        // On the first call the owner class is loaded and the method name is
                        // decoded, and the Method is cached under this key.
                        var method = ReflectionCache.methodCache[-419499336]
                        if (method == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val owner = ReflectionCache.loadClass(
                                26 - (android.os.Process.myPid() shr 22),
                                (currentThreadTimeMillis.compareTo(-1L) - 1).toChar(),
                                elapsedRealtime.compareTo(0L) + 277
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 3, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-419499336] = method
                        }
                        (method as Method).invoke(null, table[i].code) as Char
                    } catch (th: Throwable) {
                        // Reflective invoke wraps thrown exceptions, so the wrapped cause is
                        // rethrown instead.
                        throw th.cause ?: th
                    }
                }
                table = mapped
            }
            val key: Int = try {
                var method = ReflectionCache.methodCache[-963444768]
                if (method == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val owner = ReflectionCache.loadClass(
                        19 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        867 - globalActionKeyTimeout.compareTo(0L)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-963444768] = method
                }
                (method as Method).invoke(null, charKey) as Int
            } catch (th: Throwable) {
                throw th.cause ?: th
            }
            // Output position i reads input position length-1-i. For example, with 3 bytes,
            // result[0] comes from bytes[2]. The signed byte plus offset indexes the table.
            if (useByteInput) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    // Unlike the index branch, this loop relies on advance to move state.index
                    // forward.
                    advance(state, state)
                }
                out[0] = String(result)
                return
            }
            // This branch runs only when both flags are false, and it subtracts the offset instead
            // of adding it.
            if (!useCharInput) {
                state.length = indices!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table!![indices[state.length - 1 - state.index] - offset].code - key).toChar()
                    state.index = state.index + 1
                }
                out[0] = String(result)
                return
            }
            // This branch is reached when useByteInput is false and useCharInput is true.
            state.length = input!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![input[state.length - 1 - state.index].code - offset].code - key).toChar()
                advance(state, state)
            }
            out[0] = String(result)
        }

        // Steps the cipher state through a reflectively resolved method.
        private fun advance(first: Any, second: Any) {
            try {
                // The method is resolved by the same cache-or-load pattern as decryptString, with
                // seed 2 for the name.
                var method = ReflectionCache.methodCache[398924098]
                if (method == null) {
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val owner = ReflectionCache.loadClass(
                        25 - TextUtils.getTrimmedLength(""),
                        (17076 - complexToFraction.compareTo(0.0f)).toChar(),
                        304 - View.resolveSizeAndState(0, 0, 0)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 2, name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[398924098] = method
                }
                (method as Method).invoke(null, first, second)
            } catch (th: Throwable) {
                throw th.cause ?: th
            }
        }

        // Builds a method name from the encoded name table into out[0].
        private fun decodeName(start: Int, count: Byte, seed: Byte, out: Array<Any?>) {
            // The output holds count*2+1 bytes. When count is 0, the first value is written and
            // returned before the table is read.
            var value = 68 - seed
            val source = encodedNames
            val size = count * 2 + 1
            var position = 4 - start * 2
            val result = ByteArray(size)
            // Without a table, the starting value is raised by the current position and reading
            // begins one byte later.
            if (source == null) {
                value += position
                position++
            }
            var written = 0
            while (true) {
                result[written++] = value.toByte()
                if (written == size) {
                    // Masking with 0xff maps each signed byte to a char from 0 to 255.
                    out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each table byte is a difference added to the running value, so every character
                // depends on all the bytes before it.
                value += source!![position]
                position++
            }
        }
    }
}
