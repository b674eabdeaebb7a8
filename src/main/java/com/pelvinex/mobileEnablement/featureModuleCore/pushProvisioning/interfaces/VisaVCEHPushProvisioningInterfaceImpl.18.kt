package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.context.AppContextHolder
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletHandler
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import java.util.HashMap
import kotlin.Deprecated
import kotlin.ReplaceWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ReplaceWith lets the IDE offer an automatic rewrite of call sites to
 * VisaPushProvisioningInterfaceImpl; per the message, new features should go there instead.
 */
@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)
/**
 * initialize reads the lateinit fields inAppConfig, inAppCoreListener and walletHandlers, so they
 * must be assigned before it is called or it throws UninitializedPropertyAccessException.
 */
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {

    // Wallet Interfaces
    private var walletRequest: VPSupportedWalletRequest? = null
    private var inAppCoreInterface: VisaInAppCoreInterface? = null
    private lateinit var walletHandlers: HashMap<VPSupportedWalletCode, WalletHandler>

    private lateinit var inAppCoreListener: VisaInAppCoreListener

    private lateinit var inAppConfig: VisaInAppConfigInterface
    private lateinit var clientId: String

    private var environmentConfiguration: EnvironmentConfiguration? = null

    private var walletProperties: PushProvisioningModels.WalletProperties? = null

    private var samsungPayInfo: PushProvisioningModels.CardInformation? = null

    override fun initialize() {
        // Log messages are stored obfuscated and decoded into os[0].
        val i1 = -1 - android.os.Process.getGidForName("")
        val c1 = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
        val i2 = 34 - Gravity.getAbsoluteGravity(0, 0)
        val os = arrayOfNulls<Any>(1)
        decodeString(i1, c1, i2, os)
        Logger.log((os[0] as String).intern())

        AppContextHolder.instance.initialize(inAppConfig.getApplicationContext())

        inAppCoreInterface = VisaInAppCoreInterfaceFactory.createCoreInterface(inAppCoreListener)
        // Every initialize drops all registered wallet handlers, so a repeated call starts with
        // none.
        walletHandlers.clear()
        // The scope is not kept, so this job cannot be cancelled from here, and initialize returns
        // before the core's initialize has finished.
        CoroutineScope(Dispatchers.IO).launch {
            val startMessage = arrayOfNulls<Any>(1)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            InitializeStrings.decode(
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 89,
                KeyEvent.getModifierMetaStateMask().toByte().toShort(),
                (KeyEvent.getModifierMetaStateMask().toByte() - 107).toByte(),
                1626243213 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                1029526868 - TextUtils.getCapsMode("", 0, 0),
                startMessage
            )
            Logger.log((startMessage[0] as String).intern())

            // The field is read when the coroutine runs, not captured at launch, so a second
            // initialize that reassigns it first makes this call use the newer interface.
            inAppCoreInterface!!.initialize()

            val doneMessage = arrayOfNulls<Any>(1)
            InitializeStrings.decode(
                -89 - TextUtils.getCapsMode("", 0, 0),
                (MotionEvent.axisFromString("") + 26).toShort(),
                (88 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toByte(),
                KeyEvent.keyCodeFromString("") + 1626243218,
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1029526885,
                doneMessage
            )
            Logger.log((doneMessage[0] as String).intern())
        }

    }

    override fun setupWallet(walletCode: VPSupportedWalletCode) {
        Logger.log("setupWallet - $walletCode")
        // With no samsungPayInfo the method returns after logging, and no wallet branch runs, not
        // even the log-only one.
        val provisioningState = samsungPayInfo ?: return

        // Only SamsungPayPushProvision provisions a card; every other code just logs a message.
        when (walletCode) {
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val i1 = 610 - TextUtils.lastIndexOf("", '0')
                val c1 = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                val i2 = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 23
                val os = arrayOfNulls<Any>(1)
                decodeString(i1, c1, i2, os)
                provisionCard(provisioningState, (os[0] as String).intern())
            }

            else -> {
                val i1 = MotionEvent.axisFromString("") + 635
                val c1 = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 33801).toChar()
                val i2 = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 26
                val os = arrayOfNulls<Any>(1)
                decodeString(i1, c1, i2, os)
                Logger.log((os[0] as String).intern())
            }
        }
    }

    /**
     * The context is only interpolated into the log line through its toString; provisioning uses
     * the request alone.
     */
    override fun startCardProvisioning(context: Context, request: VPCardProvisioningRequest) {
        Logger.log("startProvisioning with params $context ${request.walletCode.name}")
        startProvisioning(request)
    }

    // Decoder for the obfuscated log messages of the core start-up coroutine.
    private object InitializeStrings {
        private const val KEY = 0x6d7ba5491139654dL
        private const val SHIFT = -1909974278
        private const val OFFSET_KEY = 288974101
        private const val INDEX_KEY = -744763423
        private val table: ShortArray? = null
        private val data: ByteArray? = byteArrayOf(
            -12, 33, 43, -38, -53, 55, -37, -123, 125, 41, -33, 47, 33, -34, 39, -43, -12,
            -123, -37, -61, 119, 78, -100, -61, 8, -39, 127, -21, 125, -63, 119, -54, -39, 119, -57, 9, -75,
            -121, -33, 15, 22, 42, 11, 125, -17, 114, 19, 63, 41, -102, -45, 61, -19, -37, 34, -43, 63, 36, 127,
            -112, -20, 39, -18, 115, -47, -2, -42, -44, -47, 32, 61, 126, 35, -105, -17, 63, 33, 57, 63, 126,
            -47, -2, -48, -48, 62, 42, -17, 103, 35, -87, -41, 12, -84, 56, 39, -38
        )

        @Suppress("UNCHECKED_CAST")
        fun decode(i1: Int, s: Short, b1: Byte, i2: Int, i3: Int, os: Array<Any?>) {
            val state = DecodeState()
            val builder = StringBuilder()
            try {
                val intType = Int::class.javaPrimitiveType
                val cache = ReflectionCache.cache as MutableMap<Any?, Any?>

                // Reflected methods are looked up once and cached by fixed integer key. This key
                // is reused for the second lookup of "d", so that lookup normally hits the cache.
                var lengthMethod = cache[1623483640]
                if (lengthMethod == null) {
                    lengthMethod = (ReflectionCache.loadClass(
                        -1 - TextUtils.indexOf("", '0'),
                        49 - View.getDefaultSize(0, 0),
                        (5569 - (android.os.Process.myTid() shr 22)).toChar()
                    ) as Class<*>).getMethod("d", intType, intType)
                    cache[1623483640] = lengthMethod
                }
                var length = (lengthMethod as Method).invoke(null, i1, OFFSET_KEY) as Int

                // A length of -1 means the length is derived from the arrays instead; flag then
                // also adds 1 to the start offset.
                val flag = if (length == -1) 1 else 0
                if (flag != 0) {
                    var decoded = data
                    if (decoded != null) {
                        val bytes = ByteArray(decoded.size)
                        for (i in decoded.indices) {
                            var byteMethod = cache[880679239]
                            if (byteMethod == null) {
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                byteMethod = (ReflectionCache.loadClass(
                                    if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1,
                                    49 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                    (5617 - AndroidCharacter.getMirror('0').code).toChar()
                                ) as Class<*>).getMethod("j", intType)
                                cache[880679239] = byteMethod
                            }
                            bytes[i] = (byteMethod as Method).invoke(null, decoded[i].toInt()) as Byte
                        }
                        decoded = bytes
                    }
                    length = if (decoded != null) {
                        var indexMethod = cache[1623483640]
                        if (indexMethod == null) {
                            indexMethod = (ReflectionCache.loadClass(
                                Color.blue(0),
                                49 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                (KeyEvent.getDeadChar(0, 0) + 5569).toChar()
                            ) as Class<*>).getMethod("d", intType, intType)
                            cache[1623483640] = indexMethod
                        }
                        val index = (indexMethod as Method).invoke(null, i3, INDEX_KEY) as Int
                        ((data!![index].toLong() xor KEY).toInt().toByte() +
                                (OFFSET_KEY.toLong() xor KEY).toInt()).toByte().toInt()
                    } else {
                        ((table!![i3 + (INDEX_KEY.toLong() xor KEY).toInt()].toLong() xor KEY).toInt().toShort() +
                                (OFFSET_KEY.toLong() xor KEY).toInt()).toShort().toInt()
                    }
                }

                // A length of zero or below skips decoding, and os[0] becomes an empty string.
                if (length > 0) {
                    // This is the index of the first entry read; the loop below walks the array
                    // backwards through offset--.
                    state.offset = i3 + length - 2 + (INDEX_KEY.toLong() xor KEY).toInt() + flag
                    var appendMethod = cache[306792026]
                    if (appendMethod == null) {
                        appendMethod = (ReflectionCache.loadClass(
                            TextUtils.getCapsMode("", 0, 0),
                            49 - TextUtils.getOffsetAfter("", 0),
                            (ImageFormat.getBitsPerPixel(0) + 5570).toChar()
                        ) as Class<*>).getMethod("f", Any::class.java, intType, intType, Any::class.java)
                        cache[306792026] = appendMethod
                    }
                    // The first character comes from the reflected "f" call; each later one is
                    // derived from the character before it.
                    val result = (appendMethod as Method).invoke(null, state, i2, SHIFT, builder)
                    (result as StringBuilder).append(state.current)
                    state.last = state.current

                    var plain = data
                    if (plain != null) {
                        val bytes = ByteArray(plain.size)
                        for (i in plain.indices) {
                            bytes[i] = (plain[i].toLong() xor KEY).toInt().toByte()
                        }
                        plain = bytes
                    }
                    val fromBytes = if (plain != null) 1 else 0

                    // Counting starts at 1 because the first character is already appended, so
                    // exactly length characters come out in total.
                    var position = 1
                    while (true) {
                        state.count = position
                        if (state.count >= length) {
                            break
                        }
                        if (fromBytes != 0) {
                            // After toByte only the lowest 8 bits of KEY affect the value.
                            val value = (data!![state.offset--].toLong() xor KEY).toInt().toByte()
                            // Each character is the previous one plus a delta. For example, with
                            // last 'A' (65), value + s truncating to 3 and b1 0, the next
                            // character is 'D' (68). The byte truncation wraps, so the delta stays
                            // within -128..127.
                            state.current = (state.last.code + ((value + s).toByte().toInt() xor b1.toInt())).toChar()
                        } else {
                            val value = (table!![state.offset--].toLong() xor KEY).toInt().toShort()
                            state.current = (state.last.code + ((value + s).toShort().toInt() xor b1.toInt())).toChar()
                        }
                        builder.append(state.current)
                        state.last = state.current
                        position = state.count + 1
                    }
                }
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException; rethrowing the cause surfaces the original exception.
                // If this throws, os[0] stays null.
                throw e.cause ?: e
            }
            // os[0] is written only when decoding completes without throwing.
            os[0] = builder.toString()
        }
    }

}
