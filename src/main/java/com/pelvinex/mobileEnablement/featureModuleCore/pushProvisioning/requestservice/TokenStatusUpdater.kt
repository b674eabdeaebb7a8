package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.TokenUpdateCallback
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.failure.HandlerSpec
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.callback.TokenStatusCallback
import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.model.TokenRequestParams
import com.pelvinex.mobileEnablement.pushProvisioning.registry.ProvisioningRegistry
import com.pelvinex.mobileEnablement.pushProvisioning.requests.RefreshRequest
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper
import com.pelvinex.mobileEnablement.pushProvisioning.util.CharCursor
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.util.MaskCursor
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TokenStatusUpdater : HandlerSpec<TokenUpdateCallback, RefreshRequest> {
    override suspend fun processUpdate(request: RefreshRequest): Unit = suspendCoroutine { continuation ->
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val keyLength = 30 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
        val keyOut = arrayOfNulls<Any>(1)
        decodeBlockString("", keyLength, keyOut)
        val listener = ProvisioningRegistry.lookup((keyOut[0] as String).intern()) as ProvisioningListener?
        if (listener != null) {
            val callback = ProvisioningStore.getWalletCallback(request.statusRequest().walletCode)

            if (callback != null) {
                listener.updateTokenStatus(
                    TokenRequestParams(
                        callback.referenceId(),
                        callback.accountReference(),
                        request.statusRequest().operationType,
                        request.statusRequest().operationReason,
                        ProvisioningStore.walletId
                    ), object : TokenStatusCallback {
                        override fun updateTokenStatusSuccess() {
                            CallbackDecoder.callTick = (CallbackDecoder.callTock + 7) % 128
                            val eventOut = arrayOfNulls<Any>(1)
                            CallbackDecoder.decode(intArrayOf(), "", true, eventOut)
                            //send event
                            MepAnalyticsReporter.logSuccess(
                                (eventOut[0] as String).intern(),
                                getOperationTypeLabel(request.statusRequest().operationType),
                                getReasonLabel(request.statusRequest().operationReason),
                                ProvisionStatusMapper.decodeWalletName(request.statusRequest().walletCode)
                            )
                            request.callback().onUpdated()
                            continuation.resume(Unit)
                            val step = CallbackDecoder.callTick + 55
                            CallbackDecoder.callTock = step % 128
                            if (step % 2 == 0) {
                                throw NullPointerException()
                            }
                        }

                        override fun updateTokenStatusFailure(error: ProvisioningError) {
                            CallbackDecoder.callTick = (CallbackDecoder.callTock + 61) % 128
                            reportFailure(
                                PushProvisioningErrorMapper.fromProvisioningResult(error),
                                request.statusRequest(),
                                request.callback()
                            )
                            continuation.resume(Unit)
                            CallbackDecoder.callTick = (CallbackDecoder.callTock + 61) % 128
                        }
                    })
            } else {
                callTock = (callTick + 35) % 128
                reportFailure(
                    PushProvisioningErrorMapper.fromNetworkError(VPErrorType.TLCMUpdateStatusNotAllowed),
                    request.statusRequest(),
                    request.callback()
                )
                continuation.resume(Unit)
            }
        } else {
            callTock = (callTick + 65) % 128
            reportFailure(
                PushProvisioningErrorMapper.fromNetworkError(VPErrorType.TLCMFeatureNotSupported),
                request.statusRequest(),
                request.callback()
            )
            continuation.resume(Unit)
            callTick = (callTock + 99) % 128
        }
    }

    fun getReasonLabel(reason: Int): String {
        callTick = (callTock + 123) % 128
        return when (reason) {
            1 -> {
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                val length = (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 25
                val out = arrayOfNulls<Any>(1)
                decodeBlockString("", length, out)
                (out[0] as String).intern()
            }

            2 -> {
                val key = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                val offset = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1514645975
                val out = arrayOfNulls<Any>(1)
                decodeStreamString("", key, offset, "", "", out)
                (out[0] as String).intern()
            }

            3 -> {
                val complexToFloat = TypedValue.complexToFloat(0)
                val length = 20 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                val out = arrayOfNulls<Any>(1)
                decodeBlockString("", length, out)
                (out[0] as String).intern()
            }

            11 -> {
                val key = (15003 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
                val offset = -977102430 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                val out = arrayOfNulls<Any>(1)
                decodeStreamString("", key, offset, "", "", out)
                val label = (out[0] as String).intern()
                callTock = (callTick + 11) % 128
                label
            }

            12 -> {
                val length = 19 - TextUtils.getOffsetAfter("", 0)
                val out = arrayOfNulls<Any>(1)
                decodeBlockString("", length, out)
                (out[0] as String).intern()
            }

            21 -> {
                val length = KeyEvent.getDeadChar(0, 0) + 19
                val out = arrayOfNulls<Any>(1)
                decodeBlockString("", length, out)
                (out[0] as String).intern()
            }

            22 -> {
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val key = (1 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar()
                val offset = -1 - TextUtils.indexOf("", '0', 0)
                val out = arrayOfNulls<Any>(1)
                decodeStreamString("", key, offset, "", "", out)
                (out[0] as String).intern()
            }

            23 -> {
                val uptimeMillis = SystemClock.uptimeMillis()
                val key = ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar()
                val red = Color.red(0)
                val out = arrayOfNulls<Any>(1)
                decodeStreamString("", key, red, "", "", out)
                val label = (out[0] as String).intern()
                callTick = (callTock + 81) % 128
                label
            }

            else -> {
                val key = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                val offset = -283682098 - (KeyEvent.getMaxKeyCode() shr 16)
                val out = arrayOfNulls<Any>(1)
                decodeStreamString("", key, offset, "", "", out)
                (out[0] as String).intern()
            }
        }
    }

    fun reportFailure(
        error: VPError,
        token: VPUpdateTokenStatusRequest,
        callback: TokenUpdateCallback
    ) {
        callTock = (callTick + 115) % 128
        val length = Color.alpha(0) + 19
        val out = arrayOfNulls<Any>(1)
        decodeBlockString("", length, out)
        //send event
        MepAnalyticsReporter.logFailure(
            (out[0] as String).intern(),
            getOperationTypeLabel(token.operationType),
            getReasonLabel(token.operationReason),
            error.code,
            error.description,
            ProvisionStatusMapper.decodeWalletName(token.walletCode)
        )
        callback.onError(error)
        callTick = (callTock + 97) % 128
    }


    fun getOperationTypeLabel(type: Int): String {
        val step = callTock + 57
        callTick = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return when (type) {
            1 -> {
                val length = 7 - ExpandableListView.getPackedPositionGroup(0L)
                val out = arrayOfNulls<Any>(1)
                decodeBlockString("", length, out)
                (out[0] as String).intern()
            }

            2 -> {
                val length = TextUtils.lastIndexOf("", '0', 0) + 11
                val out = arrayOfNulls<Any>(1)
                decodeBlockString("", length, out)
                (out[0] as String).intern()
            }

            3 -> {
                val key = ((Process.myTid() shr 22) + 23327).toChar()
                val offset = ViewConfiguration.getEdgeSlop() shr 16
                val out = arrayOfNulls<Any>(1)
                decodeStreamString("", key, offset, "", "", out)
                val label = (out[0] as String).intern()
                val nextStep = callTock + 7
                callTick = nextStep % 128
                if (nextStep % 2 != 0) {
                    throw NullPointerException()
                }
                label
            }

            else -> {
                val key = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                val offset = KeyEvent.getModifierMetaStateMask().toByte() - 283682097
                val out = arrayOfNulls<Any>(1)
                decodeStreamString("", key, offset, "", "", out)
                (out[0] as String).intern()
            }
        }
    }

    // State and string decoder used by the token status callback.
    private object CallbackDecoder {
        var decodeTick = 0
        var decodeTock = 1
        var callTick = 0
        var callTock = 1
        private val table: CharArray = charArrayOf()

        // Decodes an obfuscated string literal into out[0].
        fun decode(params: IntArray, mask: String, reverse: Boolean, out: Array<Any?>) {
            val step = decodeTick + 65
            decodeTock = step % 128
            val flags: ByteArray
            if (step % 2 == 0) {
                56 / 0
                flags = mask.toByteArray(charset(""))
            } else {
                flags = mask.toByteArray(charset(""))
            }
            val cursor = MaskCursor()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val intType = Int::class.javaPrimitiveType
            val source = table
            val mapped = CharArray(source.size)
            for (index in source.indices) {
                val original = source[index]
                mapped[index] = try {
                    val cache = ByteTable.methodCache
                    var method = cache[880768612]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            Process.myPid() shr 22,
                            ExpandableListView.getPackedPositionType(0L) + 49,
                            (MotionEvent.axisFromString("") + 5570).toChar()
                        ) as Class<*>).getMethod("", intType)
                        cache[880768612] = method
                    }
                    (method as Method).invoke(null, original.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            var chars = CharArray(length)
            System.arraycopy(mapped, start, chars, 0, length)
            val unmasked = CharArray(length)
            cursor.index = 0
            var previous = '\u0000'
            while (cursor.index < length) {
                val at = cursor.index
                val current = chars[at]
                if (flags[at] == 1.toByte()) {
                    unmasked[at] = try {
                        val cache = ByteTable.methodCache
                        var method = cache[-1498877757]
                        if (method == null) {
                            method = (ByteTable.loadClass(
                                Process.myTid() shr 22,
                                49 - ExpandableListView.getPackedPositionGroup(0L),
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 5569).toChar()
                            ) as Class<*>).getMethod("", intType, intType)
                            cache[-1498877757] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    unmasked[at] = try {
                        val cache = ByteTable.methodCache
                        var method = cache[1908585858]
                        if (method == null) {
                            val minFling = ViewConfiguration.getMinimumFlingVelocity() shr 16
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            method = (ByteTable.loadClass(
                                minFling,
                                (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 48,
                                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 5569).toChar()
                            ) as Class<*>).getMethod("", intType, intType)
                            cache[1908585858] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                previous = unmasked[cursor.index]
                try {
                    val cache = ByteTable.methodCache
                    var method = cache[-2034608640]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            Color.argb(0, 0, 0, 0),
                            49 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            (TextUtils.indexOf("", '0', 0) + 5570).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-2034608640] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodeTick = (decodeTock + 89) % 128
            }
            decodeTick = (decodeTock + 93) % 128
            chars = unmasked
            var position = 0
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(length)
                while (true) {
                    cursor.index = position
                    position = cursor.index
                    if (position >= length) {
                        break
                    }
                    val reverseStep = decodeTick + 99
                    decodeTock = reverseStep % 128
                    if (reverseStep % 2 == 0) {
                        reversed[position] = chars[length / position]
                        position = position shr 1
                        continue
                    }
                    reversed[position] = chars[length - position - 1]
                    position++
                }
                chars = reversed
            }
            if (shift > 0) {
                cursor.index = 0
                decodeTock = (decodeTick + 11) % 128
                while (cursor.index < length) {
                    val at = cursor.index
                    chars[at] = (chars[at].code - params[2]).toChar()
                    cursor.index = at + 1
                }
            }
            out[0] = String(chars)
        }
    }

    companion object {
        private var decodeTick = 0
        private var decodeTock = 1
        private var blockKeyA = '\u0000'
        private var blockKeyB = '\u0000'
        private var blockKeyC = '\u0000'
        private var blockKeyD = '\u0000'
        private var streamKeyChar = '\u0000'
        private var streamKeyLong = 0L
        private var callTick = 0
        private var streamKeyInt = 0
        private var callTock = 0

        init {
            callTock = 1
            initKeys()
            ViewConfiguration.getMaximumFlingVelocity()
            View.MeasureSpec.getSize(0)
            callTock = (callTick + 29) % 128
        }

        @JvmStatic
        fun initKeys() {
            blockKeyA = '\ubc79'
            blockKeyC = '\u7cbb'
            blockKeyB = '\uc31a'
            blockKeyD = '\u8892'
            streamKeyLong = -5048640155436383181L
            streamKeyInt = 141624371
            streamKeyChar = '\ue258'
        }

        // Decodes an obfuscated string literal, two chars per block, into out[0].
        private fun decodeBlockString(s: String, length: Int, out: Array<Any?>) {
            decodeTick = (decodeTock + 101) % 128
            val source = s.toCharArray()
            val cursor = CharCursor()
            val decoded = CharArray(source.size)
            cursor.index = 0
            val pair = CharArray(2)
            val intType = Int::class.javaPrimitiveType
            while (cursor.index < source.size) {
                decodeTock = (decodeTick + 25) % 128
                pair[0] = source[cursor.index]
                pair[1] = source[cursor.index + 1]
                var sum = 58224
                for (round in 0 until 16) {
                    decodeTick = (decodeTock + 113) % 128
                    val right = pair[1]
                    val left = pair[0]
                    val mixed = (left.code + sum) xor ((left.code shl 4) +
                            (blockKeyB.code.toLong() xor 0xb00c1f31d9a5adfduL.toLong()).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val keyChar = blockKeyD
                    val cache = ByteTable.methodCache
                    val value = try {
                        var method = cache[-1356538531]
                        if (method == null) {
                            val blue = Color.blue(0)
                            val uptimeMillis = SystemClock.uptimeMillis()
                            method = (ByteTable.loadClass(
                                blue,
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 48,
                                (5569 - TextUtils.indexOf("", "", 0)).toChar()
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[-1356538531] = method
                        }
                        (method as Method).invoke(null, right.code, mixed, shifted, keyChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[1] = value
                    val otherLeft = pair[0]
                    val otherMixed = (value.code + sum) xor ((value.code shl 4) +
                            (blockKeyA.code.toLong() xor 0xb00c1f31d9a5adfduL.toLong()).toInt().toChar().code)
                    val otherShifted = value.code ushr 5
                    val otherKeyChar = blockKeyC
                    val otherValue = try {
                        var method = cache[-1356538531]
                        if (method == null) {
                            method = (ByteTable.loadClass(
                                KeyEvent.getDeadChar(0, 0),
                                49 - Gravity.getAbsoluteGravity(0, 0),
                                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 5569).toChar()
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[-1356538531] = method
                        }
                        (method as Method).invoke(null, otherLeft.code, otherMixed, otherShifted, otherKeyChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = otherValue
                    sum -= 40503
                }
                val at = cursor.index
                decoded[at] = pair[0]
                decoded[at + 1] = pair[1]
                try {
                    val cache = ByteTable.methodCache
                    var method = cache[1413065212]
                    if (method == null) {
                        val longPress = ViewConfiguration.getLongPressTimeout() shr 16
                        val minVolume = AudioTrack.getMinVolume()
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ByteTable.loadClass(
                            longPress,
                            49 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (5570 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[1413065212] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = String(decoded, 0, length)
            decodeTick = (decodeTock + 95) % 128
            out[0] = result
        }

        // Decodes an obfuscated string literal char by char into out[0].
        private fun decodeStreamString(
            keyText: String,
            key: Char,
            offset: Int,
            tableText: String,
            data: String,
            out: Array<Any?>
        ) {
            val input = data.toCharArray()
            val step = decodeTick + 27
            decodeTock = step % 128
            if (step % 2 == 0) {
                tableText.toCharArray()
                throw NullPointerException()
            }
            val tableSource = tableText.toCharArray()
            val keySource = keyText.toCharArray()
            val state = DecodeState()
            val keys = CharArray(keySource.size)
            val table = CharArray(tableSource.size)
            System.arraycopy(keySource, 0, keys, 0, keySource.size)
            System.arraycopy(tableSource, 0, table, 0, tableSource.size)
            keys[0] = (keys[0].code xor key.code).toChar()
            table[2] = (table[2].code + offset.toChar().code).toChar()
            val result = CharArray(input.size)
            val intType = Int::class.javaPrimitiveType
            state.index = 0
            while (state.index < input.size) {
                decodeTock = (decodeTick + 69) % 128
                val cache = ByteTable.methodCache
                val first = try {
                    var method = cache[-1662807287]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            ViewConfiguration.getKeyRepeatTimeout() shr 16,
                            49 - Color.alpha(0),
                            (5569 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-1662807287] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val second = try {
                    var method = cache[-2085509113]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            TextUtils.getTrimmedLength(""),
                            KeyEvent.keyCodeFromString("") + 49,
                            (Process.getGidForName("") + 5570).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-2085509113] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val product = keys[state.index % 4].code * 32718
                val tableChar = table[first]
                try {
                    var method = cache[1814042405]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            Color.argb(0, 0, 0, 0),
                            (Process.myTid() shr 22) + 49,
                            (TextUtils.indexOf("", '0') + 5570).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, intType, intType)
                        cache[1814042405] = method
                    }
                    (method as Method).invoke(null, state, product, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val otherProduct = keys[second].code * 32718
                val otherTableChar = table[first]
                val mixed = try {
                    var method = cache[-151523722]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            Color.argb(0, 0, 0, 0),
                            49 - TextUtils.indexOf("", ""),
                            (5569 - View.MeasureSpec.getSize(0)).toChar()
                        ) as Class<*>).getMethod("", intType, intType)
                        cache[-151523722] = method
                    }
                    (method as Method).invoke(null, otherProduct, otherTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                table[second] = mixed
                val current = state.current
                keys[second] = current
                val at = state.index
                result[at] = ((current.code xor input[at].code).toLong()
                        xor (streamKeyLong xor 0xb9efa08708710433uL.toLong())
                        xor (streamKeyInt.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toLong()
                        xor (streamKeyChar.code.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index = at + 1
                decodeTock = (decodeTick + 11) % 128
            }
            out[0] = String(result)
        }
    }
}
