/*
 * Forwards token-details results to a wrapped listener and, through its companion factory, chooses
 * which listener to hand back for a given test scenario. The class passes each success and failure
 * callback straight to its delegate. `createListener` returns that plain wrapper when no scenario
 * is set or the scenario is not matched; otherwise it builds one of several scenario-specific
 * listeners. One scenario needs a string that the private `decode` routine rebuilds. It does this
 * by mapping a character table through reflectively resolved methods, then undoing a pairwise
 * table substitution. Those methods are resolved once and reused through
 * `ReflectionCache.methodCache`, keyed by fixed integers.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState3
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import java.lang.reflect.Method

/**
 * Open, so that scenario listeners can extend it and override one callback while the other still
 * reaches the delegate; the factory also returns it directly as the no-scenario default.
 */
open class TokenDetailsListenerWrapper(val delegate: VPTokenDetailsListener) : VPTokenDetailsListener {

    /**
     * Passes the service and response on unchanged, so the delegate sees exactly what the caller
     * received.
     */
    override fun getTokenDetailsSuccess(service: VisaPushProvisioningInterface, response: VPTokenDetailsResponse) {
        delegate.getTokenDetailsSuccess(service, response)
    }

    override fun getTokenDetailsFailure(service: VisaPushProvisioningInterface, error: VPError) {
        delegate.getTokenDetailsFailure(service, error)
    }

