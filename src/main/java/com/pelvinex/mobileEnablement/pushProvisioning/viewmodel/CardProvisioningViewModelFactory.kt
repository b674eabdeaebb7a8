/*
 * Builds the Google Pay provisioning presenter for the lifecycle framework. create checks the
 * requested class against GooglePayProvisioningPresenter and, on a match, constructs it from the
 * factory's constructor values plus an encrypt-payload service from ServiceFactory and a
 * dispatcher from DispatcherProvider. Any other class gets an IllegalArgumentException whose
 * message decodeChars produces. decodeChars runs in stages: it maps a character table through a
 * reflectively loaded method and copies a slice of it. It then chains each character with the one
 * before it, and may rotate, reverse and shift the result. Its counters live in the companion
 * object, so every factory instance shares them.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.viewmodel

import android.app.Application
import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.api.GoogleEncryptPayloadService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.ui.ActivityNavigator
import com.pelvinex.mobileEnablement.pushProvisioning.flow.GooglePayProvisioningPresenter
import com.pelvinex.mobileEnablement.pushProvisioning.w.SamsungPayGateway
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method
import kotlin.math.sign
import unnamed.DispatcherProvider

/**
 * Holds everything the presenter constructor needs besides the service and dispatcher;
 * walletThemeId and shouldAvoidDelays are declared var but are only read, in create.
 */
