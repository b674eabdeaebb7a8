/*
 * Wraps a provisioning listener so that each initialization callback, success or failure, reaches
 * the wrapped listener as an EmptyAppId failure. Both overrides log a line naming the original
 * result and the substitute, then call reportEmptyAppIdError, which builds the VPError from the
 * EmptyAppId type's own code and description. The companion's init block runs once per class load:
 * initConstants sets the three key values, then decodeString produces messagePrefix, which starts
 * every log line. The sequence counters are static, so all instances step the same values.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState5
import java.lang.reflect.Method

/** Reports every initialization result as an EmptyAppId failure. */
internal class EmptyAppIdListener(listener: VisaPushProvisioningListener) : DelegatingListener(listener) {
    /**
     * The fourth VPError argument is an empty detail string; the code and description come
     * straight from the EmptyAppId error type.
     */
    private fun reportEmptyAppIdError(provisioningInterface: VisaPushProvisioningInterface) {
        val errorType = VPErrorType.EmptyAppId
        listener.initializationFailure(provisioningInterface, VPError(errorType, errorType.code, errorType.description, ""))
        sequenceIndex = (sequenceState + 73) % 128
    }

    /**
     * The incoming error only feeds the log text, where its code and description are printed
     * before the EmptyAppId values; it is not forwarded.
     */
    override fun initializationFailure(provisioningInterface: VisaPushProvisioningInterface, error: VPError) {
        sequenceState = (sequenceIndex + 9) % 128
        StringDecoder.printLine(messagePrefix + "initialization: replaced error Google Pay/Samsung Pay " + error.code + ' ' + error.description + " with error Google Pay/Samsung Pay " + VPErrorType.EmptyAppId.code + ' ' + VPErrorType.EmptyAppId.description)
        reportEmptyAppIdError(provisioningInterface)
        sequenceIndex = (sequenceState + 51) % 128
        if (sequenceIndex % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * The success response is ignored; both branches log the same replacement line and report the
     * same EmptyAppId failure.
     */
    override fun initializationSuccess(provisioningInterface: VisaPushProvisioningInterface, response: VPInitResponse) {
        sequenceIndex = (sequenceState + 65) % 128
        if (sequenceIndex % 2 == 0) {
            StringDecoder.printLine(messagePrefix + "initialization: replaced success Google Pay/Samsung Pay  with error Google Pay/Samsung Pay " + VPErrorType.EmptyAppId.code + ' ' + VPErrorType.EmptyAppId.description)
            reportEmptyAppIdError(provisioningInterface)
        } else {
            StringDecoder.printLine(messagePrefix + "initialization: replaced success Google Pay/Samsung Pay  with error Google Pay/Samsung Pay " + VPErrorType.EmptyAppId.code + ' ' + VPErrorType.EmptyAppId.description)
            reportEmptyAppIdError(provisioningInterface)
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Counters stepped modulo 128 by decodeString and the callbacks; their sums decide which
         * side of each parity check runs.
         */
        private var decodeCounter = 0
        private var decodeBase = 1
        /**
         * These three start at zero and are read for every output char in decodeString, so
         * initConstants has to run before the first decode.
         */
        private var xorKey = 0L
        private var xorSeed = 0
        private var sequenceState = 1
        private var xorMask = '\u0000'
        private var sequenceIndex = 0
        /**
         * Assigned exactly once, in the init block below, and prepended to every log line of the
         * callbacks.
         */
        private val messagePrefix: String

        init {
            // Must come first because decodeString reads xorKey, xorSeed and xorMask.
            initConstants()
            // The mask and shift come from platform calls with fixed arguments; decodeString
            // applies the mask to the first key char and adds the shift to the third table char.
            val keyMask = Drawable.resolveOpacity(0, 0).toChar()
            val tableShift = ViewConfiguration.getScrollDefaultDelay() shr 16
            // A one-slot out array: decodeString returns nothing and stores its result at index 0.
            val results = arrayOfNulls<Any>(1)
            decodeString("", keyMask, tableShift, "", "", results)
            // The cast assumes decodeString stored a String; intern returns the pooled instance
            // for equal text.
            messagePrefix = (results[0] as String).intern()
            sequenceIndex = (sequenceState + 87) % 128
            if (sequenceIndex % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initConstants() {
            xorKey = 7936745281677969132L
            xorSeed = 141624371
            xorMask = '\u0433'
        }

        /** Decodes an obfuscated string and stores it in results[0]. */
        private fun decodeString(key: String?, keyMask: Char, tableShift: Int, table: String?, encoded: String?, results: Array<Any?>) {
            // Each nullable input becomes a char array, but key, table and encoded are later
            // dereferenced with !!, so a null for any of them ends in a NullPointerException
            // before any char is produced.
            val encodedChars = encoded?.toCharArray()
            val tableSource = if (table != null) {
                decodeCounter = (decodeBase + 105) % 128
                table.toCharArray()
            } else {
                null
            }
            val keySource = if (key != null) {
                val step = decodeBase + 99
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    key.toCharArray()
                    throw NullPointerException()
                }
                key.toCharArray()
            } else {
                null
            }
            val state = DecodeState5()
            // Work on copies so the in-place edits below leave the source arrays alone; the key
            // needs at least one char and the table at least three, or those edits throw
            // ArrayIndexOutOfBoundsException.
            val keyLength = keySource!!.size
            val keyChars = CharArray(keyLength)
            val tableLength = tableSource!!.size
            val tableChars = CharArray(tableLength)
            System.arraycopy(keySource, 0, keyChars, 0, keyLength)
            System.arraycopy(tableSource, 0, tableChars, 0, tableLength)
            keyChars[0] = (keyChars[0].code xor keyMask.code).toChar()
            tableChars[2] = (tableChars[2].code + tableShift).toChar()
            val outputLength = encodedChars!!.size
            val output = CharArray(outputLength)
            state.index = 0
            // One output char per encoded char; state.index is advanced only at the end of the
            // body, so every helper in between sees the same position.
            while (state.index < outputLength) {
                decodeBase = (decodeCounter + 3) % 128
                val cache = ByteTable.methodCache
                // Each helper method is fetched from the class ByteTable.invokeMixedMethod returns
                // and cached in ByteTable.methodCache under a fixed key, so getMethod runs once
                // per key; an InvocationTargetException is unwrapped to its cause before
                // rethrowing.
                val tableIndex = try {
                    var first = cache[-1662807287]
                    if (first == null) {
                        val trimmedLength = TextUtils.getTrimmedLength("")
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        first = (ByteTable.invokeMixedMethod(trimmedLength, (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 49, (5569 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()) as Class<*>)
                            .getMethod("", Any::class.java)
                        cache.put(-1662807287, first)
                    }
                    (first as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The second helper reads the same state and yields keyIndex, which picks the key
                // and table slots changed at the end of this pass.
                val keyIndex = try {
                    var second = cache[-2085509113]
                    if (second == null) {
                        val opacity = Drawable.resolveOpacity(0, 0)
                        val methodIndex = 49 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        second = (ByteTable.invokeMixedMethod(opacity, methodIndex, (5570 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()) as Class<*>)
                            .getMethod("", Any::class.java)
                        cache.put(-2085509113, second)
                    }
                    (second as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Key chars repeat with period four, e.g. index 6 uses keyChars[2]; a key shorter
                // than four chars throws once index % 4 reaches its length.
                val mixedKey = keyChars[state.index % 4].code * 32718
                val tableChar = tableChars[tableIndex]
                val intType = Int::class.javaPrimitiveType
                // The third helper's return value is dropped, so its effect reaches this loop only
                // through the state object it is given, such as state.value read below.
                try {
                    var third = cache[1814042405]
                    if (third == null) {
                        third = (ByteTable.invokeMixedMethod(KeyEvent.getDeadChar(0, 0), 49 - KeyEvent.normalizeMetaState(0), (((Process.getThreadPriority(0) + 20) shr 6) + 5569).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, intType, intType)
                        cache.put(1814042405, third)
                    }
                    (third as Method).invoke(null, state, mixedKey, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixedTable = keyChars[keyIndex].code * 32718
                val swapChar = tableChars[tableIndex]
                // The fourth helper returns a char that replaces tableChars[keyIndex], so later
                // passes see an altered table.
                val swapped = try {
                    var fourth = cache[-151523722]
                    if (fourth == null) {
                        val mirrorOffset = AndroidCharacter.getMirror('0').code - 48
                        val maxVolume = AudioTrack.getMaxVolume()
                        fourth = (ByteTable.invokeMixedMethod(mirrorOffset, (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 48, (5569 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()) as Class<*>)
                            .getMethod("", intType, intType)
                        cache.put(-151523722, fourth)
                    }
                    (fourth as Method).invoke(null, mixedTable, swapChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                tableChars[keyIndex] = swapped
                // keyChars[keyIndex] takes the value the helpers left in state, and that new char
                // is the one xored into this output position.
                keyChars[keyIndex] = state.value
                val valueChar = keyChars[keyIndex]
                val position = state.index
                // The key char, the encoded char and three constant terms are xored as Longs; the
                // final toInt().toChar() keeps the low 16 bits, so a result of 0x10041 becomes 'A'
                // (0x41).
                output[position] = (valueChar.code.toLong()
                    xor encodedChars[position].code.toLong()
                    xor (xorKey xor 0xb9efa08708710433uL.toLong())
                    xor (xorSeed.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toLong()
                    xor (xorMask.code.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toChar().code.toLong()).toInt().toChar()
                state.index = position + 1
            }
            val decoded = String(output)
            decodeCounter = (decodeBase + 111) % 128
            results[0] = decoded
        }
    }
}
