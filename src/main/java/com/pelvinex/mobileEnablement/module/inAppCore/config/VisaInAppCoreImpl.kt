/*
 * Runs the SDK's startup sequence. It seeds two default analytics parameters and starts analytics,
 * then runs a root check and a hook check. Only if both pass does it collect registration states
 * from InAppCoreManager.scope. Each state becomes either an SDK start through InAppCoreInitializer
 * or a failure callback on the host listener. The log messages and the two parameter keys are
 * built at run time by two companion decoders: decode walks a character stream with a
 * CounterState, and decodeBlocks runs pairs of 32-bit words through a 16-round Feistel-style loop
 * on a BlockCipher. Both decoders reach their helper methods reflectively and memoize each Method
 * in ReflectionCache under a fixed integer id.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.config

import android.graphics.Color
import android.graphics.PointF
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.runtime.cipher.BlockCipher
import com.cipher.state.CounterState
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsGateway
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreInitializer
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileEnablement.module.inAppCore.SyncState
import com.pelvinex.mobileEnablement.module.inAppCore.environment.EnvironmentResolver
import com.pelvinex.mobileEnablement.module.inAppCore.error.ErrorMapper
import com.pelvinex.mobileEnablement.module.inAppCore.listener.InitializationListener
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * Default implementation of [VisaInAppCoreInterface].
 *
 * This class wires analytics, root/hook detection, and [InAppCoreManager] to
 * emit initialization state back to the host.
 */
class VisaInAppCoreImpl(override val listener: VisaInAppCoreListener): VisaInAppCoreInterface {

    /**
     * Decoded once when the instance is built and interned. initAnalytics uses it as the name of
     * the default event parameter that carries the configured app id.
     */
    private val appIdKey = decode(
        AndroidCharacter.getMirror('0').code + 1393779173,
        "\u0000\u0000\u0000\u0000",
        "",
        (53440 - signOf(TypedValue.complexToFloat(0))).toChar(),
        ""
    ).intern()
    /**
     * Decoded and interned the same way as appIdKey. It names the default event parameter that
     * carries InAppCoreManager.sdkId.
     */
    private val sdkIdKey = decode(
        View.getDefaultSize(0, 0),
        "\u0000\u0000\u0000\u0000",
        "",
        (signOf(ViewConfiguration.getZoomControlsTimeout()) + 11796).toChar(),
        ""
    ).intern()
    /**
     * Starts as null and is assigned only in the Done branch of handleRegistrationState, from
     * InAppCoreManager.listener.
     */
    private var controller: InitializationListener? = null

    /**
     * Sets both default event parameters before calling init. It reads InAppCoreManager.config,
     * sdkId and httpConfig, and ApplicationContextProvider.context, so these must be usable before
     * initialize is called.
     */
    private suspend fun initAnalytics() {
        MepAnalyticsGateway.setDefaultEventParameter(appIdKey, InAppCoreManager.config.appId)
        MepAnalyticsGateway.setDefaultEventParameter(sdkIdKey, InAppCoreManager.sdkId)
        MepAnalyticsGateway.init(
            context = ApplicationContextProvider.context,
            configuration = InAppCoreManager.httpConfig,
            customConfiguration = MepAnalyticsConfiguration(
                environment = EnvironmentResolver.resolve(
                    InAppCoreManager.config.environment
                )
            )
        )
    }

