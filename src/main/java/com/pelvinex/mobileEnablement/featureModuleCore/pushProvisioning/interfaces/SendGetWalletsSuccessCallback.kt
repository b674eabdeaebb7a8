/*
 * Implements a coroutine body that runs after a supported-wallets lookup succeeds: it records an
 * analytics event, tells an optional fetch listener it has finished, and then passes the wallet
 * list to the implementation's listener. invoke builds a fresh instance through create and runs
 * invokeSuspend on it, so each launch works on its own copy of the listener, implementation and
 * wallet list. The two strings sent to the analytics reporter are built at run time by the
 * companion's decodeString. decodeString combines the encoded byte table and seeds with static
 * methods found by reflection through ByteTable and kept in its method cache. The counters
 * stateFlag, nextStateFlag, cursor and cursorNext live in the companion, so every instance shares
 * them; they are stepped modulo 128 and several branches depend on whether they are even or odd.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState7
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

import java.lang.reflect.Method

import kotlinx.coroutines.CoroutineScope

import unnamed.SuspendLambda
import unnamed.ResultKt
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlin.coroutines.Continuation

/**
 * Holds only the values the body needs. The arity 2 given to SuspendLambda matches the
 * two-argument invoke required by Function2.
 */
internal class SendGetWalletsSuccessCallback(
    private val fetchWalletListener: Callback2?,
    private val impl: VisaVCEHPushProvisioningInterfaceImpl,
    private val supportedWallets: List<VPSupportedWallet>,
    completion: Continuation<*>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<in Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        // Steps the shared counter by 123 modulo 128. With stateFlag at its initial 0 the sum is
        // 123, which is odd, so the final return runs: it creates a copy and executes its body
        // directly.
        var counter = stateFlag + 123
        nextStateFlag = counter % 128
        if (counter % 2 == 0) {
            (create(scope, continuation) as SendGetWalletsSuccessCallback).invokeSuspend(Unit)
            throw NullPointerException()
        }
        return (create(scope, continuation) as SendGetWalletsSuccessCallback).invokeSuspend(Unit)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = SendGetWalletsSuccessCallback(
            fetchWalletListener, impl,
            supportedWallets, completion
        )
        nextStateFlag = (stateFlag + 13) % 128
        return lambda as Continuation<Unit>
    }

    override fun invokeSuspend(value: Any): Any? {
        // The body completes synchronously and returns COROUTINE_SUSPENDED on no path, so the
        // caller receives either Unit or an exception.
        var counter = (nextStateFlag + 85) % 128
        stateFlag = counter
        if (counter % 2 != 0) {
            COROUTINE_SUSPENDED
            throw NullPointerException()
        }
        COROUTINE_SUSPENDED
        // Rethrows if value wraps a failed result, so a failed resume reports nothing and notifies
        // no listener.
        ResultKt.throwOnFailure(value)
        val reporter = MepAnalyticsReporter.INSTANCE
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // Each platform value is reduced to -1, 0 or 1 by its sign before it is added to a
        // constant, so every argument stays within a few units of its literal. The decoded text
        // becomes the first string passed to trackErrorEvent.
        val category: String = decodeString(
            -122 - Gravity.getAbsoluteGravity(0, 0),
            View.MeasureSpec.getMode(0).toShort(),
            ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1).toByte(),
            View.MeasureSpec.getMode(0) - 1864421062,
            759077428 - TextUtils.lastIndexOf("", '0', 0, 0)
        ).intern()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val maxVolume = AudioTrack.getMaxVolume()
        // Uses the same sign-reduction scheme to build the second string passed to
        // trackErrorEvent.
        val actionLabel: String = decodeString(
            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 123,
            ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toShort(),
            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toByte(),
            (ViewConfiguration.getJumpTapTimeout() shr 16) - 1864421085,
            759077448 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
        ).intern()
        // Stays empty when there is no stored card information or when that information has no
        // brand.
        var brand: String = ""
        // Reads shared provisioning state at the moment the body runs, not when the coroutine was
        // created.
        val information: PushProvisioningModels.CardInformation? = ProvisioningStore.cardInformation
        if (information != null) {
            // The parity of the updated counter chooses the branch; only the even branch copies
            // the brand's enum name into brand.
            counter = (nextStateFlag + 73) % 128
            stateFlag = counter
            if (counter % 2 == 0) {
                val cardBrand: PushProvisioningModels.CardBrand? = information.cardBrand
                if (cardBrand != null) {
                    brand = cardBrand.name
                }
            } else {
                information.cardBrand
                throw NullPointerException()
            }
        }
        // The event carries the two decoded strings and the brand name, which may be empty.
        reporter.trackErrorEvent(category, actionLabel, brand)
        // When a fetch listener exists, onFinished runs before the wallet list is delivered, so
        // that listener sees completion first.
        fetchWalletListener?.let {
            fetchWalletListener.onFinished()
            nextStateFlag = (stateFlag + 17) % 128
        }
        // Wraps the list unchanged in a response and passes impl itself as the source argument.
        impl.listener.supportedWalletSuccess(
            impl, VPSupportedWalletResponse(
                supportedWallets
            )
        )
        return Unit
    }

    /**
     * The companion state is shared by all instances and by every decodeString call.
     */
    companion object {
        /**
         * seedA, seedB and seedC are passed to the reflected helpers and mixed into index and
         * length arithmetic. This class never assigns them.
         */
        private var seedA = -1007157114
        private var seedB = 2115611232

        /**
         * Read only on the decodeString paths that do not use encodedBytes.
         */
        private var encodedShorts: ShortArray? = null
        private var seedC = 288974132

        /**
         * nextStateFlag and stateFlag are advanced by fixed steps modulo 128 in invoke, create and
         * invokeSuspend; their parity selects branches there.
         */
        private var nextStateFlag = 1

        private var stateFlag = 0

        /**
         * cursor and cursorNext play the same role inside decodeString.
         */
        private var cursor = 0

        private var cursorNext = 1

        /**
         * Source table for decodeString. Each entry is combined with the 64-bit key only after
         * being narrowed, so only the key's low 8 bits affect it.
         */
        private val encodedBytes: ByteArray? = byteArrayOf(
            -41,
            -78,
            66,
            -76,
            77,
            70,
            71,
            -66,
            -78,
            -68,
            79,
            78,
            -78,
            77,
            -74,
            111,
            -110,
            66,
            -77,
            -42,
            -78,
            66,
            -76,
            77,
            70,
            71,
            -66,
            -74,
            -73,
            -80,
            67,
            -69,
            64,
            127,
            66,
            -127,
            76,
            73,
            -78,
            -5,
            -70,
            72,
            -72,
            -78,
            75,
            -80,
            78,
            65,
            14,
            -11,
            -71,
            70,
            -65,
            26,
            -76,
            -113,
            -73,
            -79,
            -76,
            69,
            72,
            15,
            74,
            -10,
            -66,
            78,
            68,
            76,
            78,
            15,
            -76,
            -113,
            -75,
            -75,
            79,
            67,
            -66,
            6,
            74,
            -4,
            -74,
            25,
            -7,
            77,
            70,
            -77
        )

        // Rebuilds an obfuscated string from the encoded tables, using helpers looked up by reflection.
        private fun decodeString(offset: Int, shortArg: Short, byteArg: Byte, code1: Int, code2: Int):
                String {
            // state carries position, counter, current and previous across the loop and into the
            // reflected helper f.
            val state = DecodeState7()
            val sb = StringBuilder()
            val intType = Int::class.javaPrimitiveType

            // The first length comes from the static helper d(offset, seedC). It is looked up once
            // and cached under a fixed key that the table path below also uses.
            var length: Int = try {
                val cache = ByteTable.methodCache
                var method = cache[1623483640]
                if (method == null) {
                    method = (ByteTable.loadClass(
                        TextUtils.indexOf("", '0', 0) + 1,
                        (ViewConfiguration.getTouchSlop() shr 8) + 49,
                        (5569 - KeyEvent.getDeadChar(0, 0)).toChar()
                    ) as Class<*>).getMethod("d", intType, intType)
                    cache[1623483640] = method
                }
                (method as Method).invoke(null, offset, seedC) as Int
            } catch (e: Throwable) {
                // Unwraps the reflection wrapper so callers see the helper's own exception.
                throw e.cause ?: e
            }

            var tableMode = false
            // A result of -1 means the length must be read from the tables instead.
            if (length == -1) {
                cursorNext = (cursor + 97) % 128
                tableMode = true
            }
            if (tableMode) {
                val counter = cursorNext + 3
                cursor = counter % 128
                if (counter % 2 != 0) {
                    throw NullPointerException()
                }
                // Maps each byte through the reflected helper j into a local copy; encodedBytes
                // itself is left unchanged.
                var byteList = encodedBytes
                if (byteList != null) {
                    val byteArray = ByteArray(byteList.size)
                    for (i in 0 until byteList.size) {
                        val value = byteList[i]
                        byteArray[i] = try {
                            val cache = ByteTable.methodCache
                            var method = cache[880679239]
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val classId = 1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                                val classSize = Color.alpha(0) + 49
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                method = (ByteTable.loadClass(
                                    classId, classSize,
                                    ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 5568).toChar()
                                ) as Class<*>).getMethod("j", intType)
                                cache[880679239] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    byteList = byteArray
                }
                if (byteList != null) {
                    val source = encodedBytes
                    // Picks the table index with d(code2, seedA).
                    val tableIndex = try {
                        val cache = ByteTable.methodCache
                        var method = cache[1623483640]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val classId = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1
                            val classSize = ExpandableListView.getPackedPositionType(0L) + 49
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            method = (ByteTable.loadClass(
                                classId, classSize,
                                ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 5569).toChar()
                            ) as Class<*>).getMethod("d", intType, intType)
                            cache[1623483640] = method
                        }
                        (method as Method).invoke(null, code2, seedA) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Adds two key-mixed values and truncates the sum to a byte, so this length
                    // ranges from -128 to 127.
                    length = ((source!![tableIndex].toLong() xor 0x6d7ba5491139654dL).toInt().toByte()
                            + (seedC.toLong() xor 0x6d7ba5491139654dL).toInt()).toByte().toInt()
                } else {
                    length = ((encodedShorts!![code2 + (seedA.toLong() xor 0x6d7ba5491139654dL).toInt()].toLong()
                            xor 0x6d7ba5491139654dL).toInt().toShort()
                            + (seedC.toLong() xor 0x6d7ba5491139654dL).toInt()).toShort().toInt()
                }
            }

            // A length of zero or less skips decoding entirely, and the method returns an empty
            // string.
            if (length > 0) {
                val counter = cursor + 63
                cursorNext = counter % 128
                // The counter's parity selects one of two formulas for the starting index; table
                // mode then adds 1 to it.
                val start = if (counter % 2 == 0) {
                    code2 / length + 5 + (seedA.toLong() * 7889080905509725517L).toInt()
                } else {
                    code2 + length - 2 + (seedA.toLong() xor 0x6d7ba5491139654dL).toInt()
                }
                state.position = start + (if (tableMode) 1 else 0)
                // Helper f receives state, code1, seedB and the builder. The first character it
                // leaves in state.current is appended, so a length of 1 yields exactly that one
                // character.
                val result = try {
                    val cache = ByteTable.methodCache
                    var method = cache[306792026]
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val pointLength = PointF.length(0.0f, 0.0f)
                        method = (ByteTable.loadClass(
                            1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 49,
                            (MotionEvent.axisFromString("") + 5570).toChar()
                        ) as Class<*>).getMethod("f", Any::class.java, intType, intType, Any::class.java)
                        cache[306792026] = method
                    }
                    (method as Method).invoke(null, state, code1, seedB, sb)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current

                // Builds a key-mixed copy that stays local; later reads index encodedBytes
                // directly.
                var byteList = encodedBytes
                if (byteList != null) {
                    cursor = (cursorNext + 87) % 128
                    val byteArray = ByteArray(byteList.size)
                    for (i in 0 until byteList.size) {
                        byteArray[i] = (byteList[i].toLong() xor 0x6d7ba5491139654dL).toInt().toByte()
                    }
                    cursor = (cursorNext + 57) % 128
                    byteList = byteArray
                }
                var fromBytes = false
                // Bytes are read only when cursorNext + 117 is even; otherwise characters come
                // from encodedShorts.
                if (byteList != null) {
                    val check = cursorNext + 117
                    cursor = check % 128
                    if (check % 2 == 0) {
                        fromBytes = true
                    }
                }
                var next = 1
                // Walks backward through the table, one step per character, for length − 1
                // iterations after the first character. Each character is the previous character
                // plus ((value + shortArg), truncated, XOR byteArg). For example, previous 'A'
                // (65) with a mixed value of 3, shortArg 0 and byteArg 0 gives 68, 'D'.
                while (true) {
                    state.counter = next
                    if (state.counter >= length) {
                        break
                    }
                    if (fromBytes) {
                        val value = (encodedBytes!![state.position--].toLong() xor 0x6d7ba5491139654dL).toInt().toByte()
                        state.current = (state.previous.code + ((value + shortArg).toByte().toInt() xor byteArg.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.position--].toLong() xor 0x6d7ba5491139654dL).toInt().toShort()
                        state.current = (state.previous.code + ((value + shortArg).toShort().toInt() xor byteArg.toInt())).toChar()
                    }
                    sb.append(state.current)
                    state.previous = state.current
                    next = state.counter + 1
                }
            }

            // The result holds length characters when length is positive and is empty otherwise.
            return sb.toString()
        }
    }
}
