/*
 * Initializes the in-app core and reports the outcome through the VisaInAppCoreListener given to
 * the constructor. initialize first sets up analytics with two default event parameters, writes a
 * log line and passes InAppErrors and the manager's primary value to InAppErrors.dispatch. It then
 * runs a root check and a hook check through DeviceIntegrityChecker. If either check fails, it
 * reports the failure to the listener and returns early; if both pass, it collects
 * InAppCoreManager.stateFlow through InitStateCollector, which turns each published
 * InAppCoreInitState into a log line and either completion or a failure callback. Log text and
 * parameter names are rebuilt at run time by decode and decodeBlocks from key and state strings or
 * int blocks, using helper methods found by reflection and cached in ReflectionCache.methods.
 * Companion counters are shared by all instances and change as a side effect of most calls.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.initialization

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
import com.runtime.decode.BlockDecodeState
import com.runtime.decode.CharDecodeState
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsGateway
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreInitState
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileEnablement.module.inAppCore.InitializationCompleter
import com.pelvinex.mobileEnablement.module.inAppCore.config.environment.EnvironmentMapper
import com.pelvinex.mobileEnablement.module.inAppCore.errors.InAppErrors
import com.pelvinex.mobileEnablement.module.inAppCore.session.InAppSession
import com.pelvinex.mobileFoundation.dataProvider.Logger
import unnamed.FlowScope
import unnamed.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Implements VisaInAppCoreInterface. The listener is the only channel for failure reports, and on
 * success InitializationCompleter receives it along with the session.
 */
class InAppCoreInitializer( private val listener: VisaInAppCoreListener) : VisaInAppCoreInterface {

    /**
     * Returns the constructor's listener and also advances the shared callCounter pair, so each
     * call changes companion state that other methods read.
     */
    override fun getListener(): VisaInAppCoreListener {
        callCounter = (callCounterNext + 79) % 128
        val current = listener
        val step = callCounter + 83
        callCounterNext = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return current
    }

    /**
     * Set only when the manager publishes Ready, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var session: InAppSession

    /**
     * Keys that initAnalytics uses for the app id and the primary value; each is resolved once per
     * instance in init and never changes afterwards.
     */
    private val appIdParamName: String
    private val deviceIdParamName: String

    init {
        // Each decode call needs a seed that is added into the third state char, a key char that
        // is xored into the first key char, and a one-slot array that receives the text. The seed
        // and key are built from static framework calls on constant arguments.
        val appIdSeed = AndroidCharacter.getMirror('0').code + 1393779173
        val appIdKey = (53440 - TypedValue.complexToFloat(0).compareTo(0.0f)).toChar()
        val appIdName = arrayOfNulls<Any>(1)
        decode(appIdSeed, "\u0000\u0000\u0000\u0000", "", appIdKey, "", appIdName)
        // intern() returns the canonical instance of the decoded text, so equal names share one
        // String object.
        appIdParamName = (appIdName[0] as String).intern()
        // The device-id name is decoded the same way, with its own seed and key.
        val deviceIdSeed = View.getDefaultSize(0, 0)
        val deviceIdKey = (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 11796).toChar()
        val deviceIdName = arrayOfNulls<Any>(1)
        decode(deviceIdSeed, "\u0000\u0000\u0000\u0000", "", deviceIdKey, "", deviceIdName)
        deviceIdParamName = (deviceIdName[0] as String).intern()
    }