    // Chooses the listener that simulates the configured test scenario
    companion object ListenerFactory {

        /**
         * Source table for `decode`, which maps it character by character into a fresh array and
         * leaves this field itself untouched.
         */
        private val alphabet = charArrayOf()

        /**
         * Not used directly; `decode` passes it through the same mapping method as the table, and
         * the resulting character code becomes the grid width.
         */
        private val encodedWidth = '\u3c10'

        // Decodes an obfuscated string through a reflectively resolved digraph table and stores it in out[0]
        private fun decode(encoded: String, length: Int, offset: Byte, out: Array<Any?>) {
            // Indices up to `length - 1` are read from this array, so `length` must not exceed the
            // encoded string's length.
            val input = encoded.toCharArray()
            val state = DecodeState3()
            var table = alphabet
            val intClass = Int::class.javaPrimitiveType
            val decodedTable = CharArray(table.size)
            var tableIndex = 0
            // Maps every table character through the method cached under 881006940. The method is
            // resolved and stored only when the cache has no entry under that key, so later
            // characters and later calls reuse it.
            while (tableIndex < table.size) {
                val decodedChar = try {
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(881006940)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            Process.myTid() shr 22,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 49,
                            (View.resolveSizeAndState(0, 0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", intClass)
                        cache.put(881006940, method)
                    }
                    (method as Method).invoke(null, table[tableIndex].code) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflective wrapper exception so callers see the underlying
                    // error; a throwable with no cause is rethrown as is.
                    throw e.cause ?: e
                }
                decodedTable[tableIndex] = decodedChar
                tableIndex++
            }
            table = decodedTable

            // Shares key 881006940 with the table loop, so whichever block runs first populates
            // the cache and the other reuses that method.
            val width = try {
                val cache = ReflectionCache.methodCache
                var method = cache.get(881006940)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = (ReflectionCache.resolveClass(
                        1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        49 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        (KeyEvent.normalizeMetaState(0) + 5569).toChar()
                    ) as Class<*>).getMethod("", intClass)
                    cache.put(881006940, method)
                }
                ((method as Method).invoke(null, encodedWidth.code) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val result = CharArray(length)
            val pairedLength: Int
            // With an odd length the last character has no partner, so it is only shifted by
            // `offset`. For example, length 9 gives `pairedLength` 8 and `result[8] = input[8] -
            // offset`.
            if (length % 2 != 0) {
                pairedLength = length - 1
                result[pairedLength] = (input[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }

            // Walks the input two characters at a time. The position lives in `state.index`
            // because the reflective helpers receive `state` and read from it.
            if (pairedLength > 1) {
                state.index = 0
                while (true) {
                    var position = state.index
                    if (position >= pairedLength) {
                        break
                    }
                    val first = input[position]
                    state.firstChar = first
                    val second = input[position + 1]
                    state.secondChar = second
                    // An identical pair skips the table and each character is only shifted by
                    // `offset`. The local `position++` does not move `state.index`; the shared
                    // step at the end of the loop does.
                    if (first == second) {
                        result[position] = (first.code - offset).toChar()
                        position++
                        result[position] = (second.code - offset).toChar()
                    } else {
                        // Calls the helper cached under 1535502173 with `state` and `width`. Its
                        // result is compared with `state.secondColumn` to pick one of the three
                        // ways to rebuild the pair.
                        val cache = ReflectionCache.methodCache
                        val lookup = try {
                            var method = cache.get(1535502173)
                            if (method == null) {
                                val uptime = SystemClock.uptimeMillis()
                                val uptime1 = SystemClock.uptimeMillis()
                                method = (ReflectionCache.resolveClass(
                                    1 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                                    (if (uptime1 < 0L) -1 else if (uptime1 == 0L) 0 else 1) + 48,
                                    (5569 - View.getDefaultSize(0, 0)).toChar()
                                ) as Class<*>).getMethod(
                                    "",
                                    Any::class.java, Any::class.java, intClass,
                                    Any::class.java, Any::class.java, intClass,
                                    Any::class.java, Any::class.java, intClass,
                                    Any::class.java, Any::class.java, intClass,
                                    Any::class.java
                                )
                                cache.put(1535502173, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // On a match, a second helper (key -709142630) supplies the first table
                        // index, while the second index is computed directly. With `width` 5,
                        // `secondRow` 2 and `secondColumn` 3, that gives 2*5+3 = 13.
                        if (lookup == secondColumn) {
                            val firstIndex = try {
                                var method = cache.get(-709142630)
                                if (method == null) {
                                    val scale = TypedValue.complexToFloat(0)
                                    method = (ReflectionCache.resolveClass(
                                        Color.alpha(0),
                                        (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1) + 49,
                                        (View.MeasureSpec.makeMeasureSpec(0, 0) + 5569).toChar()
                                    ) as Class<*>).getMethod(
                                        "",
                                        Any::class.java, Any::class.java, intClass, intClass,
                                        Any::class.java, Any::class.java, intClass, intClass,
                                        Any::class.java, intClass, Any::class.java
                                    )
                                    cache.put(-709142630, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, width, width,
                                    state, state, width, width,
                                    state, width, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            val pairStart = state.index
                            result[pairStart] = table[firstIndex]
                            result[pairStart + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Pairs in the same row move each column one step left with
                            // wraparound. Adding `width` before subtracting keeps the value
                            // non-negative: with `width` 5, column 0 becomes 4 and column 3
                            // becomes 2.
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + width - 1) % width
                                val firstColumn = state.firstColumn
                                state.secondColumn = (secondColumn + width - 1) % width
                                val shiftedSecondColumn = state.secondColumn
                                val pairStart = state.index
                                result[pairStart] = table[firstRow * width + firstColumn]
                                result[pairStart + 1] = table[secondRow * width + shiftedSecondColumn]
                            } else {
                                val secondIndex = secondRow * width + state.firstColumn
                                val pairStart = state.index
                                result[pairStart] = table[firstRow * width + secondColumn]
                                result[pairStart + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Advances by a full pair whichever branch ran. Because the loop stops at
                    // `pairedLength`, a trailing odd character is never read as the start of a
                    // pair.
                    state.index += 2
                }
            }

            // Every output character, including shifted pairs and any trailing odd one, is XORed
            // with the same fixed mask as the last step.
            for (i in 0 until length) {
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            // Returns the text through the first slot of `out`, so callers must pass an array of
            // at least one element.
            out[0] = String(result)
        }

        /**
         * Returns the listener that either forwards results unchanged or simulates the requested
         * scenario, always built around the caller's `listener`.
         */
        fun createListener(
            scenario: VPTestScenario?, listener: VPTokenDetailsListener, walletCode: VPSupportedWalletCode
        ): VPTokenDetailsListener {
            if (scenario == null) {
                return TokenDetailsListenerWrapper(listener)
            }

            // Logged only for a non-null scenario; a null scenario returns earlier without output.
            StringDecoder.printLine("[TestScenario: $scenario] is initialized")
            when (scenario) {
                // Each of the four failure scenarios maps to its own listener class, constructed
                // with the caller's listener and wallet code.
                VPTestScenario.GetTokenDetailsFailedWithFeatureNotFound -> {
                    return FeatureNotSupportedListener(
                        listener, walletCode
                    )
                }
                VPTestScenario.GetTokenDetailsFailedWithUnsupportedWallet -> {
                    return UnsupportedWalletListener(
                        listener, walletCode
                    )
                }
                VPTestScenario.GetTokenDetailsFailedWithTLCMTokenNotFound -> {
                    return TokenNotFoundResponder(
                        listener, walletCode
                    )
                }
                VPTestScenario.GetTokenDetailsFailedWithTLCMDetailsNotFoundInPaySdk -> {
                    return DetailsNotFoundResponder(
                        listener, walletCode
                    )
                }
                // The suspend-status case decodes a string at runtime from a computed length and
                // byte offset. It reads it back from `decoded[0]` and interns it to get the pooled
                // instance, then passes it as the third constructor argument.
                VPTestScenario.GetTokenDetailsSuccessfulWithSuspendStatus -> {
                    val decoded = arrayOfNulls<Any>(1)
                    decode(
                        "",
                        (Process.myPid() shr 22) + 9,
                        (126 - ExpandableListView.getPackedPositionType(0L)).toByte(),
                        decoded
                    )
                    return TokenDetailsReplacer(
                        listener, walletCode, (decoded[0] as String).intern()
                    )
                }
                // These four scenarios all use the two-argument form of `TokenDetailsReplacer`.
                VPTestScenario.GetTokenDetailsSuccessful, VPTestScenario.UpdateTokenStatusSuccessful, VPTestScenario.UpdateTokenStatusFailedWithInvalidOperationReason, VPTestScenario.UpdateTokenStatusFailedWithTokenAlreadyExists -> {
                    return TokenDetailsReplacer(
                        listener, walletCode
                    )
                }
                else -> {
                    // Any other scenario behaves like a null scenario, plain forwarding, except
                    // that it has already been logged.
                    return TokenDetailsListenerWrapper(listener)
                }
            }
        }
    }

}
