/*
 * Wraps a token-status listener so that every outcome it hears, failure or success, reaches the
 * wrapped listener as a success. Each callback writes a log line through StringDecoder.printLine,
 * then calls reportSuccess, which passes the same VisaPushProvisioningInterface to
 * delegate.updateTokenStatusSuccess. The companion object holds counters and a character table
 * shared by all instances. Its init block calls initEncodedChars before decode, because decode
 * reads that table to build logTag once.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState
import java.lang.reflect.Method

/**
 * The listener argument goes to UpdateTokenStatusDelegate as delegate. walletCode is kept only for
 * log messages.
 */
class SuccessReplacementListener(listener: VPUpdateTokenStatusListener, walletCode: VPSupportedWalletCode?) :
    UpdateTokenStatusDelegate(listener) {

    @JvmField
    var walletCode: VPSupportedWalletCode? = null

    /**
     * All companion fields are static and shared across instances. The init block runs once, when
     * the class loads.
     */
    companion object {
        private var decodeCounter = 0
        private var decodeToggle = 1
        private var encodedChars: CharArray? = null
        private var flowCounter = 0
        private val logTag: String
        private var flowToggle = 0

        /**
         * flowToggle is set to 1 first, and then recomputed after logTag is built. flowCounter is
         * still 0 at that point, so it ends up as 99.
         */
        init {
            flowToggle = 1
            initEncodedChars()
            val out = arrayOfNulls<Any>(1)
            decode(intArrayOf(), "", true, out)
            // Interning lets every log line share one canonical tag instance.
            logTag = (out[0] as String).intern()
            flowToggle = (flowCounter + 99) % 128
        }

        /**
         * Replaces the table that decode reads. Java can call it as a static method, and later
         * decode calls see the new table.
         */
        @JvmStatic
        fun initEncodedChars() {
            encodedChars = charArrayOf()
        }

        // Rebuilds a string from the encoded character table: offset, length, shift and rotation come from params,
        // each character is transformed through reflectively resolved methods selected by the flag bytes.
        private fun decode(params: IntArray, flags: String?, reverse: Boolean, out: Array<Any?>) {
            // bytes stays null when flags is null, and the flag-driven pass is then skipped.
            // ISO-8859-1 yields one byte per character, matching chars by index.
            var bytes : ByteArray? = null
            if (flags != null) {
                val step = decodeToggle + 79
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    flags.toByteArray(Charsets.ISO_8859_1)
                    throw NullPointerException()
                }
                bytes = flags.toByteArray(Charsets.ISO_8859_1)
            }

            val state = DecodeState()
            // params must hold at least four entries: start offset, output length, shift and
            // rotation.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = encodedChars
            val intType = Int::class.javaPrimitiveType

            // Every table character is mapped through a one-argument static method. The mapped
            // array then becomes source, so the offset indexes mapped characters.
            if (source != null) {
                decodeToggle = (decodeCounter + 35) % 128
                val size = source.size
                val mapped = CharArray(size)
                for (i in 0 until size) {
                    val current = source[i]
                    val charValue = try {
                        val args = arrayOf<Any?>(current.code)
                        val cache = ReflectionCache.methodCache
                        // This uses the same cache key as ErrorReplacementListener, so whichever
                        // class resolves the method first stores it for both.
                        var method = cache[880768612]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                KeyEvent.keyCodeFromString(""),
                                -16777167 - Color.rgb(0, 0, 0),
                                (5569 - Color.red(0)).toChar()
                            ) as Class<*>).getMethod("", intType)
                            cache[880768612] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps the exception that Method.invoke wraps, so callers see the
                        // invoked method's own exception. It falls back to the throwable itself
                        // when there is no cause.
                        throw e.cause ?: e
                    }
                    mapped[i] = charValue
                }
                source = mapped
            }

            var chars = CharArray(length)
            // offset + length must stay within the table, or System.arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(source, offset, chars, 0, length)

            if (bytes != null) {
                // Here decodeCounter is written before the loop, so the parity of branch depends
                // on the counters left by earlier calls.
                decodeCounter = (decodeToggle + 95) % 128
                val result = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (true) {
                    val index = state.index
                    if (index >= length) {
                        chars = result
                        break
                    }
                    val branch = decodeCounter + 3
                    decodeToggle = branch % 128
                    // On an even branch, flag byte 0 picks the first method. On an odd branch,
                    // flag byte 1 does. Every other byte picks the second method.
                    if (if (branch % 2 == 0) bytes[index] == 0.toByte() else bytes[index] == 1.toByte()) {
                        val current = chars[index]
                        result[index] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            val cache = ReflectionCache.methodCache
                            var method = cache[-1498877757]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    ViewConfiguration.getTouchSlop() shr 8,
                                    Color.rgb(0, 0, 0) + 16777265,
                                    (KeyEvent.normalizeMetaState(0) + 5569).toChar()
                                ) as Class<*>).getMethod("", intType, intType)
                                cache[-1498877757] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val current = chars[index]
                        result[index] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            val cache = ReflectionCache.methodCache
                            var method = cache[1908585858]
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                method = (ReflectionCache.loadClass(
                                    if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
                                    48 - MotionEvent.axisFromString(""),
                                    ((ViewConfiguration.getEdgeSlop() shr 16) + 5569).toChar()
                                ) as Class<*>).getMethod("", intType, intType)
                                cache[1908585858] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // This takes the character just produced, before the reflective call below
                    // moves state on.
                    previous = result[state.index]
                    // state is the only argument, given twice. No other statement in the loop
                    // changes state.index, so the loop ends only if this call advances it.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ReflectionCache.methodCache
                        var method = cache[-2034608640]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ImageFormat.getBitsPerPixel(0) + 1,
                                49 - Color.green(0),
                                (5568 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[-2034608640] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Left rotation: with length 4 and rotation 1, "wxyz" gives split 3 and becomes
            // "xyzw".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            // Reverses into a fresh array. For example, "xyzw" becomes "wzyx".
            if (reverse) {
                decodeToggle = (decodeCounter + 93) % 128
                val reversed = CharArray(length)
                state.index = 0
                while (true) {
                    var index = state.index
                    if (index >= length) {
                        break
                    }
                    decodeToggle = (decodeCounter + 21) % 128
                    reversed[index] = chars[length - index - 1]
                    index++
                    state.index = index
                }
                chars = reversed
            }

            // Lowers each character code by shift. For example, 'd' (100) with shift 2 becomes 'b'
            // (98).
            if (shift > 0) {
                state.index = 0
                while (true) {
                    var index = state.index
                    if (index >= length) {
                        break
                    }
                    chars[index] = chars[index] - params[2]
                    index++
                    state.index = index
                }
            }
            val text = String(chars)
            val step = decodeCounter + 107
            decodeToggle = step % 128
            if (step % 2 == 0) {
                65 / 0
            }
            // The caller reads the finished string from out[0].
            out[0] = text
        }
    }

    /**
     * Forwards a success for the same interface object. No error object is built or passed on this
     * path.
     */
    private fun reportSuccess(visaPushProvisioningInterface: VisaPushProvisioningInterface) {
        flowToggle = (flowCounter + 25) % 128
        delegate.updateTokenStatusSuccess(visaPushProvisioningInterface)
        val step = flowCounter + 29
        flowToggle = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    init {
        // The parameter shadows the property, so this. is needed for the assignment.
        this.walletCode = walletCode
    }

    /**
     * The incoming vPError is only logged and never reaches the delegate, which is told the
     * operation succeeded.
     */
    override fun updateTokenStatusFailure(visaPushProvisioningInterface: VisaPushProvisioningInterface, vPError: VPError) {
        flowToggle = (flowCounter + 29) % 128
        // The original code and description appear only in this log line, so it is the one trace
        // of the dropped error.
        StringDecoder.printLine(
            (logTag) + " updateTokenStatus:  replaced error " +
                    " " + StringDecoder.getDecodedName(walletCode) +
                    " " + vPError.code +
                    " " + vPError.description +
                    "  with success  " + StringDecoder.getDecodedName(walletCode)
        )
        reportSuccess(visaPushProvisioningInterface)
        val step = flowCounter + 31
        flowToggle = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * A success is logged as replaced by a success, then forwarded unchanged through
     * reportSuccess.
     */
    override fun updateTokenStatusSuccess(visaPushProvisioningInterface: VisaPushProvisioningInterface) {
        flowCounter = (flowToggle + 7) % 128
        // Logging happens before the delegate is called, so the line is written even if the
        // delegate throws.
        StringDecoder.printLine(
            (logTag) + " updateTokenStatus:  replaced success " +
                    " " + StringDecoder.getDecodedName(walletCode) +
                    "  with success  " + StringDecoder.getDecodedName(walletCode)
        )
        reportSuccess(visaPushProvisioningInterface)
        // Only the shared counter moves here. The callback has no parity branch after forwarding.
        flowToggle = (flowCounter + 21) % 128
    }
}
