/*
 * Handles an ActivateRequest by reading card information from ProvisioningStore. When the
 * information is present, the Samsung Pay push-provision wallet code starts the SDK flow through
 * SpinnerActivity's launcher, and any other code writes a message to Logger. Both branches build
 * their string with decodeString, giving it five keys computed from Android framework calls at
 * call time. decodeString finds its helper methods by reflection through ByteTable.resolveClass,
 * caches them in ByteTable.cache under int keys, and builds the string one character at a time
 * from encodedBytes or shortTable. All counters and salts live in the companion object and are
 * shared by every caller.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.request.ActivateRequest
import com.pelvinex.mobileEnablement.pushProvisioning.failure.HandlerSpec
import com.pelvinex.mobileEnablement.pushProvisioning.model.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioning.ui.SpinnerActivity
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState7
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore

/**
 * Implements HandlerSpec for ProvisionRequest and ActivateRequest. Its only work is provision, and
 * it keeps no per-instance state.
 */
class PushProvisioningRequester : HandlerSpec<ProvisionRequest, ActivateRequest> {

    /**
     * Missing card information means nothing is launched or logged; only a counter changes.
     */
    override suspend fun provision(request: ActivateRequest) {
        val information = ProvisioningStore.getCardInformation()
        if (information != null) {
            when (request.getCode()) {
                VPSupportedWalletCode.SamsungPayPushProvision -> {
                    predicateState = (predicateSeed + 57) % 128
                    // These five values go straight to decodeString as lengthKey, addend, xorKey,
                    // baseKey and indexKey. Each one takes part in decoding, so changing any
                    // expression here changes the string that reaches launchSdkFlow.
                    val lengthKey = View.resolveSizeAndState(0, 0, 0) - 127
                    val addend = KeyEvent.keyCodeFromString("").toShort()
                    val xorKey = (MotionEvent.axisFromString("") + 1).toByte()
                    val baseKey = 529428660 - View.getDefaultSize(0, 0)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    // The comparison chain turns the sign of uptimeMillis into -1, 0 or 1 before
                    // the fixed offset is added.
                    val indexKey = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1244905937
                    val out = arrayOfNulls<Any>(1)
                    decodeString(lengthKey, addend, xorKey, baseKey, indexKey, out)
                    // The interned decoded string becomes digitalCardData. paymentAppInstanceId
                    // and deviceToken keep their null defaults, and description stays empty.
                    launchSdkFlow(information, (out[0] as String).intern())
                }
                else -> {
                    val logger = Logger.INSTANCE
                    // This branch builds its own five keys, so it decodes a different string from
                    // the wallet branch, and that string only goes to the logger.
                    val lengthKey = (ViewConfiguration.getTapTimeout() shr 16) - 127
                    val addend = (TextUtils.indexOf("", '0', 0, 0) + 1).toShort()
                    val xorKey = (48 - AndroidCharacter.getMirror('0').code).toByte()
                    val baseKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 529428662
                    val indexKey = -1244905913 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                    val out = arrayOfNulls<Any>(1)
                    decodeString(lengthKey, addend, xorKey, baseKey, indexKey, out)
                    logger.log((out[0] as String).intern())
                }
            }
        } else {
            predicateState = (predicateSeed + 125) % 128
        }
    }

    /**
     * The application context comes from the factory's visaInAppSdkConfigInterface through !!, so
     * the call throws NullPointerException if that interface has not been set. The fifth launcher
     * argument is always null.
     */
    private fun launchSdkFlow(
        information: PushProvisioningModels.CardInformation,
        digitalCardData: String? = null,
        paymentAppInstanceId: String? = null,
        deviceToken: String? = null,
        description: String = "",
    ) {
        // The parity of the shared counter picks between the two calls. The first passes two extra
        // trailing arguments, null and true; the second leaves them to the launcher's defaults.
        val i = predicateSeed + 87
        predicateState = i % 128
        if (i % 2 != 0) {
            SpinnerActivity.launcher.launch(VisaInAppCoreInterfaceFactory.INSTANCE.visaInAppSdkConfigInterface!!.applicationContext, information, digitalCardData, paymentAppInstanceId, null, deviceToken, description, null, true)
        } else {
            SpinnerActivity.launcher.launch(VisaInAppCoreInterfaceFactory.INSTANCE.visaInAppSdkConfigInterface!!.applicationContext, information, digitalCardData, paymentAppInstanceId, null, deviceToken, description)
        }
        predicateState = (predicateSeed + 5) % 128
    }

