package com.pelvinex.mobileEnablement.module.inAppCore

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ReflectionCache
import java.lang.reflect.Method

/**
 * Launches [UninitializedWorkerCoroutine] in the given scope, waits 440 seconds and then
 * runs [InAppLifecycle.initialize].
 */
internal class DelayedTaskCoroutine(private var worker: InAppLifecycle, private var delayMillis: Long) {

    companion object {
        private var keyBytes: ByteArray? = null

        private var keyConstant: Int = 0

        private var roundBase = 0
        private var roundState = 1
        private var encodedChars: CharArray? = null

        init {
            initStatics()
            roundBase = 0
            roundState = 1
            encodedChars = CharArray(0)
        }

        fun initStatics() {
            keyBytes = ByteArray(0)
            keyConstant = 108
        }

        private fun decodeString(reverse: Boolean, params: IntArray, encoded: String?, out: Array<Any?>) {
            var round = roundBase
            roundState = (round + 53) % 128
            var mask: ByteArray? = null
            if (encoded != null) {
                round += 117
                roundState = round % 128
                if (round % 2 == 0) {
                    encoded.toByteArray(Charsets.ISO_8859_1)
                    throw NullPointerException()
                }
                mask = encoded.toByteArray(Charsets.ISO_8859_1)
            }
            val state = DecodeState2()
            val offset = params[0]
            val count = params[1]
            val shift = params[2]
            val rotation = params[3]
            var chars = encodedChars
            try {
                if (chars != null) {
                    val length = chars.size
                    val mapped = CharArray(length)
                    for (pos in 0 until length) {
                        val ch = chars[pos]
                        val args = arrayOf<Any>(ch.code)
                        var method = ReflectionCache.methodCache[485317979]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(TextUtils.getTrimmedLength("") + 19, TextUtils.indexOf("", "").toChar(), 1110 - AndroidCharacter.getMirror('0').code) as Class<*>
                            val keyStart: Byte = 0
                            val keyStep: Byte = keyStart
                            val nameOut = arrayOfNulls<Any>(1)
                            fillDecodeKey(keyStart.toInt(), keyStep.toInt(), (keyStep + 2), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[485317979] = method
                        }
                        mapped[pos] = (method as Method).invoke(null, *args) as Char
                    }
                    chars = mapped
                }
                var decoded = CharArray(count)
                System.arraycopy(chars, offset, decoded, 0, count)
                if (mask != null) {
                    roundState = (roundBase + 93) % 128
                    val result = CharArray(count)
                    state.index = 0
                    var previous = '\u0000'
                    while (true) {
                        val pos = state.index
                        if (pos >= count) {
                            decoded = result
                            break
                        }
                        if (mask[pos].toInt() == 1) {
                            val current = decoded[pos]
                            val args = arrayOf<Any>(current.code, previous.code)
                            var method = ReflectionCache.methodCache[708409294]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(19 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), (34704 - Color.blue(0)).toChar(), 446 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)) as Class<*>
                                val keyStart: Byte = 0
                                val keyStep: Byte = keyStart
                                val nameOut = arrayOfNulls<Any>(1)
                                fillDecodeKey(keyStart.toInt(), keyStep.toInt(), (keyStep + 5), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[708409294] = method
                            }
                            result[pos] = (method as Method).invoke(null, *args) as Char
                        } else {
                            val current = decoded[pos]
                            val args = arrayOf<Any>(current.code, previous.code)
                            var method = ReflectionCache.methodCache[520944403]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(KeyEvent.keyCodeFromString("") + 19, (ExpandableListView.getPackedPositionType(0L)).toChar(), 538 - TextUtils.indexOf("", '0')) as Class<*>
                                val keyStart: Byte = 0
                                val keyStep: Byte = keyStart
                                val nameOut = arrayOfNulls<Any>(1)
                                fillDecodeKey(keyStart.toInt(), keyStep.toInt(), (keyStep + 3), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[520944403] = method
                            }
                            result[pos] = (method as Method).invoke(null, *args) as Char
                        }
                        previous = result[state.index]
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[237829324]
                        if (method == null) {
                            val classArg = 20 + (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val cls = ReflectionCache.resolveClass(classArg, (27629 - if (elapsedRealtime < 0) -1 else if (elapsedRealtime == 0L) 0 else 1).toChar(), 799 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>
                            val keyStart: Byte = 0
                            val keyStep: Byte = keyStart
                            val nameOut = arrayOfNulls<Any>(1)
                            fillDecodeKey(keyStart.toInt(), keyStep.toInt(), keyStep.toInt(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[237829324] = method
                        }
                        (method as Method).invoke(null, *args)
                    }
                }
                if (rotation > 0) {
                    val step = roundBase + 19
                    roundState = step % 128
                    if (step % 2 == 0) {
                        val copy = CharArray(count)
                        System.arraycopy(decoded, 1, copy, 0, count)
                        System.arraycopy(copy, 0, decoded, count - rotation, rotation)
                        System.arraycopy(copy, rotation, decoded, 0, count * rotation)
                    } else {
                        val copy = CharArray(count)
                        System.arraycopy(decoded, 0, copy, 0, count)
                        val split = count - rotation
                        System.arraycopy(copy, 0, decoded, split, rotation)
                        System.arraycopy(copy, rotation, decoded, 0, split)
                    }
                }
                if (reverse) {
                    val step = roundBase + 89
                    roundState = step % 128
                    val reversed = CharArray(count)
                    state.index = 0
                    while (true) {
                        var pos = state.index
                        if (pos >= count) {
                            break
                        }
                        reversed[pos] = decoded[count - pos - 1]
                        pos++
                        state.index = pos
                    }
                    decoded = reversed
                }
                if (shift > 0) {
                    state.index = 0
                    while (true) {
                        var pos = state.index
                        if (pos >= count) {
                            break
                        }
                        decoded[pos] = (decoded[pos].code - params[2]).toChar()
                        pos++
                        state.index = pos
                        roundState = (roundBase + 85) % 128
                    }
                }
                out[0] = String(decoded)
            } catch (e: Throwable) {
                throw (e.cause ?: e)
            }
        }

        private fun fillDecodeKey(lengthArg: Int, offsetArg: Int, valueArg: Int, out: Array<Any?>) {
            var keyPos = (offsetArg * 2 + 4)
            val scaledLength = lengthArg * 4
            var value = 122 - valueArg
            val key = keyBytes
            val result = ByteArray(1 - scaledLength)
            val last = 0 - scaledLength
            var pos: Int
            if (key == null) {
                value = last + value
                keyPos += 1
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                result[pos] = value.toByte()
                val next = pos + 1
                if (pos == last) {
                    out[0] = String(result, 0, result.size, Charsets.ISO_8859_1)
                    return
                }
                value += key!![keyPos]
                keyPos += 1
                pos = next
            }
        }
    }

    suspend fun runSuspend(scope: CoroutineScope) {
        val uninitializedWorker = UninitializedWorkerCoroutine(delayMillis, worker = worker)
        scope.launch(block = uninitializedWorker)

        InAppCoreInitializer.tick()
        delay(440000L)
        InAppCoreInitializer.tick()
        worker.initialize()
    }
}
