/*
 * A coroutine exception handler that drops cancellation and IO failures and logs the stack trace
 * of any other exception. It then hands the exception to the error callback, or else to the
 * listener together with the provisioning interface. Both of those paths finish by sending the
 * exception to EventLogger through reportCrash. In the other cases only a message built by decode
 * is logged. decode builds a string from the alphabet table through methods loaded by reflection
 * and cached in ReflectionCache, then applies the mask, rotation, reversal and shift steps to it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.coroutines

import android.graphics.Color
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import com.appsflyer.internal.l
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ErrorCallback
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.EventLogger
import com.pelvinex.mobileEnablement.pushProvisioning.encoding.DecodeState
import com.pelvinex.mobileFoundation.dataProvider.Logger
import unnamed.BitUtils
import unnamed.Logger3
import unnamed.ThrowableFormatter

import java.io.IOException
import java.lang.reflect.Method
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

/**
 * All three collaborators are optional, and the ones that are set decide which branch
 * handleException takes.
 */
internal class CrashReportingHandler(
    private val errorCallback: ErrorCallback? = null,
    private val listener: VisaPushProvisioningListener? = null,
    private val provisioningInterface: VisaPushProvisioningInterface? = null
) :
    CoroutineExceptionHandler {
    /**
     * Returning the standard key makes this object the exception handler element of any context it
     * is added to.
     */
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler.Key

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cancellation is the normal way coroutines stop, so it is not reported as a crash.
        if (exception is CancellationException) {
            return
        }

        // IO failures end here, with no log, callback or report.
        if (exception is IOException) {
            return
        }
        // The stack trace is logged before any branching, so every exception that is not dropped
        // is logged once.
        BitUtils.logPrefixed("SDK_CRASH_LOG -> ", ThrowableFormatter.formatStackTrace(exception), Logger)

        // The callback takes priority: when it is set, the listener is never told, even if it is
        // also set.
        if (errorCallback != null) {
            errorCallback.onError(exception)
            reportCrash(exception)
            return
        }

        if (listener != null) {
            // The listener can only be told when there is an interface to pass with the failure
            // mapped by ProvisioningErrorMapper.
            if (provisioningInterface != null) {
                listener.cardProvisioningFailure(
                    provisioningInterface,
                    ProvisioningErrorMapper.map(exception)
                )
                reportCrash(exception)
                return
            }
            // A listener with no interface gets no call, and a decoded message is logged in its
            // place.
            val out = arrayOfNulls<Any>(1)
            decode(intArrayOf(), "", false, out)
            l.e((out[0] as String).intern())
            return
        }

        // With neither a callback nor a listener, the handler only logs a decoded message.
        val out = arrayOfNulls<Any>(1)
        decode(intArrayOf(), "", false, out)
        Logger3.log((out[0] as String).intern())
    }

    /**
     * Sends the shared EventLogger instance, the exception's string form and its formatted trace
     * to EventLogger.dispatch, along with the instance's identity hash.
     */
    private fun reportCrash(exception: Throwable) {
        val event = EventLogger.instance
        EventLogger.dispatch(
            arrayOf<Any?>(event, exception.toString(), ThrowableFormatter.formatStackTrace(exception)),
            -759817893,
            759817895,
            System.identityHashCode(event)
        )
    }

    companion object {
        /**
         * Source table that decode maps and then slices with the offset and length from its keys.
         */
        private val alphabet = charArrayOf()

        // Builds a string from the alphabet: maps each char, applies the mask, then rotates, reverses and shifts it
        private fun decode(keys: IntArray, mask: String?, reverse: Boolean, out: Array<Any?>) {
            // ISO_8859_1 gives one byte per mask character, so the byte at each index chooses the
            // transform for the character at that index.
            val maskBytes = mask?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            // The keys are read in the order offset, length, shift, rotation.
            val offset = keys[0]
            val length = keys[1]
            val shift = keys[2]
            val rotation = keys[3]
            val intType = Int::class.javaPrimitiveType
            try {
                var source = alphabet
                val mapped = CharArray(source.size)
                for (i in source.indices) {
                    // Each lookup is cached under a fixed key, so the reflective class and method
                    // load happens only on the first miss.
                    var method = ReflectionCache.methodCache[880768612]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            -16777216 - Color.rgb(0, 0, 0),
                            48 - TextUtils.lastIndexOf("", '0'),
                            (5568 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        ) as Class<*>).getMethod("", intType)
                        ReflectionCache.methodCache[880768612] = method
                    }
                    mapped[i] = (method as Method).invoke(null, source[i].code) as Char
                }
                source = mapped

                var chars = CharArray(length)
                // Only the length characters starting at offset are kept for the later steps.
                System.arraycopy(source, offset, chars, 0, length)
                if (maskBytes != null) {
                    val masked = CharArray(length)
                    state.index = 0
                    var previous = '\u0000'
                    // Each output character is computed from the current input character and the
                    // previous output character.
                    while (state.index < length) {
                        val index = state.index
                        val current = chars[index]
                        if (maskBytes[index].toInt() == 1) {
                            var method = ReflectionCache.methodCache[-1498877757]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    View.resolveSize(0, 0),
                                    49 - TextUtils.getOffsetAfter("", 0),
                                    (AndroidCharacter.getMirror('0').code + 5521).toChar()
                                ) as Class<*>).getMethod("", intType, intType)
                                ReflectionCache.methodCache[-1498877757] = method
                            }
                            masked[index] = (method as Method).invoke(null, current.code, previous.code) as Char
                        } else {
                            var method = ReflectionCache.methodCache[1908585858]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    ViewConfiguration.getScrollBarFadeDuration() shr 16,
                                    (ViewConfiguration.getEdgeSlop() shr 16) + 49,
                                    ((ViewConfiguration.getScrollBarSize() shr 8) + 5569).toChar()
                                ) as Class<*>).getMethod("", intType, intType)
                                ReflectionCache.methodCache[1908585858] = method
                            }
                            masked[index] = (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                        // The result just written becomes the input for the next character, so the
                        // chain carries forward.
                        previous = masked[state.index]
                        var advance = ReflectionCache.methodCache[-2034608640]
                        if (advance == null) {
                            advance = (ReflectionCache.loadClass(
                                ViewConfiguration.getScrollDefaultDelay() shr 16,
                                ((Process.getThreadPriority(0) + 20) shr 6) + 49,
                                (Color.green(0) + 5569).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-2034608640] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    }
                    chars = masked
                }
                // This rotates the characters left by rotation places: with "abcde" and a rotation
                // of 2, split is 3, and the result is "cdeab".
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                // Reversal uses state.index as its counter, so the index is reset first.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        reversed[state.index] = chars[length - state.index - 1]
                        state.index++
                    }
                    chars = reversed
                }
                if (shift > 0) {
                    state.index = 0
                    while (state.index < length) {
                        // The shift lowers each character code by a fixed amount, so a shift of 1
                        // turns 'b' into 'a'.
                        chars[state.index] = chars[state.index] - shift
                        state.index++
                    }
                }
                out[0] = String(chars)
            } catch (throwable: Throwable) {
                // Rethrowing the cause, when there is one, surfaces the error raised inside an
                // invoked method instead of the reflection wrapper around it.
                throw throwable.cause ?: throwable
            }
        }
    }
}