    /**
     * Set up analytics, run root and hook detection and collect registration state to drive
     * initialization callbacks.
     *
     * Steps:
     * - Stop with a failure if the device is rooted, the root check fails, or hooks are detected.
     * - Start collecting registration state from [InAppCoreManager.scope] and forward events
     *   to the host via [VisaInAppCoreListener].
     *
     * Expected failure modes (root, hooks, no appId, registration failure) are surfaced through
     * [VisaInAppCoreListener.initializationFailure].
     */
    override suspend fun initialize() {
        // Analytics is started before any check, so it is initialized even when the root or hook
        // check later reports a failure.
        this.initAnalytics()
        Logger.log(
            decode(
                signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 1464754673,
                "\u0000\u0000\u0000\u0000",
                "",
                (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                ""
            ).intern()
        )
        // Runs before every ErrorMapper.createError call below, so the mapper receives the SDK id
        // before any error object is built.
        ErrorMapper.setMessage(InAppCoreManager.sdkId)
        // The check returns a Result. A failure of the check itself is reported the same way as a
        // rooted device. return@initialize leaves initialize from inside the lambda, which works
        // because onFailure and onSuccess are inline.
        RootDetector.checkDeviceRooted(ApplicationContextProvider.context).onFailure {
            listener.initializationFailure(
                visaInAppCore = this,
                error = ErrorMapper.createError(type = VICErrorType.DeviceRootDetection))
            return@initialize
        }.onSuccess { rooted ->
            if (rooted) {
                // A true result stops initialization with DeviceRootDetection. A false result
                // falls through to the hook check.
                listener.initializationFailure(
                    visaInAppCore = this,
                    error = ErrorMapper.createError(type = VICErrorType.DeviceRootDetection))
                return@initialize
            }
        }

        Logger.log(
            decode(
                signOf(ExpandableListView.getPackedPositionForGroup(0)) + 1245018323,
                "\u0000\u0000\u0000\u0000",
                "",
                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 21587).toChar(),
                ""
            ).intern()
        )
        // On a detected hook the failure is reported first and a message is logged after it. The
        // early return means registration states are never collected.
        if (RootDetector.isHookDetected(ApplicationContextProvider.context)) {
            listener.initializationFailure(
                visaInAppCore = this,
                error = ErrorMapper.createError(type = VICErrorType.HookDetection))
            Logger.log(
                decode(
                    -1453282944 - View.MeasureSpec.getSize(0),
                    "\u0000\u0000\u0000\u0000",
                    "",
                    ((ViewConfiguration.getScrollBarSize() shr 8) + 9896).toChar(),
                    ""
                ).intern()
            )
            return
        }

        // initialize suspends here for as long as the flow keeps emitting, and handles each state
        // in order. Every emitted Done state calls initializeSdk again.
        InAppCoreManager.scope.collect {
            it.handleRegistrationState(impl = this@VisaInAppCoreImpl)
        }

    }

