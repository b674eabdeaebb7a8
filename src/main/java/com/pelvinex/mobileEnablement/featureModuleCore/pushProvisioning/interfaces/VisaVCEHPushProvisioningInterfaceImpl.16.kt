package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCursor
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlin.ReplaceWith
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider

/**
 * The replaceWith target lets the IDE quick-fix swap callers over to
 * VisaPushProvisioningInterfaceImpl.
 */
@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)
class VisaVCEHPushProvisioningInterfaceImpl(
    listener: VisaPushProvisioningListener
) : VisaPushProvisioningInterface {

    private var cardProvisioningClient: SamsungPayProvisioner? = null
    override val listener: VisaPushProvisioningListener = listener
        get() {
            // Obfuscation counter; the branch throws when the counter is odd
            val next = flowCounter + 87
            // With flowCounter at 0, next is 87, which is odd, so the getter returns the listener
            // and flowState becomes 87.
            flowState = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return field
        }
    private lateinit var clientId: String

    override fun getSupportedWallets(request: VPSupportedWalletRequest) {
        // Assigned before the task is launched, so clientId is already set when the task runs.
        // Reading it before the first call throws UninitializedPropertyAccessException.
        clientId = request.encPayload
        CoroutineLauncher.launch(
            CoroutineScope(DispatcherProvider.dispatcher()), block = SupportedWalletsTask(
                request,
                this
            )
        )
        // With flowCounter at 0, next is 107, which is odd, so the call returns normally and
        // flowState becomes 107.
        val next = flowCounter + 107
        flowState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * These fields live in the companion, so every instance shares them.
         */
        private var decodeState = 0
        private var decodeStep = 1
        private var flowState = 1
        private var decodeKey = 0L
        private var encodedChars: CharArray? = null
        private var flowCounter = 0

        // Decodes `length` entries of the encoded character table, starting at `offset`, into result[0]
        @JvmStatic
        private fun decodeString(offset: Int, key: Char, length: Int, result: Array<Any?>) {
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                // encodedChars must be non-null here, and offset + length must fit inside it. A
                // length of 0 skips both loops and yields an empty string.
                val encoded = encodedChars!![offset + index]
                try {
                    // Each reflective method is looked up once and then cached under a fixed key,
                    // so later calls skip class resolution.
                    val cache = ByteTable.methodCache
                    var toLong = cache[880917567]
                    if (toLong == null) {
                        toLong = (ByteTable.resolveClass(
                            ViewConfiguration.getEdgeSlop() shr 16,
                            (KeyEvent.getMaxKeyCode() shr 16) + 49,
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("r", Int::class.javaPrimitiveType)
                        cache[880917567] = toLong
                    }
                    // The target is a static method, so invoke takes a null receiver.
                    val raw = (toLong as Method).invoke(null, encoded.code) as Long
                    var mix = cache[-48818808]
                    if (mix == null) {
                        val packedPositionType = ExpandableListView.getPackedPositionType(0L)
                        val classIndex = TextUtils.getTrimmedLength("") + 49
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val mixClass = ByteTable.resolveClass(
                            packedPositionType,
                            classIndex,
                            ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 5568).toChar()
                        ) as Class<*>
                        mix = mixClass.getMethod(
                            "s",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[-48818808] = mix
                    }
                    values[index] = (mix as Method).invoke(null, raw, cursor.position.toLong(), decodeKey, key.code) as Long
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        advance = (ByteTable.resolveClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1,
                            View.getDefaultSize(0, 0) + 49,
                            (5569 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>).getMethod("p", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    // Method.invoke wraps any thrown exception in InvocationTargetException.
                    // Rethrowing the cause surfaces the original exception to the caller.
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            // The position is reset so the second pass walks the same indices as the first.
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                decodeState = (decodeStep + 9) % 128
                // Only the low 16 bits of each computed long survive the conversion to a char.
                chars[index] = values[index].toInt().toChar()
                try {
                    val cache = ByteTable.methodCache
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        advance = (ByteTable.resolveClass(
                            ViewConfiguration.getWindowTouchSlop() shr 8,
                            Gravity.getAbsoluteGravity(0, 0) + 49,
                            (5570 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("p", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodeState = (decodeStep + 119) % 128
            }
            // The caller must pass an array with at least one slot, since the result is written to
            // index 0.
            result[0] = String(chars)
        }
    }
}
