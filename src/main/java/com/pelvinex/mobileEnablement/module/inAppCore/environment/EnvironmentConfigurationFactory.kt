/*
 * Builds an EnvironmentConfiguration by copying the eight core fields of a base configuration and
 * adding five strings rebuilt by decodeText, a value from InAppCoreManager and a lambda that
 * returns the environment name. decodeText turns stored key bytes into text. Along the way it
 * calls helper methods reflectively; decodeName builds their names and ReflectionCache.methodCache
 * keeps them. All methods share the mutable counters and key fields of the singleton, and several
 * steps throw NullPointerException when a counter comes out odd. The init block runs init() before
 * any method, so encodedBytes is set before the first decode.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.environment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState6
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import java.lang.reflect.Method
import kotlin.math.sign
import unnamed.ReflectionCache

/**
 * Singleton whose private fields are read and rewritten by every call, so concurrent callers share
 * the same counters and key references without synchronization.
 */
object EnvironmentConfigurationFactory {
    private var encodedBytes: ByteArray? = null
    private var keyTableSize: Int = 0
    private var decodeKey: ShortArray? = null
    /**
     * toggleLow and toggleHigh are updated modulo 128 inside decodeText. Their parity picks
     * between keyTable and decodeKey and decides whether the loop throws.
     */
    private var toggleLow: Int = 0
    private var toggleHigh: Int = 1
    /**
     * stateSeed receives next % 128 in the two public paths. stateIndex is never reassigned in
     * this object, so it stays 1.
     */
    private var stateSeed: Int = 0
    private var stateIndex: Int = 1
    /**
     * mixKeyA and mixKeyB are XORed with 0x26d26c012d5bb94a before they are used as index offsets.
     * mixKeyB and mixKeyC are also passed unchanged as arguments to the reflective calls.
     */
    private var mixKeyA: Int = 1777062831
    private var mixKeyB: Int = 760985968
    private var mixKeyC: Int = -1920430084
    /**
     * Starts non-null, so the decodeText branches that test keyTable for null take the key-table
     * path unless something reassigns it.
     */
    private var keyTable: ByteArray? = byteArrayOf()

    init {
        init()
    }