    companion object {
        // Counters used by the string decoder
        private var decodeState = 0
        private var decodeSeed = 1
        /**
         * The three salts are never reassigned in this class. They are passed, alongside the
         * caller's keys, to the reflective helpers and into the index arithmetic in decodeString.
         */
        private var firstCharSalt = -246879534
        private var lengthSalt = 288974131
        private var indexSalt = 1527424157
        /**
         * Read only on decoding paths where the byte table is null.
         */
        private var shortTable: ShortArray? = null
        // Opaque-predicate counters
        private var predicateState = 0
        private var predicateSeed = 1
        /**
         * Source table for decodeString. The length path, the start index and each loop step read
         * it by index, and none of them write to it.
         */
        private var encodedBytes: ByteArray? = byteArrayOf(-44, -78, 75, -69, 71, -66, 74, -80, 111, -91, -72, -77, 104, -102, 85, 92, -92, -76,
            -76, 79, 75, 65, 67, -47, -74, 76, 66, -65, 30, -29, 78, 68, 11, -31, 66, -76, 77, 70, -89, 26, -15, -78,
            -76, 69, -69, 64, -76, -73, 84)

        // Decodes an obfuscated string from the tables above and stores it in out[0].
        private fun decodeString(lengthKey: Int, addend: Short, xorKey: Byte, baseKey: Int, indexKey: Int, out: Array<Any?>) {
            // state carries index, position, current and previous between the first-character
            // helper and the loop below.
            val state = DecodeState7()
            val builder = StringBuilder()
            try {
                val lengthArgs = arrayOfNulls<Any>(2)
                lengthArgs[1] = lengthSalt
                lengthArgs[0] = lengthKey
                val cache = ByteTable.cache
                // Key 1623483640 is also used for the index lookups further down, so one cached
                // two-int method "d" serves both the length and the index. Whichever path resolves
                // it first fills the cache.
                var lengthMethod = cache[1623483640]
                val intType = Int::class.javaPrimitiveType
                if (lengthMethod == null) {
                    val size = View.MeasureSpec.getSize(0)
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    // The method is called with a null receiver, so "d" must be static in the
                    // resolved class.
                    lengthMethod = (ByteTable.resolveClass(
                        size,
                        50 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        (5568 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                    ) as Class<*>).getMethod("d", intType, intType)
                    cache.put(1623483640, lengthMethod)
                }
                // A result of -1 selects the table path (fromBytes = 1), which recomputes the
                // length from encodedBytes or shortTable. Any other value is used directly as the
                // character count.
                var length = (lengthMethod as Method).invoke(null, *lengthArgs) as Int
                val fromBytes: Int
                if (length == -1) {
                    decodeSeed = (decodeState + 109) % 128
                    decodeState = (decodeSeed + 35) % 128
                    fromBytes = 1
                } else {
                    decodeState = (decodeSeed + 109) % 128
                    fromBytes = 0
                }
                if (fromBytes != 0) {
                    var bytes = encodedBytes
                    if (bytes != null) {
                        val size = bytes.size
                        val decoded = ByteArray(size)
                        // Each byte goes through static method "j" as an int and comes back as a
                        // Byte into a new array. encodedBytes itself is left unchanged.
                        for (k in 0 until size) {
                            val value = bytes[k]
                            val byteArgs = arrayOf<Any?>(value.toInt())
                            val byteCache = ByteTable.cache
                            var byteMethod = byteCache[880679239]
                            if (byteMethod == null) {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                byteMethod = (ByteTable.resolveClass(
                                    (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1,
                                    49 - (ViewConfiguration.getTouchSlop() shr 8),
                                    (5569 - Color.red(0)).toChar()
                                ) as Class<*>).getMethod("j", intType)
                                byteCache.put(880679239, byteMethod)
                            }
                            decoded[k] = (byteMethod as Method).invoke(null, *byteArgs) as Byte
                        }
                        bytes = decoded
                    }
                    if (bytes != null) {
                        val k = decodeSeed + 85
                        decodeState = k % 128
                        val mixed: Int
                        // Both parity branches read the original encodedBytes at the index
                        // returned by "d"(indexKey, indexSalt), not the array produced by "j".
                        // They differ only in how they combine that byte with lengthSalt.
                        if (k % 2 != 0) {
                            val table = encodedBytes
                            val salt = indexSalt
                            val indexArgs = arrayOfNulls<Any>(2)
                            indexArgs[1] = salt
                            indexArgs[0] = indexKey
                            val indexCache = ByteTable.cache
                            var indexMethod = indexCache[1623483640]
                            if (indexMethod == null) {
                                val drawingCacheShift = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                indexMethod = (ByteTable.resolveClass(
                                    drawingCacheShift,
                                    50 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                    (ExpandableListView.getPackedPositionType(0L) + 5569).toChar()
                                ) as Class<*>).getMethod("d", intType, intType)
                                indexCache.put(1623483640, indexMethod)
                            }
                            val index = (indexMethod as Method).invoke(null, *indexArgs) as Int
                            mixed = (table!![index] % 7889080905509725517L).toInt().toByte() /
                                (lengthSalt - 7889080905509725517L).toInt()
                        } else {
                            val table = encodedBytes
                            val salt = indexSalt
                            val indexArgs = arrayOfNulls<Any>(2)
                            indexArgs[1] = salt
                            indexArgs[0] = indexKey
                            val indexCache = ByteTable.cache
                            var indexMethod = indexCache[1623483640]
                            if (indexMethod == null) {
                                indexMethod = (ByteTable.resolveClass(
                                    View.MeasureSpec.getMode(0),
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 49,
                                    (Drawable.resolveOpacity(0, 0) + 5569).toChar()
                                ) as Class<*>).getMethod("d", intType, intType)
                                indexCache.put(1623483640, indexMethod)
                            }
                            val index = (indexMethod as Method).invoke(null, *indexArgs) as Int
                            mixed = (table!![index].toLong() xor 0x6d7ba5491139654dL).toInt().toByte() +
                                (lengthSalt.toLong() xor 0x6d7ba5491139654dL).toInt()
                        }
                        // Truncating to a byte limits the length to -128..127. For example, a
                        // mixed value of 300 becomes 44.
                        length = mixed.toByte().toInt()
                    } else {
                        length = ((shortTable!![indexKey + (indexSalt.toLong() xor 0x6d7ba5491139654dL).toInt()].toLong()
                            xor 0x6d7ba5491139654dL).toInt().toShort() + (lengthSalt.toLong() xor 0x6d7ba5491139654dL).toInt())
                            .toShort().toInt()
                    }
                }
                // A length of zero or less skips all decoding, and out[0] receives an empty
                // string.
                if (length > 0) {
                    var k = decodeState
                    decodeSeed = (k + 61) % 128
                    // The start index adds indexKey, length minus 2 and the xor-ed indexSalt, and
                    // the table path adds 1 more below. For example, if indexKey plus the salt
                    // term is 0 and length is 5, decoding starts at 3, or at 4 on the table path.
                    val start = indexKey + length - 2 + (indexSalt.toLong() xor 0x6d7ba5491139654dL).toInt()
                    val extra: Int
                    if (fromBytes != 0) {
                        k += 69
                        decodeSeed = k % 128
                        extra = 1
                    } else {
                        extra = 0
                    }
                    state.index = start + extra
                    val salt = firstCharSalt
                    val charArgs = arrayOfNulls<Any>(4)
                    charArgs[3] = builder
                    charArgs[2] = salt
                    charArgs[1] = baseKey
                    charArgs[0] = state
                    val charCache = ByteTable.cache
                    var charMethod = charCache[306792026]
                    if (charMethod == null) {
                        charMethod = (ByteTable.resolveClass(
                            android.os.Process.myPid() shr 22,
                            49 - Color.blue(0),
                            (Gravity.getAbsoluteGravity(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("f", Any::class.java, intType, intType, Any::class.java)
                        charCache.put(306792026, charMethod)
                    }
                    // "f" receives state, baseKey, firstCharSalt and the builder, and returns the
                    // builder. The first character appended is whatever state.current holds after
                    // that call.
                    val appended = (charMethod as Method).invoke(null, *charArgs)
                    (appended as StringBuilder).append(state.current)
                    state.previous = state.current
                    // Only whether this copy is non-null matters below. The loop reads
                    // encodedBytes again and applies the xor itself.
                    var bytes = encodedBytes
                    if (bytes != null) {
                        val size = bytes.size
                        val decoded = ByteArray(size)
                        for (n in 0 until size) {
                            decoded[n] = (bytes[n].toLong() xor 0x6d7ba5491139654dL).toInt().toByte()
                        }
                        bytes = decoded
                    }
                    var counter: Int
                    val useBytes: Int
                    if (bytes != null) {
                        counter = 1
                        useBytes = 1
                    } else {
                        counter = 1
                        useBytes = 0
                    }
                    // Position runs from 1 up to length - 1, so together with the first character
                    // the result has exactly length characters. Each step moves state.index back
                    // by one. For example, a length of 3 adds two more characters, read from the
                    // start index and then the one before it.
                    while (true) {
                        state.position = counter
                        if (state.position >= length) {
                            break
                        }
                        decodeSeed = (decodeState + 67) % 128
                        if (useBytes != 0) {
                            val value = (encodedBytes!![state.index--].toLong() xor 0x6d7ba5491139654dL).toInt().toByte()
                            // Each character is the previous one plus the table value, shifted by
                            // addend, cut to a byte and xor-ed with xorKey. An error in one step
                            // therefore carries into every later character.
                            state.current = state.previous + ((value + addend).toByte().toInt() xor xorKey.toInt())
                        } else {
                            val value = (shortTable!![state.index--].toLong() xor 0x6d7ba5491139654dL).toInt().toShort()
                            state.current = state.previous + ((value + addend).toShort().toInt() xor xorKey.toInt())
                        }
                        builder.append(state.current)
                        state.previous = state.current
                        counter = state.position + 1
                    }
                }
                out[0] = builder.toString()
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException.
                // Rethrowing the cause lets the helper's own exception reach the caller.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
    }
}
