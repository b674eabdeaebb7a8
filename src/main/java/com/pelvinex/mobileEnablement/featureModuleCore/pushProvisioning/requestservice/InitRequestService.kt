/*
 * Runs the push-provisioning init step: initialize stores the request taken from the params,
 * starts event logging and calls the in-app core's initialize, and the core reports back through
 * coreListener. On success the listener configures InAppConfigStore, logs an event and hands the
 * signed nonce to the request. On failure it maps the core error to a VPError, logs a failure
 * record and hands that error to the request. Both outcomes run inside RequestExecutor.launch and
 * reach the request on Dispatchers.Main. The companion's private helpers build the log and label
 * texts from keyed char data, calling helper methods found by reflection and cached in
 * MethodCache.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import android.graphics.ImageFormat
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
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.InAppConfigStore
import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VICInitResponse
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.MethodCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.analytics.EventLogger
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.BlockCursor
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.LongCursor
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.XorCursor
import com.pelvinex.mobileEnablement.pushProvisioning.failure.HandlerSpec
import com.pelvinex.mobileEnablement.pushProvisioning.handler.RequestExecutor
import com.pelvinex.mobileEnablement.pushProvisioning.mapper.error.VicErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.params.ProvisioningParams
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisioningRequest
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.lang.reflect.Method
import kotlin.math.sign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds one pending request at a time in callback, so a second initialize call replaces the
 * request that later listener outcomes will answer.
 */
