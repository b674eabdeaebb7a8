/*
 * Wraps a token-status listener so that both outcomes this class overrides reach the wrapped
 * delegate as a failure of type TLCMTokenStatusExists. updateTokenStatusFailure and
 * updateTokenStatusSuccess each log a line naming what was replaced, then call reportFailure,
 * which builds the error through PushProvisioningErrorMapper and hands it to the delegate. The
 * companion object holds the log tag and two counters, stateCounter and lastState, which every
 * method advances modulo 128. The tag is built once at class load, and initKeys must run first
 * because decode reads the keys and byte table it sets.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState7
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import java.lang.reflect.Method

/**
 * The delegate passed to the superclass receives every report, while walletCode is used only to
 * name the wallet in log lines.
 */
class ReplacingTokenStatusListener(listener: VPUpdateTokenStatusListener, walletCode: VPSupportedWalletCode?) : UpdateTokenStatusDelegate(listener) {
    /**
     * Nullable and exposed to Java as a plain field. It is filled from the constructor argument by
     * the init block at the end of the class.
     */
    @JvmField
    var walletCode: VPSupportedWalletCode? = null

    /**
     * Both branches make the same call, so the delegate gets the mapped TLCMTokenStatusExists
     * error whatever the parity of the counter. For example, with stateCounter at 0, lastState
     * becomes 119, and stateCounter then becomes (119 + 45) % 128 = 36.
     */
    private fun reportFailure(vpPushProvisioningInterface: VisaPushProvisioningInterface) {
        var index = (stateCounter + 119) % 128
        lastState = index
        if (index % 2 == 0) {
            delegate.updateTokenStatusFailure(vpPushProvisioningInterface, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMTokenStatusExists, null))
        } else {
            delegate.updateTokenStatusFailure(vpPushProvisioningInterface, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMTokenStatusExists, null))
        }
        index = (lastState + 45) % 128
        stateCounter = index
        if (index % 2 != 0) {
            val i = 30 / 0
        }
    }

    /**
     * The incoming error is read only for the log text, and its code and description are not
     * passed on. The wallet name is fetched twice with the same argument, so it appears on both
     * sides of the "replaced ... with" message.
     */
    override fun updateTokenStatusFailure(vpPushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) {
        stateCounter = (lastState + 61) % 128
        val t = TAG
        val decodedName = StringDecoder.getDecodedName(walletCode)
        val code = error.code
        val description = error.description
        val decodedName2 = StringDecoder.getDecodedName(walletCode)
        var tlcmTokenStatusExists = VPErrorType.TLCMTokenStatusExists
        StringDecoder.printLine(t + " updateTokenStatus:  replaced error  "
                + decodedName
                + " "
                + code
                + " "
                + description
                + "  with error  "
                + decodedName2
                + " "
                + tlcmTokenStatusExists.code
                + " "
                + tlcmTokenStatusExists.description)
        // The delegate sees the replacement error, never the original one.
        reportFailure(vpPushProvisioningInterface)
        stateCounter = (lastState + 93) % 128
    }

    /**
     * A successful update is also reported to the delegate as a failure, so a caller listening
     * through this wrapper can't tell success from the existing-status case.
     */
    override fun updateTokenStatusSuccess(vpPushProvisioningInterface: VisaPushProvisioningInterface) {
        stateCounter = (lastState + 121) % 128
        val t = TAG
        val decodedName = StringDecoder.getDecodedName(walletCode)
        val decodedName2 = StringDecoder.getDecodedName(walletCode)
        var tlcmTokenStatusExists = VPErrorType.TLCMTokenStatusExists
        StringDecoder.printLine(t + " updateTokenStatus:  replaced success  "
                + decodedName
                + "  with error  "
                + decodedName2
                + " "
                + tlcmTokenStatusExists.code
                + " "
                + tlcmTokenStatusExists.description)
        reportFailure(vpPushProvisioningInterface)
        lastState = (stateCounter + 117) % 128
    }

    /**
     * These fields are static, so the counters are shared by every instance and by both callbacks.
     */
    companion object {
        private var tempIndex = 0
        private var stepIndex = 1
        private var keyXor = 0
        private var keyBase = 0
        private var keyStep = 0
        private var encodedBytes: ByteArray? = null
        private var encodedShorts: ShortArray? = null
        private var stateCounter = 0
        private var lastState = 1
        /**
         * Assigned once in the companion init and interned, so every log line uses the same string
         * instance.
         */
        private val TAG: String

        // Rebuilds an obfuscated string from the encoded table, resolving helper methods reflectively.
        private fun decode(encodedLength: Int, shift: Short, mask: Byte, stepSeed: Int, offset: Int): String {
            // Carries position, current, previous and count between the first character and the
            // loop that builds the rest.
            val a = DecodeState7()
            val stringBuilder = StringBuilder()
            val intType = Int::class.javaPrimitiveType
            val base = keyBase
            // Method "d" applied to encodedLength and keyBase gives the length. A result of -1
            // means the length must instead be read from the encoded table further down.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = base
                args[0] = encodedLength
                val cache = ReflectionCache.methodCache
                // Resolved methods are cached under integer keys, so each reflective lookup runs
                // only once. The same key is used again below for the same "d"(int, int) method.
                var method = cache.get(1623483640)
                if (method == null) {
                    method = (ReflectionCache.loadClass(48 - AndroidCharacter.getMirror('0').code, KeyEvent.getDeadChar(0, 0) + 49,
                            (5569 - Color.blue(0)).toChar()) as Class<*>).getMethod("d", intType, intType)
                    cache.put(1623483640, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Rethrows the underlying cause, so callers see the exception raised inside the
                // invoked method rather than its reflective wrapper.
                throw e.cause ?: e
            }
            val fromBytes: Int
            // fromBytes is 1 only on the -1 path. It also shifts the start position by one further
            // down.
            if (length == -1) {
                tempIndex = (stepIndex + 31) % 128
                fromBytes = 1
            } else {
                fromBytes = 0
            }
            if (fromBytes != 0) {
                var bytes = encodedBytes
                if (bytes != null) {
                    tempIndex = (stepIndex + 5) % 128
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    // Each byte goes through method "j" into a new array. Only the local variable
                    // is replaced, and encodedBytes itself keeps its original contents.
                    for (index in 0 until size) {
                        stepIndex = (tempIndex + 25) % 128
                        val value = bytes[index]
                        val converted: Byte = try {
                            val args = arrayOf<Any?>(value.toInt())
                            val cache = ReflectionCache.methodCache
                            var method = cache.get(880679239)
                            if (method == null) {
                                val first = KeyEvent.getModifierMetaStateMask().toByte() + 1
                                val second = 49 - (ViewConfiguration.getTouchSlop() shr 8)
                                val uptimeMillis = SystemClock.uptimeMillis()
                                method = (ReflectionCache.loadClass(first, second,
                                        ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 5568).toChar()) as Class<*>)
                                        .getMethod("j", intType)
                                cache.put(880679239, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = converted
                    }
                    bytes = decoded
                }
                if (bytes != null) {
                    // This reads the unmodified field, not the converted copy made in the loop
                    // above.
                    val table = encodedBytes!!
                    val key = keyXor
                    val position: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = key
                        args[0] = offset
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(1623483640)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(Color.green(0), Color.blue(0) + 49,
                                    (5568 - ExpandableListView.getPackedPositionChild(0L)).toChar()) as Class<*>)
                                    .getMethod("d", intType, intType)
                            cache.put(1623483640, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The position comes from "d"(offset, keyXor). The stored byte and keyBase are
                    // each combined with the same 64-bit constant, and the sum is cut to a byte,
                    // so this length lies between -128 and 127.
                    length = ((table[position].toLong() xor 0x6d7ba5491139654dL).toInt().toByte()
                            + (keyBase.toLong() xor 0x6d7ba5491139654dL).toInt()).toByte().toInt()
                } else {
                    // Taken only when encodedBytes is null, which initKeys never leaves it as.
                    length = ((encodedShorts!![offset + (keyXor.toLong() xor 0x6d7ba5491139654dL).toInt()].toLong() xor 0x6d7ba5491139654dL).toInt().toShort()
                            + (keyBase.toLong() xor 0x6d7ba5491139654dL).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips all decoding, and the method returns an empty string.
            if (length > 0) {
                // The position starts at the far end of the segment, and the loop below walks it
                // backwards with position--.
                a.position = offset + length - 2 + (keyXor.toLong() xor 0x6d7ba5491139654dL).toInt() + fromBytes
                val step = keyStep
                // Method "f" takes the state, stepSeed, keyStep and the builder, fills a.current
                // with the first character and returns the builder, which gets that character
                // appended.
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = stringBuilder
                    args[2] = step
                    args[1] = stepSeed
                    args[0] = a
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(306792026)
                    if (method == null) {
                        val first = ViewConfiguration.getPressedStateDuration() shr 16
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.loadClass(first,
                                50 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 5569).toChar()) as Class<*>)
                                .getMethod("f", Any::class.java, intType, intType, Any::class.java)
                        cache.put(306792026, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(a.current)
                a.previous = a.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        val next = tempIndex + 5
                        stepIndex = next % 128
                        if (next % 2 == 0) {
                            decoded[index] = (bytes[index] / 7889080905509725517L).toInt().toByte()
                            index = index shr 1
                            continue
                        }
                        decoded[index] = (bytes[index].toLong() xor 0x6d7ba5491139654dL).toInt().toByte()
                        index++
                    }
                    bytes = decoded
                }
                // Chooses the byte table over the short table whenever the copied byte array
                // exists.
                val fromTable = if (bytes != null) 1 else 0
                a.count = 1
                // Each character is the previous character plus ((stored value + shift),
                // truncated, xor mask), so one wrong character shifts all the ones after it. For
                // example, previous 65 with (value + shift) equal to 2 and mask 0 gives 67.
                while (a.count < length) {
                    val next = stepIndex + 75
                    var counter = next % 128
                    tempIndex = counter
                    if (next % 2 != 0) {
                        throw NullPointerException()
                    }
                    // The byte and short branches differ only in the truncation width applied
                    // before the xor with mask.
                    if (fromTable != 0) {
                        counter += 109
                        stepIndex = counter % 128
                        val value = (encodedBytes!![a.position--].toLong() xor 0x6d7ba5491139654dL).toInt().toByte()
                        a.current = (a.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![a.position--].toLong() xor 0x6d7ba5491139654dL).toInt().toShort()
                        a.current = (a.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    stringBuilder.append(a.current)
                    a.previous = a.current
                    a.count++
                    tempIndex = (stepIndex + 3) % 128
                }
            }
            // Yields count characters, the first from "f" and the rest from the loop.
            return stringBuilder.toString()
        }

        @JvmStatic
        fun initKeys() {
            // Sets the three keys and the byte table. encodedShorts stays null, so decode always
            // takes its byte paths.
            keyXor = 572434657
            keyBase = 288974184
            keyStep = 1751594064
            encodedBytes = byteArrayOf(-78, 76, 71, -68, 126, -127, 88, 78, -79, -66, 75, 102, -98, 68, -73, -79, 86, -95, -71, 70, 95,
                    -66, -78, -76, 78, 69, 86, -98, -77, 76, 94, -96, 108, -88, 68, -73, -79, 86, -94, -68, 94, -80, -71,
                    86, 120, 77, -85, -122, 75, -70, 92, -66, 68, 79, 93, -110, 76, 67, 92, 77)
        }

        /**
         * Runs once when the class is first loaded, before any instance can log, so TAG is ready
         * for both callbacks.
         */
        init {
            initKeys()
            TAG = decode(23 - TextUtils.indexOf("", "", 0, 0),
                    (TextUtils.lastIndexOf("", '0', 0) + 1).toShort(),
                    (Color.rgb(0, 0, 0) + 16777216).toByte(),
                    -2036224202 - TextUtils.indexOf("", '0'),
                    Gravity.getAbsoluteGravity(0, 0) - 858246572).intern()
            // Seeds lastState from stateCounter, so the counters start from fixed values before
            // any callback changes them.
            lastState = (stateCounter + 111) % 128
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this block runs after the
     * null initializer above and leaves walletCode holding the constructor value.
     */
    init {
        this.walletCode = walletCode
    }
}
