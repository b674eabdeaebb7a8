/*
 * Wraps another token-details listener and turns every result it receives, success or failure,
 * into a TLCMFeatureNotSupported failure for the wrapped delegate, logging what was replaced. The
 * delegate therefore never sees a success through this wrapper. The companion holds a character
 * table and key that its init block fills in before the log tag is built. decode reads characters
 * in pairs, locates them through reflectively loaded helpers cached by integer id in
 * ReflectionCache.methodCache, and takes replacement characters from the table. It then XORs every
 * output character with a fixed constant.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import android.graphics.Color
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState3
import java.lang.reflect.Method

class FeatureNotSupportedListener(listener: VPTokenDetailsListener, @JvmField var walletCode: VPSupportedWalletCode) : TokenDetailsListenerWrapper(listener) {

    /**
     * The original error code and description appear only in the log line; the delegate receives a
     * different error instead.
     */
    override fun getTokenDetailsFailure(visaInterface: VisaPushProvisioningInterface, error: VPError) {
        StringDecoder.printLine("$tag getTokenDetails:  replaced error  ${StringDecoder.getDecodedName(walletCode)} ${error.code} ${error.description}  with error  ${StringDecoder.getDecodedName(walletCode)} ${VPErrorType.TLCMFeatureNotSupported.code} ${VPErrorType.TLCMFeatureNotSupported.description}")

        failWithFeatureNotSupported(visaInterface)
    }

    /**
     * The response is dropped unread, so a successful lookup still reaches the delegate as a
     * failure.
     */
    override fun getTokenDetailsSuccess(visaInterface: VisaPushProvisioningInterface, response: VPTokenDetailsResponse) {
        StringDecoder.printLine("$tag getTokenDetails:  replaced success  ${StringDecoder.getDecodedName(walletCode)}  with error ${StringDecoder.getDecodedName(walletCode)} ${VPErrorType.TLCMFeatureNotSupported.code} ${VPErrorType.TLCMFeatureNotSupported.description}")

        failWithFeatureNotSupported(visaInterface)
    }

    /**
     * Reports a TLCMFeatureNotSupported error to the wrapped listener.
     */
    private fun failWithFeatureNotSupported(visaInterface: VisaPushProvisioningInterface) {
        // The second argument passed to fromNetworkError is always null here.
        delegate.getTokenDetailsFailure(visaInterface, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMFeatureNotSupported, null))
    }

    companion object {
        /**
         * Both fields hold their empty defaults until initCipherTable runs. The companion init
         * block calls it, so decode never sees these defaults during class setup.
         */
        private var cipherTable: CharArray? = null
        private var cipherKey = '\u0000'

        init {
            // Kotlin runs companion initializers in textual order, so this init block must stay
            // above tag, whose initializer calls decode and reads the table and key.
            initCipherTable()
        }

        /**
         * The tag is decoded once, when the companion is initialized, and interned so equal
         * strings share one instance.
         */
        private val tag = decode("", 55 - View.resolveSizeAndState(0, 0, 0), (107 - Color.blue(0)).toByte()).intern()

        @JvmStatic
        fun initCipherTable() {
            cipherTable = charArrayOf()
            cipherKey = '\u3c16'
        }

        /**
         * Decodes an obfuscated string pairwise against a character table whose entries
         * are first mapped through reflectively loaded helpers.
         */
        private fun decode(input: String, length: Int, shift: Byte): String {
            val chars = input.toCharArray()
            val state = DecodeState3()
            var table = cipherTable
            val intType = Int::class.javaPrimitiveType
            // A null table skips the mapping entirely and stays null.
            if (table != null) {
                // The mapped characters go into a fresh array, so cipherTable itself is never
                // altered and each call maps the table again.
                val mappedTable = CharArray(table.size)
                for (position in table.indices) {
                    mappedTable[position] = try {
                        val cache = ReflectionCache.methodCache
                        // Lookup-or-load pattern: the first use loads the method and stores it
                        // under this id, and later calls reuse it. The key mapping below shares
                        // the same id, so whichever runs first fills the entry for both.
                        var method = cache[881006940]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(Color.red(0), 49 - View.resolveSizeAndState(0, 0, 0), ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 5569).toChar()) as Class<*>)
                                .getMethod("", intType)
                            cache[881006940] = method
                        }
                        (method as Method).invoke(null, table[position].code) as Char
                    } catch (e: Throwable) {
                        // Reflective invoke wraps a helper's exception in
                        // InvocationTargetException. Rethrowing the cause surfaces the helper's
                        // own exception, and the throwable itself is rethrown when it has no
                        // cause.
                        throw e.cause ?: e
                    }
                }
                table = mappedTable
            }

            val keyChar: Char = try {
                val cache = ReflectionCache.methodCache
                var method = cache[881006940]
                if (method == null) {
                    method = (ReflectionCache.loadClass(KeyEvent.keyCodeFromString(""), ((Process.getThreadPriority(0) + 20) shr 6) + 49, (5569 - View.combineMeasuredStates(0, 0)).toChar()) as Class<*>)
                        .getMethod("", intType)
                    cache[881006940] = method
                }
                (method as Method).invoke(null, cipherKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // width is the row length of the table grid: a character at row r and column c sits at
            // index r * width + c.
            val width = keyChar.code

            val output = CharArray(length)
            val evenLength: Int
            // An odd length leaves the last character without a partner, so it is only shifted.
            // For example, length 5 gives evenLength 4: output[4] is chars[4] minus shift, and the
            // pairs are (0,1) and (2,3).
            if (length % 2 != 0) {
                evenLength = length - 1
                output[evenLength] = (chars[evenLength].code - shift).toChar()
            } else {
                evenLength = length
            }

            // With evenLength 0 no pairs are processed. Only an odd final character, if any, was
            // written.
            if (evenLength > 1) {
                state.index = 0
                while (state.index < evenLength) {
                    val position = state.index
                    val first = chars[position]
                    state.firstChar = first
                    val second = chars[position + 1]
                    state.secondChar = second
                    // A pair of identical characters skips the table and is only shifted,
                    // character by character.
                    if (first == second) {
                        output[position] = (first.code - shift).toChar()
                        output[position + 1] = (second.code - shift).toChar()
                    } else {
                        val cache = ReflectionCache.methodCache
                        // decode itself never writes the row or column fields of state before
                        // reading them below, so those values come from state as this helper
                        // leaves it. The returned int is compared with the second character's
                        // column.
                        val columnResult = try {
                            var method = cache[1535502173]
                            if (method == null) {
                                val objectType = Any::class.java
                                method = (ReflectionCache.loadClass(Color.green(0), 49 - Color.green(0), (5569 - Color.alpha(0)).toChar()) as Class<*>)
                                    .getMethod("", objectType, objectType, intType, objectType, objectType, intType, objectType, objectType, intType, objectType, objectType, intType, objectType)
                                cache[1535502173] = method
                            }
                            (method as Method).invoke(null, state, state, width, state, state, width, state, state, width, state, state, width, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        if (columnResult == secondColumn) {
                            // Both characters share a column
                            val firstIndex = try {
                                var method = cache[-709142630]
                                if (method == null) {
                                    val objectType = Any::class.java
                                    method = (ReflectionCache.loadClass(KeyEvent.keyCodeFromString(""), View.MeasureSpec.getSize(0) + 49, (-16771647 - Color.rgb(0, 0, 0)).toChar()) as Class<*>)
                                        .getMethod("", objectType, objectType, intType, intType, objectType, objectType, intType, intType, objectType, intType, objectType)
                                    cache[-709142630] = method
                                }
                                (method as Method).invoke(null, state, state, width, width, state, state, width, width, state, width, state) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // The second character is read back at its own position. For example,
                            // width 5, row 2 and column 3 give index 13.
                            val secondIndex = state.secondRow * width + state.secondColumn
                            val outPosition = state.index
                            output[outPosition] = table!![firstIndex]
                            output[outPosition + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            if (firstRow == secondRow) {
                                // Both characters share a row: shift each column back by one
                                val firstColumn = (state.firstColumn + width - 1) % width
                                state.firstColumn = firstColumn
                                val shiftedSecondColumn = (secondColumn + width - 1) % width
                                state.secondColumn = shiftedSecondColumn
                                val outPosition = state.index
                                output[outPosition] = table!![firstRow * width + firstColumn]
                                output[outPosition + 1] = table[secondRow * width + shiftedSecondColumn]
                            } else {
                                // Rectangle: swap the columns of the two characters
                                val swappedIndex = secondRow * width + state.firstColumn
                                val outPosition = state.index
                                output[outPosition] = table!![firstRow * width + secondColumn]
                                output[outPosition + 1] = table[swappedIndex]
                            }
                        }
                    }
                    // Both slots of the pair were filled, so the index skips past them.
                    state.index += 2
                }
            }

            // The XOR covers every position, including an odd final character. Applying the same
            // constant twice restores the original value.
            for (position in 0 until length) {
                output[position] = (output[position].code xor 0x359a).toChar()
            }
            return String(output)
        }
    }
}
