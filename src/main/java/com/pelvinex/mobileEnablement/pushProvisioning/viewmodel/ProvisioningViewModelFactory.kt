/*
 * Builds the Samsung Pay push view model for the lifecycle framework. create passes the
 * application, the SamsungPayProvisioner and the optional ServiceNavigator to
 * SamsungPayPushViewModel when the requested class matches. For any other class it throws an
 * IllegalArgumentException whose message decodeString produces. decodeString first maps a
 * character table and a stored width through one reflectively loaded method to form a substitution
 * grid. It then works through its input two chars at a time in a Playfair-style digraph scheme,
 * with reflective helpers locating each pair in the grid. A final XOR pass finishes the output.
 * Every instance shares the counters in the companion object.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.viewmodel

import android.app.Application
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState3
import com.pelvinex.mobileEnablement.pushProvisioning.ui.ServiceNavigator
import com.pelvinex.mobileEnablement.pushProvisioning.flow.SamsungPayPushViewModel
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The factory only stores these three values and hands them unchanged to each view model it
 * creates.
 */
class ProvisioningViewModelFactory(
    private val application: Application,
    private val sessionManager: SamsungPayProvisioner,
    private val pushTokenStore: ServiceNavigator?
) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // With createCounterA at its initial 1, this sets createCounterB to 82; the counter plays
        // no part in choosing the result.
        createCounterB = (createCounterA + 81) % 128

        // The check also passes when modelClass is a supertype such as ViewModel, which then
        // receives a SamsungPayPushViewModel.
        if (modelClass.isAssignableFrom(SamsungPayPushViewModel::class.java)) {
            val viewModel = SamsungPayPushViewModel(application, sessionManager, pushTokenStore)
            createCounterA = (createCounterB + 57) % 128
            return viewModel as T
        }

        // MeasureSpec.getSize(0) is 0 and the sign of convertQuartSecToDecDegrees(0) is 0, so
        // decodeString is asked for 23 chars with shift 41.
        throw IllegalArgumentException(decodeString("", View.MeasureSpec.getSize(0) + 23, (CdmaCellLocation.convertQuartSecToDecDegrees(0).sign.toInt() + 41).toByte()).intern())
    }

    companion object {
        // Rolling counters updated on every decode and create call
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var createCounterA = 1
        private var createCounterB = 0
        private val alphabet = charArrayOf()
        /**
         * Raw value that decodeString passes through the grid-mapping method to get the grid's row
         * width.
         */
        private val encodedGridWidth = '\u3c17'

        /**
         * encoded is the digraph input, length the number of output chars, and shift the amount
         * subtracted from chars that bypass the grid.
         */
        private fun decodeString(encoded: String, length: Int, shift: Byte): String {
            val input = encoded.toCharArray()
            val state = DecodeState3()
            var grid = alphabet
            val intType = Int::class.java

            // Decode the substitution grid character by character
            val start = decodeCounterA + 75
            decodeCounterB = start % 128
            val gridLength = grid.size
            val decodedGrid = CharArray(gridLength)
            // The counter's parity sets the starting position; on the first call decodeCounterA is
            // 0, so start is 75 (odd) and mapping begins at 0.
            var pos = if (start % 2 == 0) 1 else 0
            while (pos < gridLength) {
                val step = decodeCounterB + 93
                decodeCounterA = step % 128
                // Both branches share cache key 881006940, so the grid chars and the width all
                // come from one single-argument method.
                if (step % 2 != 0) {
                    decodedGrid[pos] = try {
                        val cache = ReflectionCache.cache
                        var method = cache[881006940]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ViewConfiguration.getLongPressTimeout() shr 16,
                                49 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                (-16771647 - Color.rgb(0, 0, 0)).toChar()
                            ) as Class<*>).getMethod("", intType)
                            cache[881006940] = method
                        }
                        (method as Method).invoke(null, grid[pos].code) as Char
                    } catch (e: Throwable) {
                        // Unwraps the reflection wrapper so the target method's own exception
                        // propagates.
                        throw e.cause ?: e
                    }
                    pos--
                    continue
                }
                decodedGrid[pos] = try {
                    val cache = ReflectionCache.cache
                    var method = cache[881006940]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionForChild(0, 0).sign + 1,
                            50 - AudioTrack.getMaxVolume().sign.toInt(),
                            (5568 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>).getMethod("", intType)
                        cache[881006940] = method
                    }
                    (method as Method).invoke(null, grid[pos].code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pos++
            }
            grid = decodedGrid

            // The width used for row/column arithmetic comes from the same mapping as the grid
            // chars.
            val gridWidth = try {
                val cache = ReflectionCache.cache
                var method = cache[881006940]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        ViewConfiguration.getPressedStateDuration() shr 16,
                        TextUtils.indexOf("", "", 0, 0) + 49,
                        (MotionEvent.axisFromString("") + 5570).toChar()
                    ) as Class<*>).getMethod("", intType)
                    cache[881006940] = method
                }
                ((method as Method).invoke(null, encodedGridWidth.code) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val output = CharArray(length)
            val pairEnd: Int
            // An odd length leaves one trailing char with no partner; it is only shifted. With
            // length 5, pairEnd is 4 and output[4] = input[4] − shift.
            if (length % 2 != 0) {
                pairEnd = length - 1
                output[pairEnd] = (input[pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }

            // Substitute the input two characters at a time through the grid
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    val current = state.index
                    val first = input[current]
                    state.firstChar = first
                    val second = input[current + 1]
                    state.secondChar = second
                    // A pair of identical chars skips the grid: with shift 41, two 'R' (82) both
                    // become ')' (41).
                    if (first == second) {
                        output[current] = (first.code - shift).toChar()
                        output[current + 1] = (second.code - shift).toChar()
                        decodeCounterA = (decodeCounterB + 85) % 128
                    } else {
                        // The branches below read firstRow, secondRow, firstColumn and
                        // secondColumn from state, and nothing in this function sets them before
                        // this call. The call receives state and gridWidth repeatedly and returns
                        // an int that is compared against state.secondColumn.
                        val column = try {
                            val cache = ReflectionCache.cache
                            var method = cache[1535502173]
                            if (method == null) {
                                val loaded = ReflectionCache.loadClass(
                                    -1 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                                    49 - KeyEvent.normalizeMetaState(0),
                                    (((Process.getThreadPriority(0) + 20) shr 6) + 5569).toChar()
                                ) as Class<*>
                                val types = arrayOf<Class<*>>(
                                    Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java,
                                    intType, Any::class.java, Any::class.java, intType, Any::class.java,
                                    Any::class.java, intType, Any::class.java
                                )
                                method = loaded.getMethod("", *types)
                                cache[1535502173] = method
                            }
                            (method as Method).invoke(
                                null, state, state, gridWidth, state, state, gridWidth, state, state,
                                gridWidth, state, state, gridWidth, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // When that int equals the second char's column, a second helper supplies
                        // the first output's grid index.
                        if (column == secondColumn) {
                            decodeCounterA = (decodeCounterB + 117) % 128
                            val firstIndex = try {
                                val cache = ReflectionCache.cache
                                var method = cache[-709142630]
                                if (method == null) {
                                    val loaded = ReflectionCache.loadClass(
                                        ViewConfiguration.getScrollBarFadeDuration() shr 16,
                                        97 - AndroidCharacter.getMirror('0').code,
                                        (5569 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                                    ) as Class<*>
                                    val types = arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                        Any::class.java, intType, intType, Any::class.java, intType,
                                        Any::class.java
                                    )
                                    method = loaded.getMethod("", *types)
                                    cache[-709142630] = method
                                }
                                (method as Method).invoke(
                                    null, state, state, gridWidth, gridWidth, state, state, gridWidth,
                                    gridWidth, state, gridWidth, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Flattens row and column into a grid index: width 5, row 2, column 3
                            // gives 13.
                            val secondIndex = state.secondRow * gridWidth + state.secondColumn
                            val target = state.index
                            output[target] = grid[firstIndex]
                            output[target + 1] = grid[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // When both chars share a row, each column moves one step left with
                            // wraparound: with width 5, column 0 becomes (0 + 5 − 1) % 5 = 4.
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth
                                val firstColumn = state.firstColumn
                                state.secondColumn = (secondColumn + gridWidth - 1) % gridWidth
                                val shiftedSecondColumn = state.secondColumn
                                val target = state.index
                                output[target] = grid[firstRow * gridWidth + firstColumn]
                                output[target + 1] = grid[secondRow * gridWidth + shiftedSecondColumn]
                            } else {
                                // Otherwise each char keeps its own row and takes the other char's
                                // column. With width 5, (1,2) and (3,4) yield indices 1·5+4 = 9
                                // and 3·5+2 = 17.
                                val secondIndex = secondRow * gridWidth + state.firstColumn
                                val target = state.index
                                output[target] = grid[firstRow * gridWidth + secondColumn]
                                output[target + 1] = grid[secondIndex]
                            }
                        }
                    }
                    // Each iteration consumes exactly one pair, so index stays even and stops at
                    // pairEnd.
                    state.index += 2
                }
            }

            // Final pass XORs each output char with one of two constants, chosen by counter
            // parity.
            var index = 0
            while (index < length) {
                val step = decodeCounterB + 81
                decodeCounterA = step % 128
                if (step % 2 != 0) {
                    // XOR with a fixed constant undoes itself, so applying the same constant twice
                    // restores the char.
                    output[index] = (output[index].code xor 0x795d).toChar()
                    index += 124
                    continue
                }
                output[index] = (output[index].code xor 0x359a).toChar()
                index++
            }
            return String(output)
        }
    }

}
