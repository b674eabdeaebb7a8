/*
 * Turns verification listener callbacks into a single resumption of a suspended caller's
 * `Continuation<SyncState>`. A start-with-detail event resumes it with `SyncState.Loaded` carrying
 * the error, while a stop event launches a coroutine that clears the session, logs a message and
 * then resumes with `SyncState.Done`. The log text is built at run time by
 * `LogSessionCoroutine.decode`, which calls methods found through reflection and cached in
 * `ReflectionCache.cache`, and writes the result into a one-element array.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.cipher.CounterState2
import com.pelvinex.mobileEnablement.dms.DmsError
import com.pelvinex.mobileEnablement.dms.VerificationController
import com.pelvinex.mobileEnablement.dms.VerificationListener
import com.pelvinex.mobileEnablement.module.inAppCore.storage.AppInfo
import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.ReflectionCache
import java.lang.reflect.Method

/**
 * A `Continuation` may be resumed only once, and both `onStartDetail` and `onStop` resume it, so
 * only one of them may reach its resume call for a given adapter.
 */
internal class DmsListenerAdapter(
    private val sessionController: AppInfo,
    private val continuation: Continuation<SyncState>
) : VerificationListener {

    override fun onStart(controller: VerificationController) {
        super.onStart(controller)
    }

    override fun onStartDetail(
        controller: VerificationController, dmsError: DmsError
    ) {
        continuation.resume(SyncState.Loaded(dmsError))
    }

    /**
     * Progress and plain completion do not resume the continuation, so the waiting caller stays
     * suspended until a start detail or stop arrives.
     */
    override fun onProgress(
        controller: VerificationController, dmsError: DmsError
    ) = Unit

    override fun onComplete(controller: VerificationController) = Unit

    override fun onCompleteDetail(
        controller: VerificationController, dmsError: DmsError
    ) {
        super.onCompleteDetail(controller, dmsError)
    }

    override fun onStop(controller: VerificationController) {
        // `onStop` returns at once, and the work runs in a fresh scope on the provided dispatcher.
        // The session is cleared and the message logged before `Done` is delivered, so the caller
        // resumes only after cleanup.
        CoroutineLauncher.launch(CoroutineScope(DispatcherProvider.dispatcher())) {
            sessionController.clearSession()

            val out = arrayOfNulls<Any>(1)
            // `ViewConfiguration` values shifted right by 16 are zero for any value below 65536.
            // In that case the length is 112, the offset is 0 and the key char code is 6423.
            LogSessionCoroutine.decode(
                112 - (ViewConfiguration.getTapTimeout() shr 16),
                ViewConfiguration.getMinimumFlingVelocity() shr 16,
                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 6423).toChar(),
                out
            )
            // `decode` fills `out[0]` with a `String`, and the cast relies on that. If `decode`
            // throws, nothing is logged and `Done` is never delivered.
            Logger.log((out[0] as String).intern())

            continuation.resume(SyncState.Done)
        }
    }

    private object LogSessionCoroutine {

        /**
         * `nameBytes` is read only by `methodName`, and only when it needs more than one byte.
         */
        private val nameBytes: ByteArray? = byteArrayOf()
        /**
         * `decode` reads this at `offset + position` for every position below `length`.
         */
        private val encodedChars: CharArray = charArrayOf()
        /**
         * The same key goes into every call to the mix method, together with the char's index and
         * the caller's key char.
         */
        private val decodeKey = -803045198443985497L

        // Decodes a string from encodedChars, mixing each char through reflectively resolved helpers.
        fun decode(length: Int, offset: Int, key: Char, out: Array<Any?>) {
            try {
                // `counter.index` drives both loops, and it is advanced only by the reflected
                // method, which receives `counter` as both arguments. Each loop therefore ends
                // only if that call moves the index forward.
                val counter = CounterState2()
                val values = LongArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val position = counter.index
                    val encoded = encodedChars[offset + position]
                    val cache = ReflectionCache.cache

                    // Each reflected method is looked up under a fixed integer key and stored
                    // after the first lookup, so later chars and later calls reuse it.
                    var seedMethod = cache[342937994]
                    if (seedMethod == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        seedMethod = (ReflectionCache.loadClass(
                            16 - (ViewConfiguration.getEdgeSlop() shr 16),
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                            151 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        cache.put(342937994, seedMethod)
                    }
                    // The seed comes from the encoded char's code and depends on nothing else.
                    val seed = (seedMethod as Method).invoke(null, encoded.code) as Long

                    val index = counter.index.toLong()
                    var mixMethod = cache[331344343]
                    if (mixMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        mixMethod = (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionChild(0L) + 18,
                            (35625 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                            116 - ImageFormat.getBitsPerPixel(0)
                        ) as Class<*>).getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache.put(331344343, mixMethod)
                    }
                    // Each output value mixes the seed, the char's index, `decodeKey` and the
                    // caller's key char, so the same encoded char gives different results at
                    // different positions.
                    values[position] = (mixMethod as Method).invoke(null, seed, index, decodeKey, key.code) as Long

                    var advanceMethod = cache[682908666]
                    if (advanceMethod == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val ownerClass = ReflectionCache.loadClass(
                            AndroidCharacter.getMirror('0').code - 30,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 484
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        methodName(first.toShort(), second, second.toShort(), nameOut)
                        // The advance method is resolved by a name from `methodName` and must take
                        // two `Object` parameters.
                        advanceMethod = ownerClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache.put(682908666, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, counter, counter)
                }

                // The second pass turns the collected longs into chars, again stepping with the
                // reflected advance method.
                val chars = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val position = counter.index
                    // `toInt` keeps the low 32 bits and `toChar` the low 16, so a value of 65601
                    // becomes char code 65.
                    chars[position] = values[position].toInt().toChar()

                    val cache = ReflectionCache.cache
                    // The first pass stores the advance method under this same key, so this branch
                    // runs only if the first pass did not, for example when `length` is 0.
                    var advanceMethod = cache[682908666]
                    if (advanceMethod == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val ownerClass = ReflectionCache.loadClass(
                            18 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar(),
                            484 - View.MeasureSpec.getMode(0)
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        methodName(first.toShort(), second, second.toShort(), nameOut)
                        advanceMethod = ownerClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache.put(682908666, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, counter, counter)
                }
                out[0] = String(chars)
            } catch (e: Throwable) {
                // `Method.invoke` wraps failures in `InvocationTargetException`, so the cause is
                // rethrown to surface the real exception. Any exception without a cause is
                // rethrown as is.
                throw e.cause ?: e
            }
        }

        // Builds a method name from nameBytes; each byte is the low byte of one char.
        private fun methodName(first: Short, count: Byte, seed: Short, out: Array<Any?>) {
            // With the shown call arguments, `index` starts at 3, `last` is 0 and `value` is 118,
            // so the array holds one byte.
            var index = first + 4
            val last = count * 3
            var value = seed * 3 + 118
            val source = nameBytes
            val bytes = ByteArray(last + 1)
            var position: Int
            if (source == null) {
                value = index + -value
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                val next = position + 1
                // When `position` reaches `last`, the bytes become a string with one char per byte
                // under ISO-8859-1, and the method returns through `out`.
                if (position == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Each further byte is the previous value minus the next `nameBytes` entry, so the
                // source array is read only when `last` is above 0.
                value += -source!![index]
                position = next
            }
        }
    }
}
