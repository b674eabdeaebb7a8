/*
 * Requests device authentication details from the backend by building a signed, form-encoded POST
 * and sending it through the inherited data provider. Every literal the request needs comes from
 * the companion's decodeString at run time: the form key and value, the content type and the
 * header key. decodeString maps characters through a table, subtracts a key and writes the text
 * into a one-element array. It finds its helper methods by reflection, names them through
 * decodeName and keeps them in ReflectionCache, so each lookup runs once per key. The companion's
 * counters and tables are static state shared by every instance.
 */
package com.pelvinex.mobileEnablement.dms.auth

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protection.cipher.ArrayCipherOutput
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationDetails
import com.pelvinex.mobileEnablement.dms.security.defaultWithAuthHeaders
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.service.buildEndpoint
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.encodeFormUrl
import com.pelvinex.mobileFoundation.dataProvider.post
import java.lang.reflect.Method
import unnamed.DigestEncoder
import unnamed.DigestSigner
import unnamed.ReflectionCache

class DeviceAuthService(
    configuration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : BaseService(configuration, httpConfiguration) {

    /**
     * Posts the form-encoded authentication request and returns the device authentication details.
     */
    suspend fun fetchAuthenticationDetails(): NetworkResult<DeviceAuthenticationDetails> {
        // The same path value is used both as the URL suffix and as the resource path given to the
        // header builder, so the two cannot drift apart.
        val path = "" + environmentConfig.apiAuthPath + ""
        // decodeString returns nothing and puts its text in slot 0 of this array, so each decoded
        // value gets its own array and a String cast that throws if that slot stays null.
        val formKeyOut = arrayOfNulls<Any>(1)
        // The offset is 127 plus a value read from the platform at run time, and the decoded text
        // depends on that sum.
        decodeString(null, null, (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 127, "", formKeyOut)
        // Interning returns the canonical String instance for the decoded text without changing
        // its content.
        val formKey = (formKeyOut[0] as String).intern()
        val formValueOut = arrayOfNulls<Any>(1)
        decodeString(null, null, TextUtils.getCapsMode("", 0, 0) + 127, "", formValueOut)
        // The body is built in three stages: DigestSigner combines the decoded key and value,
        // DigestEncoder encodes the signed result, and encodeFormUrl produces the final body
        // string from that.
        val body = encodeFormUrl(
            DigestEncoder.encode(
                DigestSigner.sign(formKey, (formValueOut[0] as String).intern())
            )
        )
        val contentTypeOut = arrayOfNulls<Any>(1)
        decodeString(null, null, KeyEvent.getDeadChar(0, 0) + 127, "", contentTypeOut)
        // The same body value is passed to defaultWithAuthHeaders below, so the headers are
        // computed over exactly the body that is sent.
        val content = Content(
            body = body,
            contentType = (contentTypeOut[0] as String).intern()
        )
        val endpoint = buildEndpoint(environmentConfig.baseUrl, environmentConfig.contextPath, path)
        // This fraction only feeds the sign test below, which maps it to -1, 0 or 1 and subtracts
        // that from 127; a result of 0.0 gives an offset of 127.
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val headerKeyOut = arrayOfNulls<Any>(1)
        decodeString(
            null,
            null,
            127 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
            "",
            headerKeyOut
        )
        // The anonymous TypeToken keeps the generic DeviceAuthenticationDetails type for
        // deserialization. The trailing !! throws NullPointerException if post returns null
        // instead of a NetworkResult.
        val result = dataProvider.post<DeviceAuthenticationDetails>(
            endpoint = endpoint,
            headers = defaultWithAuthHeaders(
                key = (headerKeyOut[0] as String).intern(),
                apiResourcePath = path,
                body = content.body,
            ),
            content = content,
            typeToken = object : TypeToken<DeviceAuthenticationDetails>() {}.type,
        )!!
        // flowState is derived from flowSeed modulo 128; with flowSeed at its initial 0 this
        // stores 47.
        flowState = (flowSeed + 47) % 128
        return result
    }

    companion object {
        /**
         * nameBytes is the byte table decodeName walks when building method names; it starts null
         * and initNameTable replaces it with an array.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        /**
         * Companion initializers run in declaration order, so this block runs after nameBytes and
         * nameSeed get null and 0 and overwrites both, before the fields below are set.
         */
        init {
            initNameTable()
        }

        /**
         * cipherStepA and cipherStepB are counters modulo 128. Supplying chars moves cipherStepA
         * from cipherStepB, and each byte-input iteration moves cipherStepB from cipherStepA plus
         * 29; the parity of that sum picks the decoding formula.
         */
        private var cipherStepA = 0
        private var cipherStepB = 1
        private var flowSeed = 0
        private var flowState = 1
        /**
         * cipherTable is the character table decodeString remaps on each call and then indexes to
         * produce every output character.
         */
        private var cipherTable: CharArray? = charArrayOf()
        /**
         * cipherKey is never subtracted directly: a reflected method turns it into the value that
         * decodeString subtracts from every output character.
         */
        private var cipherKey = 1705809715
        /**
         * useByteInput selects the byte-array branch first; only when it is false does
         * useCharInput choose between the character source and the int-code source.
         */
        private var useCharInput = true
        private var useByteInput = true

        @JvmStatic
        fun initNameTable() {
            // Sets both name-table fields; @JvmStatic also exposes this method as a static method
            // to Java callers.
            nameBytes = byteArrayOf()
            nameSeed = 177
        }

        /**
         * Decodes an obfuscated string through the cipher table and stores it in out[0].
         */
        private fun decodeString(chars: String?, codes: IntArray?, offset: Int, byteSource: String?, out: Array<Any?>) {
            // Only the input that matches the active branch is used; each branch asserts its
            // source with !!, so a null there throws NullPointerException.
            val bytes = byteSource?.toByteArray(charset(""))
            val charSource = if (chars != null) {
                // Supplying chars also moves cipherStepA, which changes the parity test in later
                // byte-input decodes.
                cipherStepA = (cipherStepB + 31) % 128
                chars.toCharArray()
            } else {
                null
            }
            // state carries the loop index and length. In the byte and character branches, only
            // the reflected (state, state) call can move state.index, so that call must advance it
            // or the loop never ends.
            val state = ArrayCipherOutput()
            var table = cipherTable
            val intType = Int::class.javaPrimitiveType
            // Each call builds a remapped copy of the table by passing every character code
            // through a reflected static int-to-char method; cipherTable itself stays unchanged.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (i in 0 until length) {
                    val charValue: Char
                    try {
                        val args = arrayOf<Any?>(table[i].code)
                        val cache = ReflectionCache.cache
                        // The method is resolved once. On a miss, the class is loaded, its name is
                        // built with decodeName and the Method is stored under this fixed key;
                        // later calls reuse it.
                        var method = cache[-419499336]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                26 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                (Process.myTid() shr 22).toChar(),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 278
                            ) as Class<*>
                            val zero: Byte = 0
                            val zeroCopy = zero
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(zero.toShort(), zeroCopy.toInt(), zeroCopy, nameOut)
                            method = cls.getMethod(nameOut[0] as String, intType)
                            cache[-419499336] = method
                        }
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        // Reflection wraps a helper's failure in InvocationTargetException;
                        // rethrowing the cause surfaces the helper's own exception and falls back
                        // to the throwable when it has no cause.
                        throw t.cause ?: t
                    }
                    mapped[i] = charValue
                }
                table = mapped
            }
            val key = cipherKey
            val keyValue: Int
            try {
                val args = arrayOf<Any?>(key)
                val cache = ReflectionCache.cache
                var method = cache[-963444768]
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        19 - View.getDefaultSize(0, 0),
                        View.resolveSize(0, 0).toChar(),
                        (KeyEvent.getMaxKeyCode() shr 16) + 866
                    ) as Class<*>
                    val zero: Byte = 0
                    val zeroCopy = zero
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(zero.toShort(), zeroCopy.toInt(), (zeroCopy + 3).toByte(), nameOut)
                    method = cls.getMethod(nameOut[0] as String, intType)
                    cache[-963444768] = method
                }
                // keyValue comes from a second cached reflected method applied to cipherKey and is
                // subtracted from every character written below.
                keyValue = (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            if (useByteInput) {
                // A zero-length source gives length 0, so the first check writes an empty string
                // and returns.
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (true) {
                    val index = state.index
                    var limit = state.length
                    if (index >= limit) {
                        out[0] = String(result)
                        return
                    }
                    // cipherStepA does not change inside this loop, so step has the same parity on
                    // every iteration of one call. With cipherStepA at 0, step is 29, which is
                    // odd, so the else formula runs and cipherStepB becomes 29.
                    val step = cipherStepA + 29
                    cipherStepB = step % 128
                    if (step % 2 == 0) {
                        result[index] = (table!![bytes[limit shr index].toInt() shl offset].code - keyValue).toChar()
                        try {
                            val args = arrayOf<Any?>(state, state)
                            val cache = ReflectionCache.cache
                            var method = cache[398924098]
                            if (method == null) {
                                val size = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 25
                                val nanos = SystemClock.elapsedRealtimeNanos()
                                val cls = ReflectionCache.loadClass(
                                    size,
                                    ((if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 17075).toChar(),
                                    304 - TextUtils.getOffsetAfter("", 0)
                                ) as Class<*>
                                val zero: Byte = 0
                                val zeroCopy = zero
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(zero.toShort(), zeroCopy.toInt(), (zeroCopy + 1).toByte(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                cache[398924098] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    } else {
                        // This formula reads the source backwards and adds offset before the table
                        // lookup: with length 3, index 0 reads bytes[2] and index 2 reads
                        // bytes[0].
                        limit--
                        result[index] = (table!![bytes[limit - index] + offset].code - keyValue).toChar()
                        try {
                            val args = arrayOf<Any?>(state, state)
                            val cache = ReflectionCache.cache
                            var method = cache[398924098]
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    ExpandableListView.getPackedPositionChild(0L) + 26,
                                    (17075 - TextUtils.indexOf("", '0')).toChar(),
                                    303 - TextUtils.indexOf("", '0', 0)
                                ) as Class<*>
                                val zero: Byte = 0
                                val zeroCopy = zero
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(zero.toShort(), zeroCopy.toInt(), (zeroCopy + 1).toByte(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                cache[398924098] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                }
            } else {
                if (!useCharInput) {
                    // The int-code branch is the only one that advances state.index itself, one
                    // step per character, with no reflected call.
                    state.length = codes!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (true) {
                        var index = state.index
                        var limit = state.length
                        if (index >= limit) {
                            break
                        }
                        limit--
                        result[index] = (table!![codes[limit - index] - offset].code - keyValue).toChar()
                        index++
                        state.index = index
                    }
                    out[0] = String(result)
                    return
                }
                state.length = charSource!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (true) {
                    val index = state.index
                    var limit = state.length
                    if (index >= limit) {
                        out[0] = String(result)
                        return
                    }
                    limit--
                    result[index] = (table!![charSource[limit - index].code - offset].code - keyValue).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = ReflectionCache.cache
                        var method = cache[398924098]
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = ReflectionCache.loadClass(
                                (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 25,
                                (17076 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                                304 - View.resolveSizeAndState(0, 0, 0)
                            ) as Class<*>
                            val zero: Byte = 0
                            val zeroCopy = zero
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(zero.toShort(), zeroCopy.toInt(), (zeroCopy + 1).toByte(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache[398924098] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }
        }

        /**
         * Builds a reflected method name from the name table and stores it in out[0].
         */
        private fun decodeName(count: Short, start: Int, seed: Byte, out: Array<Any?>) {
            // Each call yields count * 4 + 1 characters, reading the table from position start * 3
            // + 4; with count 0 the loop writes one character and never reads nameBytes.
            val size = count * 4 + 1
            var position = start * 3 + 4
            val source = nameBytes
            // The first output byte is seed + 65, and each later byte is the previous one minus
            // the next table byte; for example, current 70 and delta 2 give 68.
            var current = seed + 65
            val result = ByteArray(size)
            var written: Int
            // When the table is null, the starting value is lowered by the start position and
            // reading begins one position later.
            if (source == null) {
                var next = position
                next++
                current = -position + current
                position = next
                written = 0
            } else {
                written = 0
            }
            while (true) {
                result[written] = current.toByte()
                // The size check comes after the write, so a size of 1 writes one byte and stops
                // before any table read.
                if (++written == size) {
                    // Widens each byte with a zero high byte
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = source!![position]
                position++
                current = -delta + current
            }
        }
    }
}
