/*
 * Turns DMS-layer failures and error types into VICError values that all carry one shared message.
 * setMessage stores that text, and every later createError or createErrorFromState call copies it
 * into its result, so it must be set first. createErrorFromState maps the DmsError through
 * toNetworkError. The server-error text is built by decodeText, which gets its per-character steps
 * through reflection, caches them in ReflectionCache.methodCache, and has decodeMethodName rebuild
 * the method names.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.error

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.support.cipher.DecodeState5
import com.pelvinex.mobileEnablement.dms.DmsError
import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import java.lang.reflect.Method
import unnamed.ReflectionCache

object ErrorMapper {

    /**
     * Read when each error is created, so changing it later leaves errors already built unchanged.
     */
    private var message: String = ""

    // Byte table used to rebuild the names of the reflectively called cipher steps
    private val decodeTable: ByteArray? = byteArrayOf()

    private const val cipherKey = 3216284846187310519L

    fun setMessage(str: String) {
        message = str
    }

    /**
     * No-network and timeout failures keep their kind; every other DmsError becomes a Server error
     * with status 500, empty headers and a decoded message.
     */
    private fun toNetworkError(dmsError: DmsError): NetworkError {
        return when (dmsError) {
            is DmsError.NoNetworkError -> {
                NetworkError.NoNetwork()
            }

            is DmsError.TimeoutError -> {
                NetworkError.Timeout()
            }

            else -> {
                NetworkError.Server(
                    500,
                    Headers.headersOf(),
                    decodeText("", Gravity.getAbsoluteGravity(0, 0) + 43117).intern()
                )
            }
        }
    }

    fun createErrorFromState(type: VICErrorType, dmsError: DmsError): VICError {
        return VICError(type, message, toNetworkError(dmsError))
    }

    /**
     * The network error is optional and passed through unchanged, so a bare type yields a VICError
     * with no network cause.
     */
    fun createError(type: VICErrorType, networkError: NetworkError? = null): VICError {
        return VICError(type, message, networkError)
    }

    // Decodes an obfuscated string: each char is transformed by a reflectively loaded step,
    // then the state is advanced by a second reflectively loaded step.
    private fun decodeText(encoded: String, key: Int): String {
        // Runs two passes over the same indices: the first fills values, the second turns them
        // into chars. Nothing here increments state.index, so both loops rely on the reflected
        // step to move it forward and end.
        val chars = encoded.toCharArray()
        val state = DecodeState5()
        state.key = key
        val length = chars.size
        val values = LongArray(length)
        state.index = 0
        try {
            while (state.index < chars.size) {
                val index = state.index
                val methods = ReflectionCache.methodCache
                // Each reflected method is looked up once and stored under a fixed integer key, so
                // loadClass and getMethod run only on the first miss.
                var transform = methods[-845705578]
                if (transform == null) {
                    transform = (ReflectionCache.loadClass(
                        17 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                        83 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    methods[-845705578] = transform
                }
                val value = (transform as Method).invoke(null, chars[index].code, state, state) as Long
                // Every stored value is masked with the same XOR of cipherKey and a second
                // constant.
                values[index] = value xor (cipherKey xor -0x69fbc867d168acfcL)
                var step = methods[-599463701]
                if (step == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val holder = ReflectionCache.loadClass(
                        18 - TextUtils.indexOf("", "", 0),
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                        521 - packedPosition.compareTo(0L)
                    ) as Class<*>
                    step = holder.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    methods[-599463701] = step
                }
                (step as Method).invoke(null, state, state)
            }
            // The second pass restarts the index at 0 and keeps only the low 16 bits of each
            // stored long.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                result[index] = values[index].toInt().toChar()
                val methods = ReflectionCache.methodCache
                var step = methods[-599463701]
                if (step == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val holder = ReflectionCache.loadClass(
                        19 - threadTime.compareTo(-1L),
                        ExpandableListView.getPackedPositionType(0L).toChar(),
                        521 - View.getDefaultSize(0, 0)
                    ) as Class<*>
                    step = holder.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    methods[-599463701] = step
                }
                (step as Method).invoke(null, state, state)
            }
            return String(result)
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException, so the underlying cause
            // is rethrown when present.
            throw e.cause ?: e
        }
    }

    /**
     * Produces 1 - 2*b bytes, read as ISO-8859-1. The first byte comes from 71 - 4*s, and each
     * later byte subtracts the table entry at pos, which starts at 3*s1 + 4. For example, b = -1
     * gives three bytes with last = 2, so the table is read twice.
     */
    private fun decodeMethodName(b: Byte, s: Short, s1: Short): String {
        var value = 71 - s * 4
        val doubled = b * 2
        var pos = s1 * 3 + 4
        val table = decodeTable
        val out = ByteArray(1 - doubled)
        val last = 0 - doubled
        var idx = -1
        // With no table, the start value drops by pos and pos advances one place.
        if (table == null) {
            value += -pos
            pos++
            idx = -1
        }
        while (true) {
            idx++
            out[idx] = value.toByte()
            if (idx == last) {
                // With b = 0, last is 0, so this returns after the first byte and no table entry
                // is read.
                return String(out, Charsets.ISO_8859_1)
            }
            value += -table!![pos]
            pos++
        }
    }
}