    @JvmStatic
    private fun buildConfiguration(
        baseConfiguration: EnvironmentConfiguration,
        environmentName: String,
    ): EnvironmentConfiguration {
        // These fields are copied out in the order the EnvironmentConfiguration constructor
        // expects them positionally at the end of this method.
        val baseUrl = baseConfiguration.baseUrl
        val appVersion = baseConfiguration.appVersion
        val vAppId = baseConfiguration.vAppId
        val externalAppId = baseConfiguration.externalAppId
        val packageName = baseConfiguration.packageName
        val sbox = baseConfiguration.sbox
        val keyAgreementJson = baseConfiguration.keyAgreementJson
        val keyAuthenticityJson = baseConfiguration.keyAuthenticityJson

        // The arguments below are built from framework calls that normally yield fixed values
        val firstOut = arrayOfNulls<Any>(1)
        decodeText(
            TextUtils.indexOf("", "", 0, 0).toByte(),
            1596770720 - View.combineMeasuredStates(0, 0),
            (ViewConfiguration.getTouchSlop() shr 8) - 59,
            (ViewConfiguration.getTapTimeout() shr 16).toShort(),
            ExpandableListView.getPackedPositionType(0L) - 1152412389,
            firstOut,
        )
        // Interning makes equal decoded strings share one instance. The cast assumes decodeText
        // always stores a String in out[0], which it does on every path that returns.
        val decodedFirst = (firstOut[0] as String).intern()

        val secondOut = arrayOfNulls<Any>(1)
        decodeText(
            KeyEvent.normalizeMetaState(0).toByte(),
            1596770687 - View.MeasureSpec.getSize(0),
            TextUtils.lastIndexOf("", '0') - 58,
            View.combineMeasuredStates(0, 0).toShort(),
            -1152412385 - KeyEvent.normalizeMetaState(0),
            secondOut,
        )
        val decodedSecond = (secondOut[0] as String).intern()

        val thirdOut = arrayOfNulls<Any>(1)
        decodeText(
            (ViewConfiguration.getScrollBarSize() shr 8).toByte(),
            1596770702 - Color.alpha(0),
            TextUtils.lastIndexOf("", '0') - 58,
            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toShort(),
            View.resolveSize(0, 0) - 1152412380,
            thirdOut,
        )
        val decodedThird = (thirdOut[0] as String).intern()

        // A positive CPU time has sign 1, so the first argument below becomes 0, the same value
        // the other calls pass in that slot.
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val fourthOut = arrayOfNulls<Any>(1)
        decodeText(
            (elapsedCpuTime.sign - 1).toByte(),
            KeyEvent.getDeadChar(0, 0) + 1596770734,
            -60 - KeyEvent.getModifierMetaStateMask().toByte(),
            View.MeasureSpec.getSize(0).toShort(),
            (ViewConfiguration.getEdgeSlop() shr 16) - 1152412377,
            fourthOut,
        )
        val decodedFourth = (fourthOut[0] as String).intern()

        val fifthOut = arrayOfNulls<Any>(1)
        decodeText(
            (ViewConfiguration.getDoubleTapTimeout() shr 16).toByte(),
            1596770751 - ExpandableListView.getPackedPositionChild(0L),
            -60 - TextUtils.indexOf("", '0', 0),
            (ViewConfiguration.getWindowTouchSlop() shr 8).toShort(),
            View.MeasureSpec.makeMeasureSpec(0, 0) - 1152412374,
            fifthOut,
        )
        val decodedFifth = (fifthOut[0] as String).intern()

        // p and registrar fill the last two positional slots. registrar captures environmentName
        // and returns it on every call.
        val p = InAppCoreManager.configurationValue()
        val registrar: () -> String = { environmentName }
        val configuration = EnvironmentConfiguration(
            baseUrl, appVersion, vAppId, externalAppId, packageName, sbox, keyAgreementJson, keyAuthenticityJson,
            decodedFirst, decodedSecond, decodedThird, decodedFourth, decodedFifth, p, registrar,
            channel = baseConfiguration.channel,
        )
        // With stateIndex at 1, next is 32, which is even, so the configuration is returned. An
        // odd sum would throw after the object had already been built.
        val next = stateIndex + 31
        stateSeed = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return configuration
    }

    @JvmStatic
    fun createConfiguration(
        baseConfiguration: EnvironmentConfiguration,
        environmentName: String,
    ): EnvironmentConfiguration {
        // With stateIndex at 1, next is 94, which is even, so buildConfiguration runs once. In the
        // odd case it runs and then throws.
        val next = stateIndex + 93
        stateSeed = next % 128
        if (next % 2 != 0) {
            buildConfiguration(baseConfiguration, environmentName)
            throw NullPointerException()
        }
        return buildConfiguration(baseConfiguration, environmentName)
    }

    @JvmStatic
    private fun decodeText(
        earlyXorKey: Byte,
        length: Int,
        bitmask: Int,
        mask: Short,
        seed: Int,
        out: Array<Any?>,
    ) {
        // DecodeState6 carries the read index, the previous and current characters and the loop
        // position between steps. builder collects the output characters.
        val decoderState = DecodeState6()
        val builder = StringBuilder()
        val byteHigh = mixKeyB
        val intType = Int::class.javaPrimitiveType

        // Reflective methods are cached in ReflectionCache.methodCache under fixed keys
        var count: Int = try {
            val cache = ReflectionCache.methodCache
            var method = cache[454612710]
            if (method == null) {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val owner = ReflectionCache.loadClass(
                    zoomControlsTimeout.sign + 19,
                    View.resolveSize(0, 0).toChar(),
                    TextUtils.lastIndexOf("", '0', 0, 0) + 761,
                ) as Class<*>
                val nameOffset: Byte = -1
                val nameSeed = (nameOffset + 1).toByte()
                // With nameSeed 0 as lengthKey, decodeName computes a size of 1 - 0*3 = 1, so it
                // writes one byte and returns before it reads encodedBytes.
                method = owner.getMethod(decodeName(nameOffset, nameSeed.toShort(), nameSeed), intType, intType)
                cache[454612710] = method
            }
            (method as Method).invoke(null, bitmask, byteHigh) as Int
        } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
        }