    /**
     * Steps run in a fixed order, and each failure branch returns before the state flow is
     * collected, so a device that fails a check never reaches the Ready-driven completion.
     */
    override suspend fun initialize() {
        // 1.Initialise the analytics module
        initAnalytics()

        // The start-of-initialization log text is rebuilt by decode on every call rather than kept
        // in a field.
        val startSeed = TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 1464754673
        val startKey = (TextUtils.indexOf("", '0', 0) + 1).toChar()
        val startMessage = arrayOfNulls<Any>(1)
        decode(startSeed, "\u0000\u0000\u0000\u0000", "", startKey, "", startMessage)
        Logger.log((startMessage[0] as String).intern())

        // The argument array, a pair of opposite int codes and the object's identity hash are
        // passed to InAppErrors.dispatch; what runs for them is decided inside InAppErrors.
        InAppErrors.dispatch(
            arrayOf<Any?>(InAppErrors, InAppCoreManager.getPrimaryValue()),
            -1649118265, 1649118265, System.identityHashCode(InAppErrors)
        )

        // The root check returns a Result. A failed check and a true value are handled alike, so a
        // check that cannot complete counts the same as a positive detection.
        val rootCheck = DeviceIntegrityChecker.detectRoot(ApplicationContextProvider.getContext())
        if (rootCheck.isFailure || rootCheck.getOrNull() == true) {
            // Reports DeviceRootDetection with this initializer as the source, then returns
            // without writing a further log line or collecting the state flow.
            getListener().initializationFailure(
                this, InAppErrors.create(
                    VICErrorType.DeviceRootDetection
                )
            )
            val step = callCounterNext + 67
            callCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return
        }

        // This line is logged before the hook check runs, so it appears whether or not the check
        // passes.
        val checkSeed = ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 1245018323
        val checkKey = ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 21587).toChar()
        val checkMessage = arrayOfNulls<Any>(1)
        decode(checkSeed, "\u0000\u0000\u0000\u0000", "", checkKey, "", checkMessage)
        Logger.log((checkMessage[0] as String).intern())
        // Hook detection is a plain Boolean. A true result reports HookDetection, writes one more
        // log line and returns, which again leaves the state flow uncollected.
        if (DeviceIntegrityChecker.isHooked(ApplicationContextProvider.getContext())) {
            callCounter = (callCounterNext + 65) % 128
            getListener().initializationFailure(
                this,
                InAppErrors.create(VICErrorType.HookDetection)
            )
            val hookSeed = -1453282944 - View.MeasureSpec.getSize(0)
            val hookKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 9896).toChar()
            val hookMessage = arrayOfNulls<Any>(1)
            decode(hookSeed, "\u0000\u0000\u0000\u0000", "", hookKey, "", hookMessage)
            Logger.log((hookMessage[0] as String).intern())
            return
        }

        // initialize suspends here for as long as the collection runs, and every state the manager
        // publishes goes to InitStateCollector.emit. initialize returns only once the flow's
        // collection ends.
        InAppCoreManager.stateFlow.collect(InitStateCollector(this))
    }

    /**
     * Registers both default event parameters before MepAnalyticsGateway.init is called, so the
     * app id and the primary value are already set when the gateway starts.
     */
    private suspend fun initAnalytics() {
        val entryStep = callCounter + 53
        callCounterNext = entryStep % 128
        if (entryStep % 2 == 0) {
            throw NullPointerException()
        }
        MepAnalyticsGateway.setDefaultEventParameter(
            appIdParamName,
            InAppCoreManager.config.appId
        )
        MepAnalyticsGateway.setDefaultEventParameter(
            deviceIdParamName,
            InAppCoreManager.getPrimaryValue()
        )
        // The gateway is started with the application context and the manager's HTTP config. The
        // SDK environment is mapped to an analytics environment by EnvironmentMapper.
        MepAnalyticsGateway.init(
            ApplicationContextProvider.getContext(),
            InAppCoreManager.getHttpConfig(),
            MepAnalyticsConfiguration(
                EnvironmentMapper.toAnalyticsEnvironment(InAppCoreManager.config.environment)
            )
        )
        val exitStep = callCounter + 113
        callCounterNext = exitStep % 128
        if (exitStep % 2 == 0) {
            throw NullPointerException()
        }
    }

    // Reacts to the initialization states published by the manager
    private class InitStateCollector(private val initializer: InAppCoreInitializer) : FlowScope<InAppCoreInitState> {

        /**
         * State shared by every collector: the name table used by memberName, the round-key source
         * roundKeys, and two counter pairs.
         */
        companion object {
            private var blockNameBytes: ByteArray? = null
            private var blockNameSalt = 0
            private var blockCounter = 0
            private var blockCounterNext = 0
            private var stateCounter = 0
            private var stateCounterNext = 0
            private var roundKeys: IntArray? = null

            /**
             * The tables are set before the counters, so memberName and decodeBlocks find non-null
             * arrays once the class has loaded.
             */
            init {
                initBlockTables()
                blockCounter = 0
                blockCounterNext = 1
                stateCounter = 0
                stateCounterNext = 1
                roundKeys = intArrayOf()
            }

            /**
             * Resets the name table that memberName reads, together with its salt.
             */
            fun initBlockTables() {
                blockNameBytes = byteArrayOf()
                blockNameSalt = 198
            }

            // Decodes a string stored as 32-bit blocks, with cipher steps resolved by reflection
            private fun decodeBlocks(blocks: IntArray, length: Int, result: Array<Any?>) {
                // Three keys index ReflectionCache.methods: one for the per-key transform, one for
                // the round function and one for the per-block step. Each Method is resolved on
                // first use and reused by every later call.
                val cleanupKey: Int = 96984594
                val roundKey: Int = 351930785
                val transformKey: Int = 1335554724
                // BlockDecodeState carries the block index and the two 32-bit halves between this
                // loop and the reflected round and per-block methods.
                val state = BlockDecodeState()
                val buffer = CharArray(4)
                val output = CharArray(blocks.size * 2)
                var keys = roundKeys
                val intType = Int::class.java
                try {
                    // First pass: each round key is passed through a reflected static int-to-int
                    // method, and the results replace keys.
                    if (keys != null) {
                        val step = blockCounterNext + 27
                        blockCounter = step % 128
                        val keysLength = keys.size
                        val transformed = IntArray(keysLength)
                        var index = if (step % 2 != 0) 1 else 0
                        while (index < keysLength) {
                            val loopStep = blockCounterNext + 19
                            blockCounter = loopStep % 128
                            if (loopStep % 2 != 0) {
                                val value = keys[index]
                                val cache = ReflectionCache.methods
                                var method = cache[transformKey]
                                if (method == null) {
                                    val cipherClass = ReflectionCache.resolveClass(
                                        TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 18,
                                        (11492 - TextUtils.getOffsetBefore("", 0)).toChar(),
                                        (ViewConfiguration.getEdgeSlop() shr 16) + 204
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    memberName(0, 0, 0, name)
                                    method = cipherClass.getMethod(name[0] as String, intType)
                                    cache[transformKey] = method
                                }
                                transformed[index] = (method as Method).invoke(null, value) as Int
                                index = 0
                            } else {
                                val value = keys[index]
                                val cache = ReflectionCache.methods
                                var method = cache[transformKey]
                                if (method == null) {
                                    val cipherClass = ReflectionCache.resolveClass(
                                        TextUtils.getOffsetAfter("", 0) + 18,
                                        (11492 - TextUtils.indexOf("", "", 0)).toChar(),
                                        View.MeasureSpec.getSize(0) + 204
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    memberName(0, 0, 0, name)
                                    method = cipherClass.getMethod(name[0] as String, intType)
                                    cache[transformKey] = method
                                }
                                transformed[index] = (method as Method).invoke(null, value) as Int
                                index++
                            }
                        }
                        keys = transformed
                    }
                    // The working schedule is filled from roundKeys through the same transform. It
                    // needs at least 18 entries, because each block reads schedule[0..15] in the
                    // rounds and schedule[16] and schedule[17] afterwards.
                    val keyCount = keys!!.size
                    val schedule = IntArray(keyCount)
                    var source = roundKeys
                    if (source != null) {
                        blockCounterNext = (blockCounter + 67) % 128
                        val sourceLength = source.size
                        val copied = IntArray(sourceLength)
                        for (position in 0 until sourceLength) {
                            val value = source[position]
                            val cache = ReflectionCache.methods
                            var method = cache[transformKey]
                            if (method == null) {
                                val classLength = View.resolveSizeAndState(0, 0, 0) + 18
                                val classKey = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 11492).toChar()
                                val cipherClass = ReflectionCache.resolveClass(
                                    classLength, classKey,
                                    205 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                memberName(0, 0, 0, name)
                                method = cipherClass.getMethod(name[0] as String, intType)
                                cache[transformKey] = method
                            }
                            copied[position] = (method as Method).invoke(null, value) as Int
                        }
                        source = copied
                    }
                    // keys and source both come from roundKeys, so their lengths match and
                    // keyCount values can be copied.
                    System.arraycopy(source, 0, schedule, 0, keyCount)
                    state.index = 0
                    // Each iteration reads two ints, so blocks must have an even size. state.index
                    // changes only through the reflected calls that receive state, so the loop
                    // depends on them to move forward.
                    while (state.index < blocks.size) {
                        var position = state.index
                        val first = blocks[position]
                        buffer[0] = (first shr 16).toChar()
                        buffer[1] = first.toChar()
                        position++
                        val second = blocks[position]
                        buffer[2] = (second shr 16).toChar()
                        buffer[3] = second.toChar()
                        // Rebuilds each 32-bit half from two chars. For example, 0x00410042 splits
                        // into the chars 0x0041 and 0x0042 and rebuilds to the same int.
                        state.left = (buffer[0].code shl 16) + buffer[1].code
                        state.right = (buffer[2].code shl 16) + buffer[3].code
                        // rotateKeys runs once before the rounds and once after the output words,
                        // so its effect on the schedule carries over into the next block.
                        BlockDecodeState.rotateKeys(schedule)
                        blockCounterNext = (blockCounter + 43) % 128
                        var round = 0
                        // Sixteen Feistel-style rounds. left is xored with the round key and
                        // mixed, the reflected round function's result becomes the new right, and
                        // the old right moves to left.
                        while (round < 16) {
                            blockCounterNext = (blockCounter + 93) % 128
                            state.left = state.left xor schedule[round]
                            val mixed = BlockDecodeState.mix(state.left)
                            val cache = ReflectionCache.methods
                            var method = cache[roundKey]
                            if (method == null) {
                                val cipherClass = ReflectionCache.resolveClass(
                                    AndroidCharacter.getMirror('0').code - 29,
                                    (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                                    1091 - AndroidCharacter.getMirror('0').code
                                ) as Class<*>
                                // The round method's name length comes from the table size, and
                                // nameOffset is that size minus 4. Both are narrowed to Byte, so a
                                // table longer than 127 bytes wraps negative.
                                val nameLength = blockNameBytes!!.size.toByte()
                                val nameOffset = (nameLength - 4).toByte()
                                val name = arrayOfNulls<Any>(1)
                                memberName(nameLength.toInt(), nameOffset.toInt(), nameOffset.toInt(), name)
                                method = cipherClass.getMethod(
                                    name[0] as String, Any::class.java, intType, Any::class.java,
                                    Any::class.java
                                )
                                cache[roundKey] = method
                            }
                            // The round method receives state three times plus the mixed value,
                            // and returns the int that becomes the new right half.
                            val next = (method as Method).invoke(null, state, mixed, state, state) as Int
                            state.left = state.right
                            state.right = next
                            round++
                            blockCounterNext = (blockCounter + 47) % 128
                        }
                        // After the rounds, the halves are swapped back and xored with
                        // schedule[16] and schedule[17] before being split into chars.
                        val left = state.left
                        val right = state.right
                        state.left = right
                        state.right = left
                        val newRight = left xor schedule[16]
                        state.right = newRight
                        val newLeft = right xor schedule[17]
                        state.left = newLeft
                        buffer[0] = (newLeft ushr 16).toChar()
                        buffer[1] = newLeft.toChar()
                        buffer[2] = (newRight ushr 16).toChar()
                        buffer[3] = newRight.toChar()
                        BlockDecodeState.rotateKeys(schedule)
                        // Output is written at state.index * 2 because each pair of ints yields
                        // four chars; with state.index at 2, the chars land at output[4..7].
                        val offset = state.index * 2
                        output[offset] = buffer[0]
                        output[offset + 1] = buffer[1]
                        output[offset + 2] = buffer[2]
                        output[offset + 3] = buffer[3]
                        // This reflected step takes state twice and runs once per block, after
                        // that block's four chars have been written.
                        val cache = ReflectionCache.methods
                        var method = cache[cleanupKey]
                        if (method == null) {
                            val cipherClass = ReflectionCache.resolveClass(
                                PointF.length(0.0f, 0.0f).compareTo(0.0f) + 20,
                                (android.os.Process.myPid() shr 22).toChar(),
                                1023 - (android.os.Process.myTid() shr 22)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            memberName(1, 0, 0, name)
                            method = cipherClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[cleanupKey] = method
                        }
                        (method as Method).invoke(null, state, state)
                    }
                    // Only the first length chars are kept, which drops any trailing chars of the
                    // last block. length must not exceed blocks.size * 2.
                    result[0] = String(output, 0, length)
                } catch (thrown: Throwable) {
                    // Reflection wraps exceptions from the invoked method in
                    // InvocationTargetException; rethrowing the cause hands the caller the
                    // original exception.
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
            }

            // Builds a reflective member name from the name table
            private fun memberName(seed: Int, lengthFactor: Int, offset: Int, result: Array<Any?>) {
                // Name bytes are a running sum: the first byte comes from the seed, and each later
                // byte adds the next table byte. The loop stops after position last, which is
                // -(lengthFactor * 3); with lengthFactor -1 the array holds four bytes at
                // positions 0..3.
                var value = seed + 107
                val span = lengthFactor * 3
                var index = 3 - offset * 4
                val bytes = blockNameBytes
                val chars = ByteArray(1 - span)
                val last = 0 - span
                var position = 0
                // With a null table only a one-byte name can be built, because every byte after
                // the first is read through bytes!!.
                if (bytes == null) {
                    value += index
                }
                while (true) {
                    index++
                    chars[position] = value.toByte()
                    if (position == last) {
                        // java.lang.String(bytes, 0) uses each byte as the low 8 bits of a char
                        // with a zero high byte, so the chars fall in 0..255.
                        result[0] = java.lang.String(chars, 0).toString()
                        return
                    }
                    val delta = bytes!![index]
                    position++
                    value += delta
                }
            }
        }

        /**
         * Each published state produces one log line and at most one listener call. Ready
         * completes through InitializationCompleter, Failed and RegistrationFailed report errors,
         * and any other state is only logged.
         */
        suspend fun onState(state: InAppCoreInitState) {
            when (state) {
                InAppCoreInitState.Ready -> {
                    val message = arrayOfNulls<Any>(1)
                    decodeBlocks(intArrayOf(), 52 - (ViewConfiguration.getWindowTouchSlop() shr 8), message)
                    Logger.log((message[0] as String).intern())
                    // getSession()!! requires the manager to hold a session once Ready is
                    // published; otherwise a NullPointerException is thrown before completion is
                    // dispatched.
                    initializer.session = InAppCoreManager.getSession()!!
                    // The block returns whatever dispatch returns. COROUTINE_SUSPENDED suspends
                    // onState until the passed continuation is resumed, and any other value lets
                    // onState continue at once.
                    val completer = InitializationCompleter
                    val owner = initializer
                    val currentSession = owner.session
                    // Completes initialization with the current session
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        InitializationCompleter.dispatch(
                            arrayOf<Any?>(completer, owner, currentSession, owner.getListener(), continuation),
                            -712479951, 712479951, System.identityHashCode(completer)
                        )
                    }
                }

                is InAppCoreInitState.Failed -> {
                    val message = arrayOfNulls<Any>(1)
                    decodeBlocks(
                        intArrayOf(),
                        20 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                        message
                    )
                    Logger.log((message[0] as String).intern())
                    // Every Failed state is reported as EmptyAppId, whatever else the Failed
                    // instance carries.
                    initializer.getListener().initializationFailure(
                        initializer, InAppErrors.create(
                            VICErrorType.EmptyAppId
                        )
                    )
                }

                is InAppCoreInitState.RegistrationFailed -> {
                    stateCounterNext = (stateCounter + 51) % 128
                    val message = arrayOfNulls<Any>(1)
                    decodeBlocks(intArrayOf(), View.combineMeasuredStates(0, 0) + 52, message)
                    Logger.log((message[0] as String).intern())
                    // RegistrationFailed keeps its cause: InAppErrors.fromError wraps state.error
                    // under DeviceRegistrationFailed.
                    initializer.getListener().initializationFailure(
                        initializer,
                        InAppErrors.fromError(VICErrorType.DeviceRegistrationFailed, state.error)
                    )
                    stateCounterNext = (stateCounter + 25) % 128
                }

                else -> {
                    // States with no branch of their own are only logged; the listener is not
                    // called.
                    val message = arrayOfNulls<Any>(1)
                    decodeBlocks(intArrayOf(), Color.argb(0, 0, 0, 0) + 12, message)
                    Logger.log((message[0] as String).intern())
                }
            }
        }

        /**
         * Called by the flow collection for each value. The stateCounter pair is advanced before
         * the value is handed to onState.
         */
        override suspend fun emit(value: InAppCoreInitState) {
            val step = stateCounter + 21
            stateCounterNext = step % 128
            if (step % 2 == 0) {
                onState(value)
                throw NullPointerException()
            }
            return onState(value)
        }
    }

    /**
     * Shared by all initializers: the table read by methodName, the counter pairs, and three keys
     * that decode folds into every output char.
     */
    companion object {
        private var methodNameBytes: ByteArray? = null
        private var methodNameSalt = 0
        private var decodeCounter = 0
        private var decodeCounterNext = 0
        private var callCounter = 0
        private var callCounterNext = 0
        private var decodeKeyLong = 0L
        private var decodeKeyInt = 0
        private var decodeKeyChar = '\u0000'

        /**
         * The keys are set once at class load and read for every char decode produces, so changing
         * any of them changes every decoded string.
         */
        init {
            initCipherTables()
            decodeCounter = 0
            decodeCounterNext = 1
            callCounter = 0
            callCounterNext = 1
            decodeKeyLong = -713436547930466722L
            decodeKeyInt = -478601463
            decodeKeyChar = '\ud65e'
        }

        fun initCipherTables() {
            methodNameBytes = byteArrayOf()
            methodNameSalt = 37
        }

        // Decodes an obfuscated string, with cipher steps resolved by reflection
        private fun decode(
            offset: Int,
            stateText: String?,
            keyText: String?,
            keyChar: Char,
            data: String?,
            result: Array<Any?>
        ) {
            // Four cache keys index ReflectionCache.methods for the index, next-index, store and
            // combine steps. Each Method is looked up on first use and shared by all later decode
            // calls.
            val combineKey: Int = -2065531874
            val storeKey: Int = 217123298
            val nextIndexKey: Int = -1680580453
            val indexKey: Int = 1973154483
            val step = decodeCounter + 63
            decodeCounterNext = step % 128
            val dataChars: CharArray?
            if (step % 2 == 0) {
                val trap = 66 / 0
                dataChars = data?.toCharArray()
            } else {
                dataChars = data?.toCharArray()
            }
            val keyChars: CharArray?
            if (keyText != null) {
                val keyStep = decodeCounterNext + 117
                decodeCounter = keyStep % 128
                if (keyStep % 2 != 0) {
                    keyChars = keyText.toCharArray()
                    val trap = 13 / 0
                } else {
                    keyChars = keyText.toCharArray()
                }
            } else {
                keyChars = null
            }
            // A null keyText or stateText passes these checks but throws NullPointerException at
            // the !! below.
            val stateChars: CharArray?
            if (stateText != null) {
                decodeCounter = (decodeCounterNext + 99) % 128
                stateChars = stateText.toCharArray()
            } else {
                stateChars = null
            }
            // key[0] is xored with keyChar and table[2] is raised by offset in the working copies,
            // so the same strings give different output for different seeds and the caller's
            // strings stay untouched.
            val state = CharDecodeState()
            val keyLength = keyChars!!.size
            val key = CharArray(keyLength)
            val tableLength = stateChars!!.size
            val table = CharArray(tableLength)
            System.arraycopy(keyChars, 0, key, 0, keyLength)
            System.arraycopy(stateChars, 0, table, 0, tableLength)
            key[0] = (key[0].code xor keyChar.code).toChar()
            // toChar keeps the low 16 bits, so the addition wraps; for example, char 0xFFFF plus 2
            // becomes 0x0001.
            table[2] = (table[2].code + offset).toChar()
            val dataLength = dataChars!!.size
            val output = CharArray(dataLength)
            val intType = Int::class.java
            state.position = 0
            // One output char is produced per data char. state.position advances only at the end
            // of each iteration, after the reflected steps have read it.
            while (state.position < dataLength) {
                try {
                    val cache = ReflectionCache.methods
                    var indexMethod = cache[indexKey]
                    if (indexMethod == null) {
                        val classLength = 19 - Color.alpha(0)
                        val cipherClass = ReflectionCache.resolveClass(
                            classLength,
                            (TypedValue.complexToFloat(0).compareTo(0.0f) + 36053).toChar(),
                            704 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName((-1).toByte(), 0.toByte(), 0.toShort(), name)
                        indexMethod = cipherClass.getMethod(name[0] as String, Any::class.java)
                        cache[indexKey] = indexMethod
                    }
                    // index selects the table char given to the store step, and nextIndex selects
                    // which key and table slots are rewritten; both are read from state by
                    // reflected methods.
                    val index = (indexMethod as Method).invoke(null, state) as Int
                    var nextIndexMethod = cache[nextIndexKey]
                    if (nextIndexMethod == null) {
                        val cipherClass = ReflectionCache.resolveClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 20,
                            (39331 - View.MeasureSpec.getMode(0)).toChar(),
                            944 - TextUtils.getOffsetBefore("", 0)
                        ) as Class<*>
                        // The next-index method's name uses the table size as its offset, narrowed
                        // to Byte and then widened to Short.
                        val nameLength = methodNameBytes!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        methodName((-1).toByte(), 0.toByte(), nameLength.toShort(), name)
                        nextIndexMethod = cipherClass.getMethod(name[0] as String, Any::class.java)
                        cache[nextIndexKey] = nextIndexMethod
                    }
                    val nextIndex = (nextIndexMethod as Method).invoke(null, state) as Int
                    // Key chars are read cyclically by position % 4, so the key needs at least
                    // four chars; position 5 reads key[1].
                    val mixed = key[state.position % 4].code * 32718
                    val tableChar = table[index]
                    var storeMethod = cache[storeKey]
                    if (storeMethod == null) {
                        val cipherClass = ReflectionCache.resolveClass(
                            PointF.length(0.0f, 0.0f).compareTo(0.0f) + 20,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            1101 - View.MeasureSpec.getMode(0)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName((-1).toByte(), 0.toByte(), 3.toShort(), name)
                        storeMethod = cipherClass.getMethod(name[0] as String, Any::class.java, intType, intType)
                        cache[storeKey] = storeMethod
                    }
                    (storeMethod as Method).invoke(null, state, mixed, tableChar.code)
                    // After the store step updates state, the combine step writes a new char into
                    // table[nextIndex], and state.value replaces key[nextIndex]. This makes later
                    // chars depend on earlier ones.
                    val nextMixed = key[nextIndex].code * 32718
                    val nextTableChar = table[index]
                    var combineMethod = cache[combineKey]
                    if (combineMethod == null) {
                        val cipherClass = ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionType(0L) + 18,
                            (View.getDefaultSize(0, 0) + 11492).toChar(),
                            203 - MotionEvent.axisFromString("")
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName((-1).toByte(), 0.toByte(), 1.toShort(), name)
                        combineMethod = cipherClass.getMethod(name[0] as String, intType, intType)
                        cache[combineKey] = combineMethod
                    }
                    val combined = (combineMethod as Method).invoke(null, nextMixed, nextTableChar.code) as Char
                    table[nextIndex] = combined
                    key[nextIndex] = state.value
                    val keyValue = key[nextIndex]
                    val position = state.position
                    // The output char is the updated key char xored with the data char and with
                    // the three companion keys, each first xored with the same 64-bit mask. The
                    // Int and Char conversions keep the low 32 and 16 bits of those terms, and the
                    // final toChar keeps the low 16 bits of the whole value.
                    output[position] = ((keyValue.code xor dataChars[position].code).toLong()
                            xor (decodeKeyLong xor 0xf6195d3d56d2d65eUL.toLong())
                            xor (decodeKeyInt.toLong() xor 0xf6195d3d56d2d65eUL.toLong()).toInt().toLong()
                            xor (decodeKeyChar.code.toLong() xor 0xf6195d3d56d2d65eUL.toLong()).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    state.position = position + 1
                } catch (thrown: Throwable) {
                    // Unwraps exceptions as decodeBlocks does, so an exception from a reflected
                    // step reaches the caller as its own type.
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
            }
            result[0] = String(output)
        }

        // Builds a reflective method name from the name table
        private fun methodName(start: Byte, halfLength: Byte, offset: Short, result: Array<Any?>) {
            // Name bytes are a running sum that starts at 73 - offset and adds table bytes from
            // index start + 5 onward. With start -1 and halfLength 2, five bytes are written and
            // table bytes 4 through 7 are added.
            var value = 73 - offset
            val bytes = methodNameBytes
            var index = start + 4
            val last = halfLength * 2
            val chars = ByteArray(last + 1)
            var position = 0
            // A null table folds last into the starting value. With halfLength 0 the name is a
            // single byte and the table is never read.
            if (bytes == null) {
                value = last + value
            }
            while (true) {
                chars[position] = value.toByte()
                index++
                if (position == last) {
                    // Bytes become chars with a zero high byte, as in memberName.
                    result[0] = java.lang.String(chars, 0).toString()
                    return
                }
                position++
                value += bytes!![index]
            }
        }
    }
}