    /**
     * Maps one registration state to an outcome. Done starts the SDK, Loaded reports
     * DeviceRegistrationFailed with the state's own error, and Idle reports EmptyAppId. Any other
     * state is only logged. impl is the outer instance, so listener and impl.listener are the same
     * object.
     */
    private suspend fun SyncState.handleRegistrationState(impl: VisaInAppCoreImpl) {
        when {
            this is SyncState.Done -> {
                Logger.log(decodeBlocks(intArrayOf(), 52 - (ViewConfiguration.getWindowTouchSlop() shr 8)).intern())
                // The manager's listener is stored on impl before initializeSdk runs.
                val controller = InAppCoreManager.listener
                impl.controller = controller

                // InAppCoreManager itself is passed as the settings object, and the host listener
                // is passed so the SDK start reports to the same callback target.
                InAppCoreInitializer.initializeSdk(
                    viaci = impl,
                    settings = InAppCoreManager,
                    listener = impl.listener
                )
            }
            // The error carried by the Loaded state is forwarded as dmsError, so the host sees the
            // registration service's own error.
            this is SyncState.Loaded -> {
                Logger.log(decodeBlocks(intArrayOf(), View.combineMeasuredStates(0, 0) + 52).intern())
                listener.initializationFailure(
                    visaInAppCore = impl,
                    error = ErrorMapper.createErrorFromState(
                        type = VICErrorType.DeviceRegistrationFailed,
                        dmsError = this.error
                    )
                )
            }

            // An Idle state is reported as a missing app id rather than as a registration failure.
            this is SyncState.Idle -> {
                Logger.log(
                    decodeBlocks(intArrayOf(), 20 - signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f))).intern()
                )
                listener.initializationFailure(
                    visaInAppCore = impl,
                    error = ErrorMapper.createError(type = VICErrorType.EmptyAppId)
                )
            }
            else -> {
                // Any other state produces no callback, so the host hears nothing until a Done,
                // Loaded or Idle state arrives.
                Logger.log(decodeBlocks(intArrayOf(), Color.argb(0, 0, 0, 0) + 12).intern())
            }
        }
    }

    private companion object {
        /**
         * The three seeds are used only together in decode. Each one is XORed with SEED_MASK, and
         * the results are folded into one fixed term that is applied to every output character.
         */
        private const val SEED_LONG = -713436547930466722L
        private const val SEED_INT = -478601463
        private const val SEED_CHAR = '\ud65e'

        // 0xf6195d3d56d2d65e as a signed long
        private const val SEED_MASK = -0x09E6A2C2A92D29A2L

        /**
         * Step table for methodName: each byte is added to the running value to give the next name
         * character.
         */
        private val NAME_BYTES = byteArrayOf()
        /**
         * Step table for blockMethodName, read the same way as NAME_BYTES.
         */
        private val BLOCK_NAME_BYTES = byteArrayOf()
        /**
         * Key table that expandKeys turns into the round keys of decodeBlocks. decodeBlocks
         * indexes it up to 17, so it needs at least 18 entries.
         */
        private val BLOCK_KEYS = intArrayOf()

        /**
         * Gives 1, 0 or -1. NaN fails both comparisons and yields -1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Runs a reflective call and rethrows the underlying cause of a failure.
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (thrown: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException.
                // Rethrowing the cause surfaces the helper's own exception, and an exception
                // without a cause is rethrown as is.
                throw thrown.cause ?: thrown
            }

        // Looks a method up once and keeps it in the shared reflection cache under the given id.
        private inline fun cachedMethod(id: Int, lookup: () -> Method): Method {
            val methods = ReflectionCache.methods
            var method = methods[id]
            // lookup runs only when the id has no entry yet, so class loading and getMethod happen
            // once per id. Later calls reuse the stored Method.
            if (method == null) {
                method = lookup()
                methods[id] = method
            }
            return method as Method
        }

        // Builds a reflective method name from NAME_BYTES.
        private fun methodName(first: Int, second: Int, third: Int): String {
            // The first character is 73 - third, and each later character adds NAME_BYTES[first +
            // 4 + k] to the previous one. The name has second * 2 + 1 characters. With second = 0
            // the loop writes one byte and returns before reading the table. With second = 1 it
            // writes three bytes, reading NAME_BYTES[first + 5] and [first + 6]. ISO_8859_1 maps
            // each byte to one char, and negative bytes map to 128 to 255.
            var value = 73 - third
            var source = first + 4
            val last = second * 2
            val name = ByteArray(last + 1)
            var index = 0
            while (true) {
                name[index] = value.toByte()
                source++
                if (index == last) {
                    return String(name, Charsets.ISO_8859_1)
                }
                index++
                value += NAME_BYTES[source]
            }
        }

        // Builds a reflective method name from BLOCK_NAME_BYTES.
        private fun blockMethodName(first: Int, second: Int, third: Int): String {
            // The name has 1 - 3 * second characters, so second must be 0 or negative: a positive
            // value gives a negative size and ByteArray throws. The first character is first +
            // 107. With second = -1 it writes four bytes, reading BLOCK_NAME_BYTES from 4 - third
            // * 4 through 6 - third * 4.
            var value = first + 107
            val scaled = second * 3
            var source = 3 - third * 4
            val name = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = 0
            while (true) {
                source++
                name[index] = value.toByte()
                if (index == last) {
                    return String(name, Charsets.ISO_8859_1)
                }
                val next = BLOCK_NAME_BYTES[source]
                index++
                value += next
            }
        }

        // Decodes a string stored as a character stream keyed by the given table, key and salt.
        private fun decode(offset: Int, table: String, key: String, salt: Char, data: String): String {
            val encoded = data.toCharArray()
            val keyChars = key.toCharArray()
            val tableChars = table.toCharArray()
            val state = CounterState()
            // Before the loop, the salt is folded into the first key char and offset into the
            // third table char, so table needs at least three chars.
            keyChars[0] = (keyChars[0].code xor salt.code).toChar()
            tableChars[2] = (tableChars[2].code + offset.toChar().code).toChar()
            val decoded = CharArray(encoded.size)
            // position is both the loop counter and the output index. It advances only at the end
            // of each pass.
            state.position = 0
            while (state.position < encoded.size) {
                // Both indices come from helpers that receive only state, so they depend on what
                // earlier passes left in it.
                val tableIndex = unwrapped {
                    cachedMethod(1973154483) {
                        (ReflectionCache.loadClass(
                            19 - Color.alpha(0),
                            (signOf(TypedValue.complexToFloat(0)) + 36053).toChar(),
                            704 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>).getMethod(methodName(-1, 0, 0), Any::class.java)
                    }.invoke(null, state) as Int
                }
                val keyIndex = unwrapped {
                    cachedMethod(-1680580453) {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 20,
                            (39331 - View.MeasureSpec.getMode(0)).toChar(),
                            944 - TextUtils.getOffsetBefore("", 0)
                        ) as Class<*>).getMethod(
                            methodName(-1, 0, NAME_BYTES.size.toByte().toInt()),
                            Any::class.java
                        )
                    }.invoke(null, state) as Int
                }
                // Key chars are used in a cycle of four, indexed by position % 4.
                val mixed = keyChars[state.position % 4].code * 32718
                val tableChar = tableChars[tableIndex]
                // The return value is discarded. state is passed in, and state.value is read
                // further down.
                unwrapped {
                    cachedMethod(217123298) {
                        (ReflectionCache.loadClass(
                            signOf(PointF.length(0.0f, 0.0f)) + 20,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            1101 - View.MeasureSpec.getMode(0)
                        ) as Class<*>).getMethod(
                            methodName(-1, 0, 3),
                            Any::class.java,
                            Int::class.java,
                            Int::class.java
                        )
                    }.invoke(null, state, mixed, tableChar.code)
                }
                val keyMixed = keyChars[keyIndex].code * 32718
                val swapChar = tableChars[tableIndex]
                val swapped = unwrapped {
                    cachedMethod(-2065531874) {
                        (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionType(0L) + 18,
                            (View.getDefaultSize(0, 0) + 11492).toChar(),
                            203 - MotionEvent.axisFromString("")
                        ) as Class<*>).getMethod(methodName(-1, 0, 1), Int::class.java, Int::class.java)
                    }.invoke(null, keyMixed, swapChar.code) as Char
                }
                // The table entry at keyIndex is overwritten, so later positions see a changed
                // table.
                tableChars[keyIndex] = swapped
                // The key char at keyIndex becomes state.value, and that new char is what the
                // output char is XORed with.
                keyChars[keyIndex] = state.value
                val current = keyChars[keyIndex]
                val index = state.position
                // The output char is the key char XOR the input char XOR the fixed seed term. The
                // Long to Int to Char chain keeps only the low 16 bits.
                decoded[index] = ((current.code xor encoded[index].code).toLong() xor
                    (SEED_LONG xor SEED_MASK) xor
                    (SEED_INT.toLong() xor SEED_MASK).toInt().toLong() xor
                    (SEED_CHAR.code.toLong() xor SEED_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                state.position = index + 1
            }
            return String(decoded)
        }

        // Transforms every entry of a key table through the cached reflective call.
        private fun expandKeys(keys: IntArray): IntArray {
            // The result has the same length as keys, with every entry passed through the same
            // cached helper.
            val expanded = IntArray(keys.size)
            for (index in keys.indices) {
                val key = keys[index]
                expanded[index] = unwrapped {
                    cachedMethod(1335554724) {
                        (ReflectionCache.loadClass(
                            TextUtils.getOffsetAfter("", 0) + 18,
                            (11492 - TextUtils.indexOf("", "", 0)).toChar(),
                            View.MeasureSpec.getSize(0) + 204
                        ) as Class<*>).getMethod(blockMethodName(0, 0, 0), Int::class.java)
                    }.invoke(null, key) as Int
                }
            }
            return expanded
        }

        // Decodes a string stored as pairs of 32-bit blocks with a 16-round block cipher.
        private fun decodeBlocks(blocks: IntArray, length: Int): String {
            val state = BlockCipher()
            val block = CharArray(4)
            val output = CharArray(blocks.size * 2)
            // expandKeys runs twice: the first call only sizes keys, and the second is copied in.
            // keys is therefore a private copy, which reverseKeys may mutate.
            val keyCount = expandKeys(BLOCK_KEYS).size
            val keys = IntArray(keyCount)
            System.arraycopy(expandKeys(BLOCK_KEYS), 0, keys, 0, keyCount)
            state.position = 0
            while (state.position < blocks.size) {
                var position = state.position
                val high = blocks[position]
                // Each 32-bit word is split into high and low 16-bit chars and rejoined below. For
                // example, 0x12345678 becomes 0x1234 and 0x5678, and left returns to 0x12345678.
                block[0] = (high shr 16).toChar()
                block[1] = high.toChar()
                block[2] = (blocks[position + 1] shr 16).toChar()
                position++
                block[3] = blocks[position].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // Called again after the rounds, so each pair starts from the same key order.
                BlockCipher.reverseKeys(keys)
                // In each round, left is XORed with keys[round], a helper computes the new right
                // from state and the mixed value, and the old right becomes left.
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = BlockCipher.mix(state.left)
                    val next = unwrapped {
                        cachedMethod(351930785) {
                            val nameSize = BLOCK_NAME_BYTES.size.toByte().toInt()
                            val nameOffset = (nameSize - 4).toByte().toInt()
                            (ReflectionCache.loadClass(
                                AndroidCharacter.getMirror('0').code - 29,
                                (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                                1091 - AndroidCharacter.getMirror('0').code
                            ) as Class<*>).getMethod(
                                blockMethodName(nameSize, nameOffset, nameOffset),
                                Any::class.java,
                                Int::class.java,
                                Any::class.java,
                                Any::class.java
                            )
                        }.invoke(null, state, mixed, state, state) as Int
                    }
                    state.left = state.right
                    state.right = next
                }
                // Undoes the swap of the last round, then whitens with keys[16] and keys[17]. keys
                // must therefore have at least 18 entries.
                val left = state.left
                val swappedLeft = state.right
                state.left = swappedLeft
                state.right = left
                val right = left xor keys[16]
                state.right = right
                val newLeft = swappedLeft xor keys[17]
                state.left = newLeft
                // ushr splits each half back into high and low chars without sign extension.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (right ushr 16).toChar()
                block[3] = right.toChar()
                BlockCipher.reverseKeys(keys)
                // state.position changes only inside the reflective call at the end of the pass.
                // The output slots current * 2 to current * 2 + 3 fit blocks.size * 2 when each
                // pass advances it by two: with 4 blocks, passes at 0 and 2 fill slots 0 to 3 and
                // 4 to 7.
                val current = state.position
                output[current * 2] = block[0]
                output[current * 2 + 1] = block[1]
                output[current * 2 + 2] = block[2]
                output[current * 2 + 3] = block[3]
                unwrapped {
                    cachedMethod(96984594) {
                        (ReflectionCache.loadClass(
                            signOf(PointF.length(0.0f, 0.0f)) + 20,
                            (android.os.Process.myPid() shr 22).toChar(),
                            1023 - (android.os.Process.myTid() shr 22)
                        ) as Class<*>).getMethod(blockMethodName(1, 0, 0), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // length trims the decoded chars and must not exceed blocks.size * 2.
            return String(output, 0, length)
        }
    }

}
