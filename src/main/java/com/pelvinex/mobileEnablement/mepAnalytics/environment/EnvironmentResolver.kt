/*
 * Maps a BaseEnvironment value to an EnvironmentConfiguration. resolveConfiguration picks a base
 * URL for the environment, and buildConfiguration adds an accept-language value and a host pair
 * from resolveHostPair; the result then goes through EnvironmentConfigDecoder.create. Each literal
 * string is produced at run time by decode, which reads slices of a shared char table and
 * transforms each char through methods found by reflection and cached in
 * ReflectionCache.methodCache. The companion keeps mutable counters (cursor, phase, stateA,
 * stateB) that every call updates, so each parity check depends on the calls made before it.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.environment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.runtime.state.CounterState2
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import java.lang.reflect.Method
import java.nio.ByteBuffer
import unnamed.ReflectionCache

/**
 * Holds no instance state; every member lives in the companion.
 */
class EnvironmentResolver {

    /**
     * All state here is process-wide and is shared by every caller, because it sits in the
     * companion object.
     */
    companion object ConfigResolver {

        private var resolverSeed = 0
        private var resolverState = 1

        /**
         * Companion property initializers and init blocks run in textual order, so this block sees
         * resolverSeed = 0 and ends with resolverState = (0 + 105) % 128 = 105; the values
         * returned by the platform calls in between are discarded.
         */
        init {
            resolverState = 1
            warmUp()
            ViewConfiguration.getScrollDefaultDelay()
            TypedValue.complexToFraction(0, 0.0f, 0.0f)
            TextUtils.lastIndexOf("", '0')
            SystemClock.uptimeMillis()
            ExpandableListView.getPackedPositionForChild(0, 0)
            View.MeasureSpec.getMode(0)
            View.resolveSizeAndState(0, 0, 0)
            KeyEvent.getDeadChar(0, 0)
            KeyEvent.getDeadChar(0, 0)
            ViewConfiguration.getScrollBarFadeDuration()
            ViewConfiguration.getMinimumFlingVelocity()
            TextUtils.getOffsetAfter("", 0)
            ViewConfiguration.getKeyRepeatTimeout()
            ExpandableListView.getPackedPositionChild(0L)
            TextUtils.getCapsMode("", 0, 0)
            KeyEvent.normalizeMetaState(0)
            Process.myPid()
            Color.rgb(0, 0, 0)
            View.MeasureSpec.getSize(0)
            TextUtils.lastIndexOf("", '0', 0)
            ViewConfiguration.getLongPressTimeout()
            ViewConfiguration.getScrollDefaultDelay()
            View.MeasureSpec.getMode(0)
            SystemClock.elapsedRealtimeNanos()
            View.MeasureSpec.makeMeasureSpec(0, 0)
            TextUtils.indexOf("", '0')
            ViewConfiguration.getLongPressTimeout()
            resolverState = (resolverSeed + 105) % 128
        }

        @JvmStatic
        fun warmUp() {
        }

        /**
         * Filled by initKeys from the second init block and read by buildKeyString as a table of
         * position increments.
         */
        private var keyBytes: ByteArray? = null

        private var keyConstant: Int = 0

        // Rolling counters; an even step leads to a null throw.
        private var stateA = 0
        /**
         * In decode, the first loop sets stateB = (stateA + 85) % 128 for each char, and the
         * second loop then sets stateA = (stateB + 77) % 128; starting from stateA 0, one decode
         * leaves 85 and 34, and the next leaves 119 and 68.
         */
        private var stateB = 0
        /**
         * Each parity check forms step = cursor + k, stores step % 128 in phase and branches on
         * whether step is even; several branches then derive cursor from phase.
         */
        private var cursor = 0
        private var phase = 0

        /**
         * decode reads charTable[offset] through charTable[offset + length - 1], so offset +
         * length must not exceed 1135.
         */
        private val charTable: CharArray
        private var seedLong = 0L

        /**
         * This block runs after the initializers above, so the values assigned here replace the
         * declared ones; initKeys runs first so that keyBytes is set before buildKeyString can be
         * reached.
         */
        init {
            initKeys()
            stateA = 0
            stateB = 1
            cursor = 0
            phase = 1
            val table = CharArray(1135)
            // asCharBuffer reads the bytes as big-endian 16-bit chars, two bytes per char, and get
            // copies 1135 of them into the table.
            ByteBuffer.wrap("".toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(table, 0, 1135)
            charTable = table
            // seedLong is passed unchanged into every mix call in decode.
            seedLong = -6999577991173517084L
        }

        /**
         * From the starting cursor 0, step is 69, which is odd, so phase becomes 69 and the when
         * is reached.
         */
        fun resolveConfiguration(env: BaseEnvironment): EnvironmentConfiguration {
            val step = cursor + 69
            phase = step % 128
            if (step % 2 == 0) {
                env == QAEnvironment
                throw NullPointerException()
            }
            // The when covers the four environment objects and CustomEnvironment. Only
            // CustomEnvironment supplies its own base URL through getBaseUrl; every other branch
            // decodes a fixed one.
            val configuration = when (env) {
                QAEnvironment -> {
                    // QAEnvironment chooses between two decoded URLs by the parity of cursor + 87;
                    // from cursor 0 the sum is 87, which is odd, so the second call is used.
                    val qaStep = cursor + 87
                    phase = qaStep % 128
                    if (qaStep % 2 == 0) {
                        buildConfiguration(
                            baseUrl = decode(
                                84 shr TextUtils.indexOf("", "", 0, 1),
                                TextUtils.getCapsMode("", 1, 1),
                                TextUtils.indexOf("", "", 0).toChar()
                            ).intern()
                        )
                    } else {
                        buildConfiguration(
                            baseUrl = decode(
                                27 - TextUtils.indexOf("", "", 0, 0),
                                TextUtils.getCapsMode("", 0, 0),
                                TextUtils.indexOf("", "", 0).toChar()
                            ).intern()
                        )
                    }
                }
                AAcertEnvironment -> {
                    val aacertConfiguration = buildConfiguration(
                        baseUrl = decode(
                            ViewConfiguration.getScrollFriction()
                                .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 34,
                            (KeyEvent.getMaxKeyCode() shr 16) + 27,
                            (63371 - View.getDefaultSize(0, 0)).toChar()
                        ).intern()
                    )
                    // AAcert sets cursor after buildConfiguration, from the phase that
                    // buildConfiguration's own parity step left, while Sandbox and the custom
                    // branch set cursor before building.
                    cursor = (phase + 15) % 128
                    aacertConfiguration
                }
                SandboxEnvironment -> {
                    // With phase 69 this gives cursor (69 + 43) % 128 = 112 before
                    // buildConfiguration runs.
                    cursor = (phase + 43) % 128
                    buildConfiguration(
                        baseUrl = decode(
                            TextUtils.indexOf("", '0') + 39,
                            62 - KeyEvent.keyCodeFromString(""),
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                        ).intern()
                    )
                }
                ProductionEnvironment -> buildConfiguration(
                    baseUrl = decode(
                        34 - View.resolveSize(0, 0),
                        100 - TextUtils.getTrimmedLength(""),
                        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar()
                    ).intern()
                )
                is CustomEnvironment -> {
                    // With phase 69, cursor becomes (69 + 11) % 128 = 80.
                    cursor = (phase + 11) % 128
                    buildConfiguration(baseUrl = env.getBaseUrl())
                }
            }
            // The caller receives what EnvironmentConfigDecoder.create returns for the built
            // configuration, not the built object itself.
            return EnvironmentConfigDecoder.create(
                configuration
            )
        }

        /**
         * channelId, androidSdkWebResourceVersion and walletAgentVersion are set to empty strings,
         * and both hosts are derived from baseUrl by resolveHostPair.
         */
        private fun buildConfiguration(baseUrl: String): EnvironmentConfiguration {
            val hostPair: Pair<String, String> = resolveHostPair(baseUrl = baseUrl)
            // The decode arguments here do not depend on the environment, so every configuration
            // gets the same defaultAcceptLanguage.
            val acceptLanguage = decode(
                5 - View.getDefaultSize(0, 0),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 134,
                (SystemClock.elapsedRealtime().compareTo(0L) - 1).toChar()
            ).intern()
            val configuration = EnvironmentConfiguration(
                baseUrl = baseUrl,
                defaultAcceptLanguage = acceptLanguage,
                channelId = "",
                androidSdkWebResourceVersion = "",
                walletAgentVersion = "",
                visaMobileEnablementHost = hostPair.first,
                mafWalletHost = hostPair.second
            )
            // resolveHostPair left cursor at (phase + 121) % 128; with phase 69 that is 62, so
            // step is 65, which is odd, and phase becomes 65 before the configuration is returned.
            val step = cursor + 3
            phase = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return configuration
        }

        /**
         * Checks baseUrl against two decoded markers in order and returns the pair belonging to
         * the first marker it contains; if it contains neither, a third pair is returned. Only the
         * first branch runs a parity check.
         */
        private fun resolveHostPair(baseUrl: String): Pair<String, String> {
            // Because cursor is taken from phase on entry, the step in buildConfiguration always
            // starts from this value, whichever branch returns.
            cursor = (phase + 121) % 128
            if (baseUrl.contains(
                    decode(
                        (ViewConfiguration.getEdgeSlop() shr 16) + 38,
                        (ViewConfiguration.getEdgeSlop() shr 16) + 62,
                        (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toChar()
                    ).intern()
                )
            ) {
                val host = decode(
                    165 - TextUtils.lastIndexOf("", '0', 0, 0),
                    187 - AndroidCharacter.getMirror('0').code,
                    (55174 - AudioTrack.getMinVolume()
                        .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }).toChar()
                ).intern()
                val wallet = decode(
                    ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 167,
                    Drawable.resolveOpacity(0, 0) + 305,
                    (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toChar()
                ).intern()
                // With cursor 62, step is 99, which is odd, so phase becomes 99 and the pair is
                // returned.
                val hostPair = host to wallet
                val step = cursor + 37
                phase = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                return hostPair
            }
            // Reached only when the first marker is absent, so a URL that holds both markers gets
            // the first pair.
            if (baseUrl.contains(
                    decode(
                        34 - AudioTrack.getMinVolume()
                            .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
                        100 - CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            .let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 },
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                    ).intern()
                )
            ) {
                val host = decode(
                    166 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    AndroidCharacter.getMirror('0').code + 423,
                    (39477 - View.getDefaultSize(0, 0)).toChar()
                ).intern()
                val wallet = decode(
                    165 - TextUtils.indexOf("", '0', 0),
                    637 - (ViewConfiguration.getTouchSlop() shr 8),
                    (TextUtils.getTrimmedLength("") + 52917).toChar()
                ).intern()
                return host to wallet
            }
            // Fallback pair for any base URL that matches neither marker.
            val host = decode(
                Color.alpha(0) + 166,
                803 - TextUtils.indexOf("", "", 0),
                (SystemClock.uptimeMillis().compareTo(0L) - 1).toChar()
            ).intern()
            val wallet = decode(
                TextUtils.lastIndexOf("", '0', 0) + 167,
                Color.argb(0, 0, 0, 0) + 969,
                View.resolveSize(0, 0).toChar()
            ).intern()
            return host to wallet
        }

        /**
         * Sets keyBytes for buildKeyString and sets keyConstant.
         */
        fun initKeys() {

            keyBytes = byteArrayOf()

            keyConstant = 171
        }

        /**
         * Produces n * 3 + 1 chars. The first is the starting pos, r * 4 + 118, and each later one
         * adds keyBytes[step] to the running pos, with step starting at 4 - s * 2 and rising by
         * one. Each value is stored as a byte and read back as unsigned, so every char lies in
         * 0..255.
         */
        private fun buildKeyString(
            n: Byte,
            r: Int,
            s: Short
        ): String {
            val last = n * 3
            val keyArray = keyBytes
            var pos = r * 4 + 118
            var step = 4 - s * 2

            val result = ByteArray(last + 1)
            var idx = -1

            // When keyBytes is null, pos is first raised by the initial step and step then moves
            // on by one.
            if (keyArray == null) {
                pos += step++
            }
            while (true) {
                idx++
                result[idx] = pos.toByte()

                // For buildKeyString(0, 0, 0), as decode calls it, last is 0, so the first pass
                // stores the starting pos and returns here before keyBytes is read.
                if (idx == last) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }

                pos += keyArray!![step]
                step++
            }
        }

        /**
         * Decodes [length] characters of the char table, starting at [offset], with [key],
         * using methods looked up through [ReflectionCache].
         */
        private fun decode(length: Int, offset: Int, key: Char): String {
            // Works in two passes over the same indices. The first turns each table char into a
            // Long through the cached conversion and mix methods, and the second narrows each Long
            // to a Char. Both loops depend on the advance method, called with the counter, to move
            // counter.index, because nothing else in the loops changes it.
            val counter = CounterState2()
            val values = LongArray(length)
            counter.index = 0
            try {
                while (counter.index < length) {
                    val index = counter.index
                    stateB = (stateA + 85) % 128
                    val tableChar = charTable[offset + index]
                    @Suppress("UNCHECKED_CAST")
                    val cache = ReflectionCache.methodCache as MutableMap<Any, Any>
                    // Each reflected method is looked up once and stored in
                    // ReflectionCache.methodCache under a fixed Int key; later decode calls for
                    // any environment reuse the stored Method.
                    var toLong = cache[342937994]
                    if (toLong == null) {
                        toLong = (ReflectionCache.resolveClass(
                            SystemClock.elapsedRealtime().compareTo(0L) + 15,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                            151 - View.getDefaultSize(0, 0)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        cache[342937994] = toLong
                    }
                    // A null receiver passed to Method.invoke only works for a static method, and
                    // the Int argument is boxed for the call.
                    val charValue = (toLong as Method).invoke(null, tableChar.code) as Long
                    var mix = cache[331344343]
                    if (mix == null) {
                        mix = (ReflectionCache.resolveClass(
                            17 - AudioTrack.getMinVolume()
                                .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
                            (35624 - View.MeasureSpec.getMode(0)).toChar(),
                            117 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>).getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[331344343] = mix
                    }
                    // The mix receives the converted char, its index, seedLong and the key's char
                    // code.
                    values[index] = (mix as Method).invoke(
                        null, charValue, counter.index.toLong(), seedLong, key.code
                    ) as Long
                    var advance = cache[682908666]
                    if (advance == null) {
                        advance = (ReflectionCache.resolveClass(
                            18 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            (KeyEvent.getMaxKeyCode() shr 16) + 484
                        ) as Class<*>).getMethod(
                            buildKeyString(0, 0, 0),
                            Any::class.java,
                            Any::class.java
                        )
                        cache[682908666] = advance
                    }
                    (advance as Method).invoke(null, counter, counter)
                }

                val res1 = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val index1 = counter.index
                    // toInt().toChar() keeps only the low 16 bits of each Long, so only that part
                    // of the mix result reaches the string.
                    res1[index1] = values[index1].toInt().toChar()
                    @Suppress("UNCHECKED_CAST")
                    val cache = ReflectionCache.methodCache as MutableMap<Any, Any>
                    // Uses the same key, 682908666, as the first loop, so this lookup hits the
                    // cache whenever the first loop ran at least once.
                    var advance = cache[682908666]
                    if (advance == null) {
                        advance = (ReflectionCache.resolveClass(
                            18 - TextUtils.getOffsetAfter("", 0),
                            View.resolveSizeAndState(0, 0, 0).toChar(),
                            -16776732 - Color.rgb(0, 0, 0)
                        ) as Class<*>).getMethod(
                            buildKeyString(0, 0, 0),
                            Any::class.java,
                            Any::class.java
                        )
                        cache[682908666] = advance
                    }
                    (advance as Method).invoke(null, counter, counter)
                    stateA = (stateB + 77) % 128
                }
                // A length of 0 skips both loops and returns an empty string without any
                // reflective lookup.
                return String(res1)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so rethrowing the cause hands the target's own
                // exception to the caller; any other throwable with a cause is also replaced by
                // that cause.
                throw e.cause ?: e
            }
        }
    }

}