class CardProvisioningViewModelFactory(
    private val application: Application,
    private val transactionSessionManager: TokenProvisioner,
    private val samsungPayRepository: SamsungPayGateway,
    private val cardInformation: PushProvisioningModels.CardInformation,
    private val pushTokenListener: ActivityNavigator?,
    private var walletThemeId: String,
    private var shouldAvoidDelays: Boolean

) : ViewModelProvider.AndroidViewModelFactory(application){
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // createCounterA starts at 1 and nothing in this class writes it, so next is 32,
        // createCounterB becomes 32 and the throwing branch below is skipped.
        val next = createCounterA + 31
        createCounterB = next % 128
        if (next % 2 != 0) {
            modelClass.isAssignableFrom(GooglePayProvisioningPresenter::class.java)
            throw NullPointerException()
        }
        // isAssignableFrom is true when modelClass is GooglePayProvisioningPresenter or one of its
        // supertypes, so a request for ViewModel itself also receives a presenter.
        if (modelClass.isAssignableFrom(GooglePayProvisioningPresenter::class.java)) {
            val presenter = GooglePayProvisioningPresenter(
                application,
                cardInformation,
                transactionSessionManager,
                ServiceFactory.instance.createService(ServiceType.GOOGLE_ENCRYPT_PAYLOAD) as GoogleEncryptPayloadService,
                DispatcherProvider.dispatcher(),
                samsungPayRepository,
                pushTokenListener,
                walletThemeId,
                shouldAvoidDelays
                                                           )
            // Only updates the shared counter ((1 + 111) % 128 = 112); the value is not used to
            // build the result.
            createCounterB = (createCounterA + 111) % 128
            return presenter as T
        } else {
            // The message comes from decodeChars and is interned, so equal messages share one
            // String instance.
            throw IllegalArgumentException(decodeChars(intArrayOf(), "", true).intern())
        }
    }

    companion object {
        // Rolling counters updated on every decode and create call
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var createCounterB = 0
        private var createCounterA = 1
        /**
         * Source table that decodeChars maps character by character before slicing out its output.
         */
        private val alphabet = charArrayOf()

        /**
         * key[0] is the start offset into the mapped table, key[1] the output length, key[2] a
         * value subtracted from every char, and key[3] a rotation amount. encoded supplies one
         * flag byte per output char, and reverse flips the final order.
         */
        private fun decodeChars(key: IntArray, encoded: String, reverse: Boolean): String {
            // ISO-8859-1 encodes each char 0–255 as exactly one byte, so flags[i] lines up with
            // output position i.
            val flags = encoded.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            val offset = key[0]
            val count = key[1]
            val shift = key[2]
            val rotation = key[3]
            var grid = alphabet
            val intType = Int::class.java

            // Decode the source alphabet character by character
            decodeCounterB = (decodeCounterA + 33) % 128
            val gridLength = grid.size
            val decodedGrid = CharArray(gridLength)
            var pos = 0
            while (pos < gridLength) {
                val step = decodeCounterA + 13
                decodeCounterB = step % 128
                // Counter parity picks a branch, but both branches use cache key 880768612, so
                // whichever runs first stores the Method and the other reuses it.
                if (step % 2 == 0) {
                    decodedGrid[pos] = try {
                        val cache = ReflectionCache.cache
                        var method = cache[880768612]
                        // The method is looked up by reflection only on a cache miss; later calls
                        // take the stored Method directly.
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                View.combineMeasuredStates(0, 0),
                                KeyEvent.getDeadChar(0, 0) + 49,
                                (TextUtils.getOffsetBefore("", 0) + 5569).toChar()
                            ) as Class<*>).getMethod("", intType)
                            cache[880768612] = method
                        }
                        (method as Method).invoke(null, grid[pos].code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures in InvocationTargetException; rethrowing the
                        // cause lets callers see the exception the target method raised.
                        throw e.cause ?: e
                    }
                } else {
                    decodedGrid[pos] = try {
                        val cache = ReflectionCache.cache
                        var method = cache[880768612]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ViewConfiguration.getLongPressTimeout() shr 16,
                                48 - ImageFormat.getBitsPerPixel(0),
                                (5569 - View.resolveSizeAndState(0, 0, 0)).toChar()
                            ) as Class<*>).getMethod("", intType)
                            cache[880768612] = method
                        }
                        (method as Method).invoke(null, grid[pos].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pos++
                }
            }
            grid = decodedGrid

            var chars = CharArray(count)
            // Takes key[1] chars starting at key[0]; System.arraycopy throws
            // IndexOutOfBoundsException if offset plus count runs past the mapped table.
            System.arraycopy(grid, offset, chars, 0, count)

            // Chain each character with the previously decoded one
            decodeCounterA = (decodeCounterB + 101) % 128
            val decoded = CharArray(count)
            state.index = 0
            // The first char is combined with code 0, because no earlier decoded char exists yet.
            var previous = '\u0000'
            while (state.index < count) {
                val current = state.index
                decodeCounterA = (decodeCounterB + 99) % 128
                // A flag byte of exactly 1 selects method -1498877757, and any other byte selects
                // 1908585858. Both receive the current source char code and the previous decoded
                // char code.
                if (flags[current].toInt() == 1) {
                    decoded[current] = try {
                        val cache = ReflectionCache.cache
                        var method = cache[-1498877757]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                Color.green(0),
                                ViewConfiguration.getZoomControlsTimeout().sign + 48,
                                (5569 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                            ) as Class<*>).getMethod("", intType, intType)
                            cache[-1498877757] = method
                        }
                        (method as Method).invoke(null, chars[current].code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    decoded[current] = try {
                        val cache = ReflectionCache.cache
                        var method = cache[1908585858]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionForGroup(0).sign,
                                TypedValue.complexToFloat(0).sign.toInt() + 49,
                                (View.MeasureSpec.getMode(0) + 5569).toChar()
                            ) as Class<*>).getMethod("", intType, intType)
                            cache[1908585858] = method
                        }
                        (method as Method).invoke(null, chars[current].code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // previous takes the decoded output, not the source char, so each result depends
                // on every char decoded before it.
                previous = decoded[state.index]
                try {
                    val cache = ReflectionCache.cache
                    var method = cache[-2034608640]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ViewConfiguration.getLongPressTimeout() shr 16,
                            49 - Color.red(0),
                            (5569 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-2034608640] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = decoded

            // A rotation of 0 or less leaves the order unchanged.
            if (rotation > 0) {
                val step = decodeCounterA + 59
                decodeCounterB = step % 128
                if (step % 2 == 0) {
                    val copy = CharArray(count)
                    System.arraycopy(chars, 1, copy, 1, count)
                    System.arraycopy(copy, 0, chars, count % rotation, rotation)
                    System.arraycopy(copy, rotation, chars, 0, count * rotation)
                } else {
                    // Moves the first rotation chars to the end: with count 5 and rotation 2,
                    // "abcde" gives split 3, "ab" lands at positions 3–4 and "cde" at 0–2, so the
                    // result is "cdeab".
                    val copy = CharArray(count)
                    System.arraycopy(chars, 0, copy, 0, count)
                    val split = count - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
            }

            if (reverse) {
                // Builds a mirrored copy: with count 3, "abc" becomes "cba".
                val reversed = CharArray(count)
                state.index = 0
                while (state.index < count) {
                    val current = state.index
                    reversed[current] = chars[count - current - 1]
                    state.index = current + 1
                    decodeCounterB = (decodeCounterA + 105) % 128
                }
                chars = reversed
            }

            if (shift > 0) {
                state.index = 0
                while (state.index < count) {
                    val current = state.index
                    decodeCounterB = (decodeCounterA + 11) % 128
                    // Subtracts key[2], the same value as shift; with shift 3, 'd' (100) becomes
                    // 'a' (97).
                    chars[current] = (chars[current].code - key[2]).toChar()
                    state.index = current + 1
                }
            }

            val result = String(chars)
            val step = decodeCounterA + 1
            decodeCounterB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }
    }
}
