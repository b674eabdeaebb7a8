/*
 * Handles exceptions that escape provisioning coroutines. Cancellations and I/O failures are
 * dropped. Any other throwable is logged with its formatted stack trace and passed to the first
 * available sink, which is the error callback or else the listener paired with the provisioning
 * interface, followed by an analytics report. With no usable sink it throws, taking the message
 * from decode, which builds a string by transforming a shared char table through reflectively
 * loaded, cached methods.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.dispatch

import android.graphics.Color
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.SdkErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.failure.ErrorListener
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.io.IOException
import java.lang.reflect.Method
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import unnamed.ContextExceptionHandler
import unnamed.StackTraceFormatter

class ProvisioningExceptionHandler(private val errorCallback: ErrorListener? = null, private val listener: VisaPushProvisioningListener? = null,
                                   private val provisioningInterface: VisaPushProvisioningInterface? = null) : ContextExceptionHandler {

    companion object {
        private val encodedChars = charArrayOf()

        // Rebuilds an obfuscated string from the shared char table: per-char transform,
        // optional masking pass, rotation, reversal and subtraction of params[2].
        private fun decode(params: IntArray, mask: String?, reverse: Boolean, out: Array<Any?>) {
            // ISO-8859-1 maps each char to one byte, so maskBytes[i] lines up with result[i]. The
            // mask must be at least length chars long, and a null mask skips the masking pass.
            val maskBytes = mask?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            // params needs at least four entries: start offset into the transformed table, output
            // length, per-char subtraction and left-rotation count.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val intType = Int::class.javaPrimitiveType
            try {
                val source = CharArray(encodedChars.size)
                for (i in encodedChars.indices) {
                    val cache = ByteTable.methodCache
                    // Each reflected Method is looked up once and stored in ByteTable.methodCache
                    // under a fixed key, so later characters and later calls reuse it.
                    var method = cache[880768612]
                    if (method == null) {
                        method = (ByteTable.loadClass(-16777216 - Color.rgb(0, 0, 0), 48 - TextUtils.lastIndexOf("", '0'),
                            (5568 - TextUtils.lastIndexOf("", '0', 0)).toChar()) as Class<*>).getMethod("", intType)
                        cache[880768612] = method
                    }
                    source[i] = (method as Method).invoke(null, encodedChars[i].code) as Char
                }
                var result = CharArray(length)
                // Takes length chars starting at offset. offset + length must not exceed the table
                // size, or arraycopy throws.
                System.arraycopy(source, offset, result, 0, length)
                if (maskBytes != null) {
                    val masked = CharArray(length)
                    state.index = 0
                    var previous = '\u0000'
                    while (state.index < length) {
                        val index = state.index
                        val current = result[index]
                        if (maskBytes[index].toInt() == 1) {
                            val cache = ByteTable.methodCache
                            var method = cache[-1498877757]
                            if (method == null) {
                                method = (ByteTable.loadClass(View.resolveSize(0, 0), 49 - TextUtils.getOffsetAfter("", 0),
                                    (AndroidCharacter.getMirror('0').code + 5521).toChar()) as Class<*>).getMethod("", intType, intType)
                                cache[-1498877757] = method
                            }
                            masked[index] = (method as Method).invoke(null, current.code, previous.code) as Char
                        } else {
                            val cache = ByteTable.methodCache
                            var method = cache[1908585858]
                            if (method == null) {
                                method = (ByteTable.loadClass(ViewConfiguration.getScrollBarFadeDuration() shr 16,
                                    (ViewConfiguration.getEdgeSlop() shr 16) + 49,
                                    ((ViewConfiguration.getScrollBarSize() shr 8) + 5569).toChar()) as Class<*>)
                                    .getMethod("", intType, intType)
                                cache[1908585858] = method
                            }
                            masked[index] = (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                        previous = masked[state.index]
                        // The loop body never increments state.index itself, so the loop advances
                        // only through the reflective call below that receives state.
                        val cache = ByteTable.methodCache
                        var method = cache[-2034608640]
                        if (method == null) {
                            method = (ByteTable.loadClass(ViewConfiguration.getScrollDefaultDelay() shr 16,
                                ((Process.getThreadPriority(0) + 20) shr 6) + 49,
                                (Color.green(0) + 5569).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[-2034608640] = method
                        }
                        (method as Method).invoke(null, state, state)
                    }
                    result = masked
                }
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    // Rotates left. With length 5 and rotation 2, split is 3, copy[0..1] moves to
                    // result[3..4] and copy[2..4] to result[0..2], so abcde becomes cdeab.
                    // rotation must not exceed length.
                    val split = length - rotation
                    System.arraycopy(copy, 0, result, split, rotation)
                    System.arraycopy(copy, rotation, result, 0, split)
                }
                // Reverses into a fresh buffer, so cdeab becomes baedc.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        reversed[state.index] = result[length - state.index - 1]
                        state.index++
                    }
                    result = reversed
                }
                // Subtracts shift from every char code, so 'd' with a shift of 3 becomes 'a'. A
                // shift of zero or less leaves the chars unchanged.
                if (shift > 0) {
                    state.index = 0
                    while (state.index < length) {
                        result[state.index] = result[state.index] - params[2]
                        state.index++
                    }
                }
                // The string is handed back through out[0], not as a return value.
                out[0] = String(result)
            } catch (e: Throwable) {
                // Method.invoke wraps callee failures in InvocationTargetException, so rethrowing
                // the cause surfaces the original error. Throwables without a cause are rethrown
                // as they are.
                throw e.cause ?: e
            }
        }
    }

    /**
     * Every instance reports the same shared Key object.
     */
    override val key: ContextExceptionHandler.Key
        get() = ContextExceptionHandler.Key

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cancellation and I/O exceptions land in empty branches, so they are neither logged nor
        // reported.
        if (exception is CancellationException) {
        } else if (exception is IOException) {
        } else {
            /* Crash handling */
            Logger.log("SDK_CRASH_LOG -> ${StackTraceFormatter.format(exception)}")
            // Sinks are tried in order and only the first usable one is notified. A listener is
            // ignored whenever errorCallback is set.
            if (errorCallback != null) {
                errorCallback.onError(exception)
                val reporter = MepAnalyticsReporter.instance
                // Packs the reporter, the exception text and the formatted stack trace into one
                // array for the static dispatch entry point.
                MepAnalyticsReporter.dispatch(
                    arrayOf<Any?>(reporter, exception.toString(), StackTraceFormatter.format(exception)),
                    -759817893, 759817895, System.identityHashCode(reporter)
                )
            } else if (listener != null) {
                // The listener needs the interface as its first argument. The throwable is
                // converted by SdkErrorMapper.toInternalError before delivery.
                if (provisioningInterface != null) {
                    listener.cardProvisioningFailure(provisioningInterface, SdkErrorMapper.toInternalError(exception))
                    val reporter = MepAnalyticsReporter.instance
                    MepAnalyticsReporter.dispatch(
                        arrayOf<Any?>(reporter, exception.toString(), StackTraceFormatter.format(exception)),
                        -759817893, 759817895, System.identityHashCode(reporter)
                    )
                } else {
                    // With a listener but no interface, the crash becomes an
                    // IllegalStateException. decode writes its message into decoded[0], and the
                    // string is interned before use.
                    val decoded = arrayOfNulls<Any>(1)
                    decode(intArrayOf(), "", false, decoded)
                    throw IllegalStateException((decoded[0] as String).intern())
                }
            } else {
                // With neither sink configured, decode supplies the message of an
                // IllegalArgumentException, which propagates out of the handler.
                val decoded = arrayOfNulls<Any>(1)
                decode(intArrayOf(), "", false, decoded)
                throw IllegalArgumentException((decoded[0] as String).intern())
            }
        }
    }
}
