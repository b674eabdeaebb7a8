/*
 * Bridges a callback-style network request to a coroutine. The caller supplies a Continuation, and
 * whichever of onError or onComplete fires resumes it with a RequestResult. Both paths log a
 * message that decodeChars builds at run time. decodeChars reads characters from the shared
 * charTable and transforms each one through static methods that it finds by reflection and caches
 * in ReflectionCache.methodCache. On success, a timestamp is also written to the encrypted
 * preference storage under a key built the same way. All tables and counters live in the companion
 * object, so every instance shares them.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.CounterState
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.storage.preferences.EncryptedPreferenceStorage
import com.pelvinex.network.listeners.NetworkErrorListener
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.ReflectionCache

class StorageCallback(
    private val continuation: Continuation<RequestResult>,
    private val cache: EncryptedPreferenceStorage
):
    NetworkErrorListener {

    /**
     * Resumes the coroutine with a Failure carrying the given error, which may be null. A
     * Continuation can be resumed only once, so each instance must receive just one of onError or
     * onComplete.
     */
    override fun onError(error: NetworkError?) {
        val message = arrayOfNulls<Any>(1)
        decodeChars(View.resolveSizeAndState(0, 0, 0) + 36,
            106 - (ViewConfiguration.getPressedStateDuration() shr 16),
            Color.blue(0).toChar(),
            message);
        // decodeChars returns its String in slot 0 of the array, so this cast depends on that call
        // having finished without throwing.
        Logger.log((message[0] as String).intern())
        continuation.resume(RequestResult.Failure(error))
        // phaseB is always even here, so the division is never reached
        val next = phaseB + 67;
        // The % 128 keeps phaseA within 0..127 whatever value phaseB held.
        phaseA = next % 128;
        if (next % 2 != 0) {
            val unused = 51 / 0;
        }
    }

    /**
     * Resumes the coroutine with Success, then records the current time in milliseconds under a
     * key built at run time. Because resume comes first, the resumed caller may run before that
     * write lands.
     */
    override fun onComplete() {
        // For example, phaseA 0 gives phaseB = (0 + 85) % 128 = 85.
        phaseB = (phaseA + 85) % 128;
        val message = arrayOfNulls<Any>(1)
        decodeChars(72 - (ViewConfiguration.getTouchSlop() shr 8),
            ViewConfiguration.getMaximumFlingVelocity() shr 16,
            (49727 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
            message);
        Logger.log((message[0] as String).intern())
        continuation.resume(RequestResult.Success)
        val complexToFloat = TypedValue.complexToFloat(0)
        val key = arrayOfNulls<Any>(1)
        decodeChars((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 34,
            Color.green(0) + 72,
            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
            key);
        cache.put((key[0] as String).intern(), System.currentTimeMillis())
        phaseB = (phaseA + 119) % 128;
    }

    /**
     * Everything here is static to the class, so concurrent callbacks read and write the same
     * counters and tables with no locking.
     */
    private companion object {
        private var stringBytes: ByteArray? = null;
        private var stringKey: Int = 0;

        private var prevState: Int = 0;
        private var nextState: Int = 0;
        private var phaseA: Int = 0;
        private var phaseB: Int = 0;
        private var charTable: CharArray? = null
        private var keySeed: Long = 0L;

        // Decodes an obfuscated string from charTable through reflectively loaded helper methods.
        private fun decodeChars(length: Int, offset: Int, key: Char, out: Array<Any?>) {
            try {
                val state = CounterState();
                // The first pass fills raw with the mixed Long for each position, and the second
                // pass converts those values to characters.
                val raw = LongArray(length);
                state.index = 0;
                while (state.index < length) {
                    val position = state.index;
                    prevState = (nextState + 59) % 128;
                    val encoded = charTable!![offset + position];
                    val methodCache = ReflectionCache.methodCache;
                    // Each helper is looked up once and kept in the shared methodCache under a
                    // fixed integer key, so later calls skip class loading and getMethod.
                    var toValue = methodCache[342937994];
                    if (toValue == null) {
                        toValue = (ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 17,
                            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                            151 - (KeyEvent.getMaxKeyCode() shr 16)) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType);
                        methodCache[342937994] = toValue;
                    }
                    // Invoking with a null receiver requires the helper to be a static method.
                    val value = (toValue as Method).invoke(null, encoded.code) as Long;
                    val counter = state.index.toLong();
                    var mix = methodCache[331344343];
                    if (mix == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        val longType = Long::class.javaPrimitiveType;
                        mix = (ReflectionCache.loadClass(18
                                - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            (35624 - Color.blue(0)).toChar(),
                            117 - Color.green(0)) as Class<*>)
                            .getMethod("", longType, longType, longType, Int::class.javaPrimitiveType);
                        methodCache[331344343] = mix;
                    }
                    raw[position] = (mix as Method).invoke(null, value, counter, keySeed, key.code) as Long;
                    var advance = methodCache[682908666];
                    if (advance == null) {
                        val maxVolume = AudioTrack.getMaxVolume();
                        val helper = ReflectionCache.loadClass(19
                                - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            View.resolveSize(0, 0).toChar(),
                            Gravity.getAbsoluteGravity(0, 0) + 484) as Class<*>;
                        val zero: Byte = 0;
                        val name = arrayOfNulls<Any>(1);
                        decodeBytes(zero, zero, zero, name);
                        advance = helper.getMethod(name[0] as String, Any::class.java, Any::class.java);
                        methodCache[682908666] = advance;
                    }
                    (advance as Method).invoke(null, state, state);
                    nextState = (prevState + 5) % 128;
                };
                val ret = CharArray(length);
                // The first pass left state.index at length, so it is reset before the second
                // pass.
                state.index = 0;
                nextState = (prevState + 11) % 128;
                while (state.index < length) {
                    val position = state.index;
                    // Calling toInt().toChar() keeps only the low 16 bits of each mixed value.
                    ret[position] = raw[position].toInt().toChar();
                    val methodCache = ReflectionCache.methodCache;
                    // This uses the same cache key as the first pass, so it normally finds the
                    // method already stored.
                    var advance = methodCache[682908666];
                    if (advance == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        val helper = ReflectionCache.loadClass(Color.red(0) + 18,
                            (-1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar(),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 484) as Class<*>;
                        val zero: Byte = 0;
                        val name = arrayOfNulls<Any>(1);
                        decodeBytes(zero, zero, zero, name);
                        advance = helper.getMethod(name[0] as String, Any::class.java, Any::class.java);
                        methodCache[682908666] = advance;
                    }
                    (advance as Method).invoke(null, state, state);
                    prevState = (nextState + 31) % 128;
                };
                out[0] = String(ret);
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException.
                // Rethrowing the cause surfaces the helper's own exception, or the original
                // exception when there is no cause.
                throw e.cause ?: e
            }
            return
        }

        // Builds a short method name from stringBytes.
        private fun decodeBytes(x: Byte, y: Byte, z: Byte, out: Array<Any?>) {
            val start = x * 4;
            var k = 3 - z * 4;
            val bytes = stringBytes;
            var v = y * 2 + 118;
            val arr = ByteArray(1 - start);
            val last = 0 - start;
            var i = -1;
            // With a null table, the start value is shifted by k, and the loop has to finish
            // before it reads from bytes.
            if (bytes == null) {
                v += k;
                i = -1;
            }
            while (true) {
                k++;
                i++;
                arr[i] = v.toByte();
                // With x, y and z all zero, last is 0, so the first pass returns a one-character
                // string without reading stringBytes.
                if (i == last) {
                    out[0] = String(arr, Charsets.ISO_8859_1);
                    return
                }
                v = bytes!![k] + v;
            };
        }

        /**
         * Kotlin runs the property initializers above before this block, so the values assigned
         * here replace those defaults; initBytes runs first within the block.
         */
        init {
            initBytes()

            prevState = 0;
            nextState = 1;
            phaseA = 0;
            phaseB = 1;
            charTable = CharArray(0);
            keySeed = 1563230698397676386L;
        }

        private fun initBytes() {
            stringBytes = ByteArray(0);
            stringKey = 197;
        }
    }
}
