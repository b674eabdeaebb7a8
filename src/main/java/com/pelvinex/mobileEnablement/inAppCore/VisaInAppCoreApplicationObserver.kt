/*
 * Observes the app's lifecycle. On start it logs a message, calls InAppCoreInitializer.enable()
 * and reports foreground to MepAnalyticsGateway; on stop it does the reverse with disable() and
 * false. Every message and the TAG come from the companion's decode, which reads characters back
 * to front from one of three inputs, looks each one up in a copy of alphabet that is remapped
 * through reflectively resolved static methods, and subtracts a key that also comes from a
 * reflective call. The companion init must fill lookupBytes, alphabet, keyValue and the input
 * flags before decode runs. The counter and parity fields are shared and each is kept in 0..127.
 */
package com.pelvinex.mobileEnablement.inAppCore

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.protection.cipher.ArrayCipherOutput
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsGateway
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreInitializer
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * Holds no per-instance state; everything it reads or writes lives in the companion object, so
 * every registered instance shares it.
 */
class VisaInAppCoreApplicationObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // The counter and parity pairs are only updated modulo 128 here; none of the calls below
        // reads them.
        lifecycleParity = (lifecycleCounter + 17) % 128
        val out = arrayOfNulls<Any>(1)
        // Passes null chars, null indices and empty bytes text, so decode takes its first early
        // return and out[0] holds an empty string before it is cast and logged.
        decode(null, null, 127 - ExpandableListView.getPackedPositionGroup(0L), "", out)
        Logger.log((out[0] as String).intern())
        InAppCoreInitializer.enable()
        MepAnalyticsGateway.onForeground(true)
        lifecycleCounter = (lifecycleParity + 85) % 128
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        // lifecycleParity is not changed in this method, so both writes to lifecycleCounter are
        // computed from the same value.
        lifecycleCounter = (lifecycleParity + 121) % 128
        val out = arrayOfNulls<Any>(1)
        decode(null, null, TextUtils.getOffsetBefore("", 0) + 127, "", out)
        Logger.log((out[0] as String).intern())
        InAppCoreInitializer.disable()
        MepAnalyticsGateway.onForeground(false)
        lifecycleCounter = (lifecycleParity + 37) % 128
    }

    companion object {
        /**
         * Read by decodeMethodName, which subtracts its entries from a running value, and indexed
         * at 2 when the alphabet-mapping method is first resolved.
         */
        private var lookupBytes: ByteArray? = null
        private var lookupSeed = 0
        /**
         * When this and useCharInput are both true, decode uses the byte branch and never reaches
         * the char branch.
         */
        private var useByteInput = false
        /**
         * Passed through a reflectively resolved method whose Int result becomes the key
         * subtracted from every decoded character.
         */
        private var keyValue = 0
        /**
         * Never modified by decode; each call maps a fresh copy, so the remapping is repeated on
         * every decode.
         */
        private var alphabet: CharArray? = null
        private var useCharInput = false
        private var decodeCounter = 0
        private var decodeParity = 0
        private var lifecycleCounter = 0
        private var lifecycleParity = 0
        /**
         * Assigned exactly once, at the end of the companion init.
         */
        private val TAG: String

        /**
         * decode reads alphabet, keyValue, the input flags and lookupBytes, so both init calls
         * must come before TAG is computed.
         */
        init {
            initLookupBytes()
            decodeCounter = 0
            decodeParity = 1
            lifecycleCounter = 0
            lifecycleParity = 1
            initAlphabet()
            val offset = KeyEvent.getModifierMetaStateMask().toByte() + 128
            val out = arrayOfNulls<Any>(1)
            decode(null, null, offset, "", out)
            TAG = (out[0] as String).intern()
            lifecycleCounter = (lifecycleParity + 117) % 128
        }

        @JvmStatic
        fun initAlphabet() {
            // Sets both flags to true, so any decode call with non-empty input goes down the byte
            // branch.
            alphabet = charArrayOf()
            keyValue = 1705809712
            useCharInput = true
            useByteInput = true
        }

        @JvmStatic
        fun initLookupBytes() {
            lookupBytes = byteArrayOf()
            lookupSeed = 192
        }

        /**
         * Decodes an obfuscated string from one of the given inputs and stores it in out[0].
         */
        private fun decode(chars: String?, indices: IntArray?, offset: Int, bytesText: String?, out: Array<Any?>) {
            // All three inputs empty means there is nothing to decode, so none of the reflective
            // lookups or the key resolution below run.
            if (chars.isNullOrEmpty() && (indices == null || indices.isEmpty()) && bytesText.isNullOrEmpty()) {
                out[0] = "" // kept: the start (MainActivity's observer) needs it (hidden string, not decoded)
                return
            }
            // Example: the initial decodeCounter of 0 gives 111, which is odd, so no exception is
            // thrown and decodeParity becomes 111.
            val entryCheck = decodeCounter + 111
            decodeParity = entryCheck % 128
            if (entryCheck % 2 == 0) {
                throw NullPointerException()
            }
            val bytes: ByteArray? = bytesText?.toByteArray(charset(""))
            // Stays null when chars is null, so only the byte or indices branch can work without
            // chars.
            val charInput: CharArray? = if (chars != null) {
                val parity = decodeCounter + 109
                decodeParity = parity % 128
                if (parity % 2 == 0) {
                    chars.toCharArray()
                    throw ArithmeticException("/ by zero")
                } else {
                    chars.toCharArray()
                }
            } else {
                null
            }
            // Carries index and length between the decode loops and the reflective step method,
            // which receives this object as both arguments.
            val state = ArrayCipherOutput()
            var table: CharArray? = alphabet
            val intClass = Int::class.javaPrimitiveType

            // Map every alphabet character through a reflectively resolved method
            if (table != null) {
                // An odd parity starts the copy at position 1, so mapped[0] keeps its default
                // value of zero.
                val parity = decodeParity + 67
                decodeCounter = parity % 128
                val length = table.size
                val mapped = CharArray(length)
                var position = if (parity % 2 != 0) 1 else 0
                while (position < length) {
                    val source = table[position]
                    val mappedChar: Char
                    try {
                        val args = arrayOf<Any?>(source.code)
                        val cache = ReflectionCache.methodCache
                        // The method is looked up by an integer key; loadClass and getMethod run
                        // only when the cache has no entry for that key, and the result is stored
                        // for later calls.
                        var method = cache[-419499336]
                        if (method == null) {
                            val classId = Color.blue(0) + 26
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(
                                classId,
                                ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar(),
                                Color.red(0) + 278
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOffset = lookupBytes!![2]
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(zero, zero.toShort(), nameOffset, name)
                            method = owner.getMethod(name[0] as String, intClass)
                            cache[-419499336] = method
                        }
                        // A null receiver means the resolved method must be static; its result is
                        // cast to Char.
                        mappedChar = (method as Method).invoke(null, *args) as Char
                    } catch (error: Throwable) {
                        // Method.invoke wraps a thrown exception in InvocationTargetException, so
                        // the cause is rethrown to surface the real error.
                        throw error.cause ?: error
                    }
                    mapped[position] = mappedChar
                    position++
                }
                table = mapped
            }

            // Resolve the key subtracted from every decoded character
            val key: Int
            try {
                val args = arrayOf<Any?>(keyValue)
                val cache = ReflectionCache.methodCache
                var method = cache[-963444768]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        19 - Drawable.resolveOpacity(0, 0),
                        (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                        866 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(zero, zero.toShort(), zero, name)
                    method = owner.getMethod(name[0] as String, intClass)
                    cache[-963444768] = method
                }
                // The key comes from a static method that takes keyValue; any failure propagates
                // through the catch below.
                key = (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                throw error.cause ?: error
            }

            // This branch is checked first, so it takes priority whenever useByteInput is set.
            if (useByteInput) {
                decodeParity = (decodeCounter + 33) % 128
                // Needs bytesText to be non-null; otherwise bytes is null and the !! throws.
                state.length = bytes!!.size
                val result = CharArray(bytes.size)
                state.index = 0
                while (true) {
                    val index = state.index
                    var end = state.length
                    if (index >= end) {
                        break
                    }
                    end--
                    result[index] = (table!![bytes[end - index] + offset].code - key).toChar()
                    try {
                        // Nothing in this loop increments state.index, so the loop ends only if
                        // the reflective step method advances it.
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ReflectionCache.methodCache
                        var method = cache[398924098]
                        if (method == null) {
                            val classId = 25 - TextUtils.getTrimmedLength("")
                            val classKey = (MotionEvent.axisFromString("") + 17077).toChar()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                classId,
                                classKey,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 304
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(zero, zero.toShort(), (zero + 2).toByte(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[398924098] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    decodeCounter = (decodeParity + 63) % 128
                }
                out[0] = String(result)
                return
            }

            // Reached only when useByteInput is false; needs chars to be non-null.
            if (useCharInput) {
                state.length = charInput!!.size
                val result = CharArray(charInput.size)
                state.index = 0
                while (true) {
                    val index = state.index
                    var end = state.length
                    if (index >= end) {
                        out[0] = String(result)
                        return
                    }
                    end--
                    result[index] = (table!![charInput[end - index].code - offset].code - key).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ReflectionCache.methodCache
                        var method = cache[398924098]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.loadClass(
                                26 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (ExpandableListView.getPackedPositionGroup(0L) + 17076).toChar(),
                                304 - (ViewConfiguration.getTouchSlop() shr 8)
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(zero, zero.toShort(), (zero + 2).toByte(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[398924098] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
            }

            // Reached only when both flags are false, and indices must then be non-null. Each
            // entry minus offset must be a valid table index.
            state.length = indices!!.size
            val result = CharArray(indices.size)
            state.index = 0
            while (true) {
                var index = state.index
                var end = state.length
                if (index >= end) {
                    break
                }
                end--
                result[index] = (table!![indices[end - index] - offset].code - key).toChar()
                // Here the index is advanced locally, so this loop needs no reflective step to
                // make progress.
                index++
                state.index = index
            }
            out[0] = String(result)
        }

        /**
         * Builds a reflective method name from the lookup bytes and stores it in out[0].
         */
        private fun decodeMethodName(count: Byte, start: Short, offset: Byte, out: Array<Any?>) {
            val source = lookupBytes
            // Every call in this class passes count 0, so last is 0 and the single byte 68 -
            // offset is written and returned without reading lookupBytes; offset 2 gives 66.
            var value = 68 - offset
            var position = 3 - start * 4
            val last = count * 3
            val result = ByteArray(last + 1)
            var index: Int
            // With a null source, value becomes position minus last (3 with start 0 and count 0);
            // any longer name would then hit the !! below.
            if (source == null) {
                index = 0
                value = position + -last
            } else {
                index = 0
            }
            while (true) {
                position++
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to one character, so the name has last + 1
                    // characters.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // position was advanced before the write, so the first subtraction reads source at
                // 3 - start * 4 + 1, which is index 4 when start is 0.
                index++
                value += -source!![position]
            }
        }
    }
}