class InitRequestService : HandlerSpec<ProvisioningRequest, ProvisioningParams> {
    /**
     * Set by initialize and read by both listener methods; while it is null, any core outcome is
     * dropped without a reply.
     */
    private var callback: ProvisioningRequest? = null
    private val configInterface: VisaInAppConfigInterface = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()
    /**
     * Declared before coreInterface because property initializers run in order; moving it below
     * would pass createCoreInterface a listener that is still null.
     */
    private val coreListener: VisaInAppCoreListener = object : VisaInAppCoreListener {
        override fun initializationFailure(coreInterface: VisaInAppCoreInterface, error: VICError) {
            // Copied to a local so that the null check and the launched block both use the same
            // request, even if initialize replaces the field in the meantime.
            val callback = this@InitRequestService.callback
            if (callback != null) {
                RequestExecutor.launch(callback) {
                    // The mapped error is used twice: its type supplies the description and code
                    // for the log, and the error itself goes to the request.
                    val error2 = VicErrorMapper.toVPError(error)
                    // Picks the label text for the failure log by error type; each branch decodes
                    // with a length taken from a platform call, and any type not listed falls to
                    // the else branch.
                    val string = when (error.errorType) {
                        VICErrorType.DeviceRootDetection -> decodeFailureText("", ViewConfiguration.getKeyRepeatDelay() shr 16).intern()
                        VICErrorType.HookDetection -> decodeFailureText("", TextUtils.getCapsMode("", 0, 0)).intern()
                        VICErrorType.DeviceRegistrationFailed -> decodeFailureText("", AndroidCharacter.getMirror('0').code - 48).intern()
                        VICErrorType.DeviceAuthenticationFailed -> decodeFailureText("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern()
                        VICErrorType.DeviceAuthorizationFailed -> decodeFailureText("", AndroidCharacter.getMirror('0').code - 48).intern()
                        VICErrorType.PlayIntegrityCheckFailed -> decodeFailureText("", Process.myPid() shr 22).intern()
                        else -> decodeFailureText("", View.MeasureSpec.getMode(0)).intern()
                    }

                    // The status-code argument becomes the text "null" when the error carries no
                    // network error, because toString on a null receiver yields that string.
                    EventLogger.logFailure(
                        decodeFailureText("", TextUtils.indexOf("", '0') + 1).intern(),
                        string,
                        error2.type.description,
                        error.networkError?.getStatusCode().toString(),
                        error2.type.code
                    )
                    // Runs after the log call, so an exception thrown while building or logging
                    // the texts stops the error from reaching the request.
                    sendError(callback, error2)
                }
            }
        }

        // Mirrors the failure path: it reads callback once, and it drops the result if no request
        // is stored.
        override fun initializationSuccess(coreInterface: VisaInAppCoreInterface, response: VICInitResponse) {
            Logger.log("signed nonce received")
            val callback = this@InitRequestService.callback
            if (callback != null) {
                RequestExecutor.launch(callback) {
                    // The store is configured before the response is sent, so code that reacts to
                    // onInitResponse finds it already set.
                    InAppConfigStore.configure(configInterface)
                    EventLogger.logEvent(
                        decodeEventText(
                            ViewConfiguration.getLongPressTimeout() shr 16,
                            (58505 - ExpandableListView.getPackedPositionForChild(0, 0).sign).toChar(),
                            TextUtils.indexOf("", "") + 17
                        ).intern(),
                        decodeEventText(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 17,
                            ((ViewConfiguration.getLongPressTimeout() shr 16) + 55411).toChar(),
                            19 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        ).intern()
                    )
                    // Only the signed nonce of the core response travels on to the request.
                    sendInitResponse(callback, response)
                }
            }
        }
    }
    /**
     * Created once per service instance with coreListener, so every outcome of its initialize call
     * comes back through that listener.
     */
    private var coreInterface: VisaInAppCoreInterface = VisaInAppCoreInterfaceFactory.createCoreInterface(coreListener)

    /**
     * The request must be stored before coreInterface.initialize runs; otherwise an early outcome
     * would find callback null and be dropped.
     */
    override suspend fun initialize(callback: ProvisioningParams) {
        callback.request.also { this.callback = it }

        // Event logging is set up with the config's application context before the listener can
        // make any log call.
        EventLogger.initialize(configInterface.applicationContext)

        Logger.log(decryptString(
            "",
            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 17
        ).intern())
        // Its result is not returned here; success or failure arrives later through coreListener.
        coreInterface.initialize()
        Logger.log(decryptString(
            "",
            32 - View.getDefaultSize(0, 0)
        ).intern())
    }

    /**
     * Helpers that turn keyed data into the texts used for logs and labels; each one resolves its
     * helper methods once and then reuses them from MethodCache.methods.
     */
    companion object {
        private const val RIGHT_MIX_KEY = '\ube2a'
        private const val RIGHT_ROUND_KEY = '\u90f2'
        private const val LEFT_MIX_KEY = '\ubb09'
        private const val LEFT_ROUND_KEY = '\uc6d7'

        // Same bits as 0xb00c1f31d9a5adfd
        private const val MIX_MASK = -0x4ff3e0ce265a5203L
        /**
         * Used two ways in decodeFailureText: xor-ed with a constant to key prepare, and passed
         * unchanged to the per-char reflective decode.
         */
        private const val FAILURE_TEXT_KEY = -135908413566459514L
        private const val EVENT_TEXT_KEY = 7069136508347004658L
        /**
         * decodeEventText reads it at offset plus index, so callers must keep offset + length
         * within its size.
         */
        private val EVENT_TEXT = charArrayOf()

        // Decodes pairs of chars through 16 reflective rounds; the result is cut to the given length
        private fun decryptString(
            s: String,
            length: Int
        ): String {
            // The loop reads chars in pairs, so an odd-length input would make the second read run
            // past the end.
            val chars = s.toCharArray()
            val cursor = BlockCursor()
            val output = CharArray(chars.size)
            cursor.index = 0
            val swapArray = CharArray(2)
            val intType = Int::class.javaPrimitiveType
            // The cursor index moves only through the reflective call at the end of each pass,
            // which receives the cursor.
            while (cursor.index < chars.size) {
                swapArray[0] = chars[cursor.index]
                swapArray[1] = chars[cursor.index + 1]
                // sum starts at 58224 and drops by 40503 each round: round 0 uses 58224, round 1
                // uses 17721, round 2 uses -22782, and after 16 rounds it reaches -589824.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = swapArray[1]
                    val left = swapArray[0]
                    // Mixes the left half with the current sum and a shifted copy of itself plus a
                    // key built from RIGHT_MIX_KEY and MIX_MASK; the result feeds the reflective
                    // round that yields the new right half.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (RIGHT_MIX_KEY.code.toLong() xor MIX_MASK).toInt().toChar().code)
                    val newRight = try {
                        val methods = MethodCache.methods
                        // Both rounds share cache key -1356538531, so whichever round runs first
                        // fills the entry for the other.
                        var method = methods[-1356538531]
                        if (method == null) {
                            method = (MethodCache.loadClass(
                                TextUtils.getOffsetBefore("", 0),
                                48 - ImageFormat.getBitsPerPixel(0),
                                (5569 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            methods[-1356538531] = method
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, left.code ushr 5, RIGHT_ROUND_KEY.code) as Char
                    } catch (t: Throwable) {
                        // Unwraps the InvocationTargetException that Method.invoke wraps around
                        // any exception thrown by the target, so callers see the original
                        // exception.
                        throw t.cause ?: t
                    }
                    // The right half is updated first and its new value feeds the left-half mix,
                    // so the two updates cannot be swapped.
                    swapArray[1] = newRight
                    val unchangedLeft = swapArray[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (LEFT_MIX_KEY.code.toLong() xor MIX_MASK).toInt().toChar().code)
                    val newLeft = try {
                        val methods = MethodCache.methods
                        var method = methods[-1356538531]
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (MethodCache.loadClass(
                                ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 49,
                                (5569 - KeyEvent.normalizeMetaState(0)).toChar()
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            methods[-1356538531] = method
                        }
                        (method as Method).invoke(null, unchangedLeft.code, mixedRight, newRight.code ushr 5, LEFT_ROUND_KEY.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    swapArray[0] = newLeft
                    sum -= 40503
                    round++
                }
                // Each pair is written only after all 16 rounds, at the same indices it was read
                // from.
                output[cursor.index] = swapArray[0]
                output[cursor.index + 1] = swapArray[1]
                try {
                    val methods = MethodCache.methods
                    var method = methods[1413065212]
                    if (method == null) {
                        method = (MethodCache.loadClass(
                            ExpandableListView.getPackedPositionForGroup(0).sign,
                            View.resolveSize(0, 0) + 49,
                            (5570 - SystemClock.elapsedRealtime().sign).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methods[1413065212] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Cut from the start of output, so length must not exceed the input's size.
            return String(output, 0, length)
        }

        // Decodes a keyed text whose first four chars seed the xor; the seed chars are left out of the result
        private fun decodeFailureText(s: String, length: Int): String {
            val chars = s.toCharArray()
            val cursor = XorCursor()
            // prepare takes a key derived from FAILURE_TEXT_KEY, the chars and the length, and
            // returns the working array; its first four chars serve as the xor seed.
            val output = XorCursor.prepare(FAILURE_TEXT_KEY xor 0x45cb7489945add98L, chars, length)
            cursor.position = 4
            while (cursor.position < output.size) {
                val position = cursor.position
                cursor.offset = position - 4
                // Each char after the seed is xor-ed with seed char position % 4; for position 6
                // that is seed char 2, and the offset is 2.
                val mixed = (output[position].code xor output[position % 4].code).toLong()
                val offset = cursor.offset.toLong()
                val decoded = try {
                    val methods = MethodCache.methods
                    var method = methods[-1827509860]
                    if (method == null) {
                        val longType = Long::class.javaPrimitiveType
                        method = (MethodCache.loadClass(
                            ExpandableListView.getPackedPositionGroup(0L),
                            ExpandableListView.getPackedPositionChild(0L) + 50,
                            (TextUtils.getOffsetAfter("", 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", longType, longType, longType)
                        methods[-1827509860] = method
                    }
                    (method as Method).invoke(null, mixed, offset, FAILURE_TEXT_KEY) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // Written back in place; the seed chars at indices 0 to 3 are never changed, and
                // the loop only moves forward from index 4.
                output[position] = decoded
                try {
                    val methods = MethodCache.methods
                    var method = methods[1171991813]
                    if (method == null) {
                        method = (MethodCache.loadClass(
                            AndroidCharacter.getMirror('0').code - 48,
                            Process.getGidForName("") + 50,
                            (5569 - View.resolveSize(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methods[1171991813] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // For a working array of 10 chars, this returns the 6 chars at indices 4 to 9.
            return String(output, 4, output.size - 4)
        }

        // Decodes length chars of EVENT_TEXT starting at offset, keyed by the given char
        private fun decodeEventText(offset: Int, key: Char, length: Int): String {
            val cursor = LongCursor()
            // Values are held as longs in the first pass and narrowed to chars in the second pass.
            val decoded = LongArray(length)
            cursor.index = 0
            val intType = Int::class.javaPrimitiveType
            val longType = Long::class.javaPrimitiveType
            while (cursor.index < length) {
                val index = cursor.index
                val encoded = EVENT_TEXT[offset + index]
                // The encoded char is first expanded to a long seed, which the next call combines
                // with its position, EVENT_TEXT_KEY and the key char.
                val seed = try {
                    val methods = MethodCache.methods
                    var method = methods[880917567]
                    if (method == null) {
                        method = (MethodCache.loadClass(
                            TextUtils.getOffsetBefore("", 0),
                            SystemClock.uptimeMillis().sign + 48,
                            (ExpandableListView.getPackedPositionForGroup(0).sign + 5569).toChar()
                        ) as Class<*>).getMethod("", intType)
                        methods[880917567] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                val position = cursor.index.toLong()
                val value = try {
                    val methods = MethodCache.methods
                    var method = methods[-48818808]
                    if (method == null) {
                        method = (MethodCache.loadClass(
                            ViewConfiguration.getWindowTouchSlop() shr 8,
                            49 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            (KeyEvent.getDeadChar(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", longType, longType, longType, intType)
                        methods[-48818808] = method
                    }
                    (method as Method).invoke(null, seed, position, EVENT_TEXT_KEY, key.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                decoded[index] = value
                // Cache key -1187315196 advances the cursor in both passes, so the first pass to
                // run fills the entry for the second.
                try {
                    val methods = MethodCache.methods
                    var method = methods[-1187315196]
                    if (method == null) {
                        val complex = TypedValue.complexToFloat(0)
                        method = (MethodCache.loadClass(
                            if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1,
                            Process.getElapsedCpuTime().sign + 48,
                            (ExpandableListView.getPackedPositionGroup(0L) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methods[-1187315196] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            val chars = CharArray(length)
            // The cursor is reset to zero because the first pass leaves it at length.
            cursor.index = 0
            while (cursor.index < length) {
                // toInt followed by toChar keeps only the low 16 bits of each long value.
                chars[cursor.index] = decoded[cursor.index].toInt().toChar()
                try {
                    val methods = MethodCache.methods
                    var method = methods[-1187315196]
                    if (method == null) {
                        method = (MethodCache.loadClass(
                            ExpandableListView.getPackedPositionForChild(0, 0).sign + 1,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 49,
                            (ExpandableListView.getPackedPositionType(0L) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methods[-1187315196] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            return String(chars)
        }
    }

    private suspend fun sendInitResponse(request: ProvisioningRequest, response: VICInitResponse) {
        // Switches to the main dispatcher so the request receives onInitResponse there, whichever
        // thread RequestExecutor ran the block on.
        withContext(Dispatchers.Main) {
            request.onInitResponse(VPInitResponse(response.signedNonce))
        }
    }

    private suspend fun sendError(request: ProvisioningRequest, error: VPError) {
        // Delivers the mapped error through getCallback on the main dispatcher, matching the
        // success path in sendInitResponse.
        withContext(Dispatchers.Main) {
            request.getCallback(error)
        }
    }
}
