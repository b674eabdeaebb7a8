/*
 * Wraps a token-status listener so that every outcome it hears, success or failure, reaches the
 * wrapped listener as one fixed failure built from VPErrorType.TLCMInvalidOperationInput. Each
 * callback first writes a log line through StringDecoder.printLine, then calls reportFailure,
 * which passes the mapped error to the inherited delegate. The companion object holds counters and
 * a character table shared by all instances. Its init block builds logTag once, through decode,
 * when the class is first used. decode reads the table that initEncodedChars installs, so that
 * call must come first.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState
import java.lang.reflect.Method

/**
 * The listener argument goes to UpdateTokenStatusDelegate and is reached later as delegate.
 * walletCode is kept only so it can be named in log lines.
 */
class ErrorReplacementListener(listener: VPUpdateTokenStatusListener, walletCode: VPSupportedWalletCode?) :
    UpdateTokenStatusDelegate(listener) {

    @JvmField
    var walletCode: VPSupportedWalletCode? = null

    /**
     * Everything in the companion is static state shared by every instance, and it is initialised
     * once when the class loads.
     */
    companion object {
        private var decodeCounter = 0
        private var decodeToggle = 1
        /**
         * Filled by initEncodedChars. When this is null, decode skips its per-character mapping
         * pass.
         */
        private var encodedChars: CharArray? = null
        private var flowCounter = 1
        private val logTag: String
        private var flowToggle = 0

        init {
            initEncodedChars()
            val out = arrayOfNulls<Any>(1)
            decode(intArrayOf(), "", true, out)
            // Interning lets every log line reuse one canonical tag instance.
            logTag = (out[0] as String).intern()
            // flowCounter starts at 1, so step is 48 and flowToggle starts at 48.
            val step = flowCounter + 47
            flowToggle = step % 128
            if (step % 2 != 0) {
                25 / 0
            }
        }

        @JvmStatic
        fun initEncodedChars() {
            encodedChars = charArrayOf()
        }

        // Rebuilds a string from the encoded character table: offset, length, shift and rotation come from params,
        // each character is transformed through reflectively resolved methods selected by the flag bytes.
        private fun decode(params: IntArray, flags: String?, reverse: Boolean, out: Array<Any?>) {
            // Nothing in this file writes decodeCounter, so it stays 0, step is always 3 and
            // decodeToggle becomes 3.
            val step = decodeCounter + 3
            decodeToggle = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            // ISO-8859-1 gives one byte per character, so bytes[index] lines up with chars[index].
            // Null flags skip the flag-driven pass.
            val bytes = flags?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            // params must hold at least four entries, in this order: start offset, output length,
            // shift and rotation.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = encodedChars
            val intType = Int::class.javaPrimitiveType

            // Each table character goes through a one-argument static method. The mapped copy then
            // replaces source, so the offset indexes the mapped table.
            if (source != null) {
                val size = source.size
                val mapped = CharArray(size)
                var i = 0
                while (i < size) {
                    val current = source[i]
                    val charValue = try {
                        val args = arrayOf<Any?>(current.code)
                        val cache = ReflectionCache.methodCache
                        // The resolved Method is stored under this key on first use and reused on
                        // every later call.
                        var method = cache[880768612]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            method = (ReflectionCache.loadClass(
                                if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
                                50 - uptimeMillis.compareTo(0L),
                                (5569 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>).getMethod("", intType)
                            cache[880768612] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause that Method.invoke wraps, so callers see the invoked
                        // method's own exception. The throwable itself is rethrown when it has no
                        // cause.
                        throw e.cause ?: e
                    }
                    mapped[i] = charValue
                    i++
                    decodeToggle = (decodeCounter + 9) % 128
                }
                source = mapped
            }

            var chars = CharArray(length)
            // offset + length must not exceed the table size, or System.arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(source, offset, chars, 0, length)

            if (bytes != null) {
                val result = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (true) {
                    val index = state.index
                    if (index >= length) {
                        chars = result
                        break
                    }
                    // decodeCounter is 0, so branch is 95, which is odd. Flag byte 1 therefore
                    // selects the method cached under -1498877757, and every other byte value
                    // selects the one under 1908585858.
                    val branch = decodeCounter + 95
                    decodeToggle = branch % 128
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
                                    View.resolveSize(0, 0),
                                    ImageFormat.getBitsPerPixel(0) + 50,
                                    (View.MeasureSpec.makeMeasureSpec(0, 0) + 5569).toChar()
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
                                val first = TextUtils.lastIndexOf("", '0', 0) + 1
                                val minVolume = AudioTrack.getMinVolume()
                                val minVolume1 = AudioTrack.getMinVolume()
                                method = (ReflectionCache.loadClass(
                                    first,
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 49,
                                    (5569 - (if (minVolume1 > 0.0f) 1 else if (minVolume1 == 0.0f) 0 else -1)).toChar()
                                ) as Class<*>).getMethod("", intType, intType)
                                cache[1908585858] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // This reads the current slot before state is advanced, which is why it comes
                    // before the call below.
                    previous = result[state.index]
                    // Passes state as both arguments. Nothing else inside this loop changes
                    // state.index, so the loop ends only if this call advances it.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ReflectionCache.methodCache
                        var method = cache[-2034608640]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ViewConfiguration.getPressedStateDuration() shr 16,
                                (ViewConfiguration.getScrollBarSize() shr 8) + 49,
                                (View.getDefaultSize(0, 0) + 5569).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[-2034608640] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Rotates left by rotation. For example, "abcde" with rotation 2 gives split 3: "ab"
            // moves to slots 3–4 and "cde" to slots 0–2, producing "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            // Writes the characters back to front into a new array. For example, "cdeab" becomes
            // "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (true) {
                    var index = state.index
                    if (index >= length) {
                        break
                    }
                    decodeToggle = (decodeCounter + 125) % 128
                    reversed[index] = chars[length - index - 1]
                    index++
                    state.index = index
                }
                chars = reversed
            }

            // Subtracts shift from each character code. For example, 'e' (101) with shift 3
            // becomes 'b' (98).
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
            // The caller reads the result back from out[0].
            out[0] = String(chars)
        }
    }

    /**
     * Both branches build the same error, so the parity of step never changes what the delegate
     * receives. A new error is mapped on every call.
     */
    private fun reportFailure(visaPushProvisioningInterface: VisaPushProvisioningInterface) {
        val step = flowToggle + 1
        flowCounter = step % 128
        val listener: VPUpdateTokenStatusListener
        val error: VPError
        if (step % 2 == 0) {
            listener = delegate
            error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMInvalidOperationInput, null)
        } else {
            listener = delegate
            error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMInvalidOperationInput, null)
        }
        // The wrapped listener always sees TLCMInvalidOperationInput, whatever the original
        // outcome was.
        listener.updateTokenStatusFailure(visaPushProvisioningInterface, error)

        flowCounter = (flowToggle + 1) % 128
    }

    init {
        // The constructor parameter shadows the property, so this. is required to store it.
        this.walletCode = walletCode
    }

    /**
     * A reported success is logged as replaced, then turned into the fixed failure.
     */
    override fun updateTokenStatusSuccess(visaPushProvisioningInterface: VisaPushProvisioningInterface) {
        flowCounter = (flowToggle + 69) % 128
        // Logging comes before forwarding, so the line is written even if the delegate throws. The
        // same walletCode name appears on both sides of the message.
        StringDecoder.printLine(
            (logTag) + " updateTokenStatus:  replaced success " +
                    " " + StringDecoder.getDecodedName(walletCode) +
                    "  with error  " + StringDecoder.getDecodedName(walletCode) + " " + VPErrorType.TLCMInvalidOperationInput.code + " " +
                    VPErrorType.TLCMInvalidOperationInput.description
        )
        reportFailure(visaPushProvisioningInterface)
        val step = flowToggle + 47
        flowCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * The incoming vPError goes only into the log line. The delegate receives the replacement
     * error, not this one.
     */
    override fun updateTokenStatusFailure(visaPushProvisioningInterface: VisaPushProvisioningInterface, vPError: VPError) {
        flowCounter = (flowToggle + 35) % 128
        // The log records the original code and description next to the replacement, which is the
        // only record of what was dropped.
        StringDecoder.printLine(
            (logTag) + " updateTokenStatus:  replaced error " +
                    " " + StringDecoder.getDecodedName(walletCode) +
                    " " + vPError.code +
                    " " + vPError.description +
                    "  with error  " + StringDecoder.getDecodedName(walletCode) + " " + VPErrorType.TLCMInvalidOperationInput.code + " " +
                    VPErrorType.TLCMInvalidOperationInput.description
        )
        // The replacement is forwarded after logging, the same way as in updateTokenStatusSuccess.
        reportFailure(visaPushProvisioningInterface)
        val step = flowToggle + 101
        flowCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }
}