        val prefix: Int
        // A result of -1 selects the prefix path. That path computes count from key data and adds
        // 1 to the start index through prefix. It also resets toggleHigh from toggleLow.
        if (count == -1) {
            toggleHigh = (toggleLow + 3) % 128
            prefix = 1
        } else {
            prefix = 0
        }
        if (prefix != 0) {
            var keyCopy = keyTable
            if (keyCopy != null) {
                // Each byte of keyTable passes through the reflective one-int method into a new
                // array. Only its null-ness decides the next branch; the transformed bytes
                // themselves are not read afterwards.
                val transformed = ByteArray(keyCopy.size)
                for (index in keyCopy.indices) {
                    val source = keyCopy[index]
                    transformed[index] = try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[1044920148]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                KeyEvent.normalizeMetaState(0) + 20,
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                Color.alpha(0) + 1101,
                            ) as Class<*>
                            val nameOffset: Byte = -1
                            val nameSeed = (nameOffset + 3).toByte()
                            method = owner.getMethod(
                                decodeName(nameOffset, nameSeed.toShort(), (nameSeed - 2).toByte()),
                                intType,
                            )
                            cache[1044920148] = method
                        }
                        (method as Method).invoke(null, source.toInt()) as Byte
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                }
                keyCopy = transformed
            }
            if (keyCopy != null) {
                val keyBytes = keyTable
                val keyA = mixKeyA
                val keyIndex: Int = try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[454612710]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            20 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            TextUtils.indexOf("", "", 0).toChar(),
                            760 - (ViewConfiguration.getScrollBarSize() shr 8),
                        ) as Class<*>
                        val nameOffset: Byte = -1
                        val nameSeed = (nameOffset + 1).toByte()
                        method = owner.getMethod(decodeName(nameOffset, nameSeed.toShort(), nameSeed), intType, intType)
                        cache[454612710] = method
                    }
                    (method as Method).invoke(null, seed, keyA) as Int
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
                // The sum is truncated to a byte, so count falls in -128..127. The else branch at
                // 232 reads decodeKey and truncates to a short instead.
                count = ((keyBytes!![keyIndex].toLong() xor 0x26d26c012d5bb94aL).toInt().toByte() +
                    (mixKeyB.toLong() xor 0x26d26c012d5bb94aL).toInt()).toByte().toInt()
            } else {
                count = ((decodeKey!![seed + (mixKeyA.toLong() xor 0x26d26c012d5bb94aL).toInt()].toLong() xor
                    0x26d26c012d5bb94aL).toInt().toShort() +
                    (mixKeyB.toLong() xor 0x26d26c012d5bb94aL).toInt()).toShort().toInt()
            }
        }

        // When count is 0 or negative, nothing is appended, and out receives the builder's
        // untouched contents.
        if (count > 0) {
            // The start index combines seed, count, the unmasked mixKeyA and prefix. The loop
            // below reads downward from this point, one element per character.
            decoderState.index = seed + count - 2 + (mixKeyA.toLong() xor 0x26d26c012d5bb94aL).toInt() + prefix
            val keyC = mixKeyC
            val target: Any? = try {
                val cache = ReflectionCache.methodCache
                var method = cache[-1452873307]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        18 - Drawable.resolveOpacity(0, 0),
                        (46672 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 241,
                    ) as Class<*>
                    val nameOffset: Byte = -1
                    val nameSeed = (-nameOffset).toByte()
                    method = owner.getMethod(
                        decodeName(nameOffset, nameSeed.toShort(), (nameSeed - 1).toByte()),
                        Any::class.java, intType, intType, Any::class.java,
                    )
                    cache[-1452873307] = method
                }
                (method as Method).invoke(null, decoderState, length, keyC, builder)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            (target as StringBuilder).append(decoderState.current)
            decoderState.previous = decoderState.current

            var keyCopy = keyTable
            // The XORed copy is used only to test for null. The loop below XORs each element again
            // as it reads it from keyTable.
            if (keyCopy != null) {
                val transformed = ByteArray(keyCopy.size)
                for (index in keyCopy.indices) {
                    transformed[index] = (keyCopy[index].toLong() xor 0x26d26c012d5bb94aL).toInt().toByte()
                }
                keyCopy = transformed
            }
            val useKeyTable: Int
            if (keyCopy != null) {
                // For example, with toggleHigh at 1, next is 22, which is even, so useKeyTable is
                // 1 and the loop reads bytes from keyTable rather than shorts from decodeKey.
                val next = toggleHigh + 21
                toggleLow = next % 128
                useKeyTable = if (next % 2 == 0) 1 else 0
            } else {
                useKeyTable = 0
            }

            decoderState.position = 1
            // Positions 1 through count-1 add count-1 characters to the one already appended, so
            // the output length is count.
            while (decoderState.position < count) {
                val next = toggleHigh + 35
                toggleLow = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                if (useKeyTable != 0) {
                    // Each character is the previous character's code plus ((key + mask)
                    // truncated, XOR earlyXorKey). For example, with previous 100, key + mask 5
                    // and earlyXorKey 0, the result is 105.
                    val keyByte = (keyTable!![decoderState.index--].toLong() xor 0x26d26c012d5bb94aL).toInt().toByte()
                    decoderState.current =
                        (decoderState.previous.code + ((keyByte + mask).toByte().toInt() xor earlyXorKey.toInt())).toChar()
                } else {
                    val keyShort = (decodeKey!![decoderState.index--].toLong() xor 0x26d26c012d5bb94aL).toInt().toShort()
                    decoderState.current =
                        (decoderState.previous.code + ((keyShort + mask).toShort().toInt() xor earlyXorKey.toInt())).toChar()
                }
                builder.append(decoderState.current)
                decoderState.previous = decoderState.current
                decoderState.position++
            }
        }
        out[0] = builder.toString()
    }

    @JvmStatic
    private fun decodeName(offset: Byte, seed: Short, lengthKey: Byte): String {
        // index starts at offset + 4 and advances with each written byte, so a longer name reads
        // source from offset + 5 onward, adding each source byte to the running value.
        var index = offset + 4
        var value = seed * 2 + 97
        val source = encodedBytes
        // size is 1 - 3*lengthKey. For example, lengthKey 0 gives 1, and lengthKey -1 gives 4. A
        // positive lengthKey makes size negative, and ByteArray then throws.
        val size = 1 - lengthKey * 3
        val result = ByteArray(size)
        var position = 0
        // When source is null, the first byte comes from index + size instead of the seed.
        if (source == null) {
            value = index + size
        }
        while (true) {
            result[position] = value.toByte()
            position++
            index++
            if (position == size) {
                // Each byte becomes the char with the same low 8 bits (high byte zero)
                return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
            }
            // Each later byte is the previous value plus the next source byte, a running sum
            // truncated to 8 bits when it is stored.
            value = source!![index] + value
        }
    }

    /**
     * Called by the object's init block, and also callable directly to reset encodedBytes and
     * keyTableSize. It leaves the counters and keys unchanged.
     */
    @JvmStatic
    fun init() {
        encodedBytes = byteArrayOf()
        keyTableSize = 122
    }
}
