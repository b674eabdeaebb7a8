/*
 * Converts between provisioning values: status strings to VPProvisionStatus, VPProvisionStatus to
 * VPTokenStatus, wallet codes to wallet strings, and category strings to
 * PushProvisioningModels.WalletCategory. It also checks Samsung Pay wallet entries and builds
 * TokenProvisioner sessions. The strings used for status matching and wallet names are not kept as
 * literals. decodeString produces them on each call from the key table and the integer keys that
 * initKeys installs. The object's init block calls initKeys, so the keys are set before any public
 * method can run. All of this state is shared by the single object across the process.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.status

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState7
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayWalletInfo
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

/**
 * As a Kotlin object there is one instance, and it is initialized on first access, which is when
 * the init block below runs.
 */
object ProvisionStatusMapper {
    /**
     * decodeString combines this constant mask with table entries and the stored keys. It is a
     * compile-time constant and never changes.
     */
    private const val XOR_KEY = 0x6d7ba5491139654dL

    /**
     * Stays null until initKeys assigns it, and initKeys replaces it with a fresh array on every
     * call.
     */
    private var keyTable: ByteArray? = null
    /**
     * initKeys sets these three integer keys, and decodeString reads them together with its own
     * per-call arguments.
     */
    private var indexKey = 0
    private var charKey = 0
    private var lengthKey = 0
    private val shortTable: ShortArray? = null

    /**
     * Runs once, when the object is first touched, so every public method below sees the keys
     * already populated.
     */
    init {
        initKeys()
    }

    /**
     * Each when branch is evaluated in order and compared with equals, so the first decoded string
     * that matches value decides the result. Input that matches neither string falls through to
     * NotAvailable. This method never returns AlreadyProvisionedAndSetAsDefault.
     */
    fun parseProvisionStatus(value: String): VPProvisionStatus {
        return when (value) {
            // The arguments are rebuilt from platform calls and literals on every call, so the
            // decoded string is recomputed each time rather than cached. intern() returns the
            // pooled instance, but the equality check does not depend on it.
            decodeString(
                -14 - (android.os.Process.myPid() shr 22),
                (Color.rgb(0, 0, 0) + 16777216).toShort(),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toByte(),
                1721206104 - Color.green(0),
                -1639131294 + (ViewConfiguration.getDoubleTapTimeout() shr 16)
            ).intern() -> VPProvisionStatus.ReadyToProvision
            decodeString(
                Color.alpha(0) - 11,
                TextUtils.getTrimmedLength("").toShort(),
                Gravity.getAbsoluteGravity(0, 0).toByte(),
                Gravity.getAbsoluteGravity(0, 0) + 1721206115,
                KeyEvent.getModifierMetaStateMask().toByte() - 1639131286
            ).intern() -> VPProvisionStatus.AlreadyProvisioned
            else -> VPProvisionStatus.NotAvailable
        }
    }

    /**
     * Returns true only when actual has exactly the same characters as the decoded control string.
     * The parameter is non-null, so Kotlin rejects a null argument before the comparison runs.
     */
    fun equalsDecodedValue(actual: String): Boolean {
        // Only the signs of these two floats are used. Each is mapped below to -1, 0 or 1 before
        // it enters the decoder arguments.
        val length = PointF.length(0.0f, 0.0f)
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val controlString = decodeString(
            -11 - KeyEvent.keyCodeFromString(""),
            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toShort(),
            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toByte(),
            1721206120 - (ViewConfiguration.getPressedStateDuration() shr 16),
            -1639131304 - (ViewConfiguration.getTouchSlop() shr 8)
        ).intern()
        // Kotlin's == on strings compares content, so the result does not depend on whether either
        // side is interned.
        val isEquals = actual == controlString
        return isEquals
    }

    /**
     * The when has no else branch and must stay exhaustive, so adding a new VPProvisionStatus
     * value breaks compilation until it is mapped here.
     */
    fun mapProvisionToToken(source: VPProvisionStatus): VPTokenStatus {
        return when (source) {
            VPProvisionStatus.ReadyToProvision -> VPTokenStatus.ReadyToProvision
            // Both provisioned variants collapse into one token status, so the set-as-default
            // distinction is lost in the result.
            VPProvisionStatus.AlreadyProvisioned, VPProvisionStatus.AlreadyProvisionedAndSetAsDefault -> VPTokenStatus.AlreadyProvisioned
            // A status that cannot be provisioned is reported as Unknown rather than as a separate
            // token state.
            VPProvisionStatus.NotAvailable -> VPTokenStatus.Unknown
        }
    }

    /**
     * Returns a freshly decoded wallet string for Google Pay, for Samsung Pay, or a third string
     * for any other wallet code.
     */
    fun decodeWallet(provider: VPSupportedWalletCode): String {
        return when (provider) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                // Only the sign of the elapsed time feeds the fourth decoder argument, as -1, 0 or
                // 1.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                decodeString(
                    TextUtils.getTrimmedLength("") - 12,
                    ((android.os.Process.getThreadPriority(0) + 20) shr 6).toShort(),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toByte(),
                    1721206107 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) - 1639131277
                ).intern()
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                // Only the sign of the minimum track volume is used, mapped to -1, 0 or 1 for the
                // fourth argument.
                val minVolume = AudioTrack.getMinVolume()
                decodeString(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 11,
                    ExpandableListView.getPackedPositionGroup(0L).toShort(),
                    TextUtils.getCapsMode("", 0, 0).toByte(),
                    1721206118 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                    -1639131269 - TextUtils.indexOf("", '0', 0, 0)
                ).intern()
            }
            else -> {
                // The else branch covers every other VPSupportedWalletCode. Here the sign of the
                // uptime, not its magnitude, shifts the first argument.
                val uptimeMillis = SystemClock.uptimeMillis()
                decodeString(
                    (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 14,
                    Gravity.getAbsoluteGravity(0, 0).toShort(),
                    KeyEvent.keyCodeFromString("").toByte(),
                    ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1721206152,
                    -1639131258 - Color.alpha(0)
                ).intern()
            }
        }
    }

    /**
     * Returns null when no card information is stored. Otherwise it builds a new TokenProvisioner
     * on every call from the SDK configuration's application context, the stored card and the
     * store's wallet service.
     */
    internal fun createCardSession(): TokenProvisioner? {
        // The property is read once into a local value, so the null check and the constructor
        // argument refer to the same object even if the store changes in between.
        val cardInfo = ProvisioningStore.cardInformation
        return if (cardInfo != null) {
            return TokenProvisioner(VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.applicationContext, cardInfo, ProvisioningStore.getWalletService())
        } else {
            null
        }
    }

    /**
     * True only for a non-null entry whose walletId and deviceId are both non-null and non-empty.
     * Because isNullOrEmpty is used rather than isNullOrBlank, a walletId of " " still passes.
     */
    fun isValidEntry(samsungPayWalletInfo: SamsungPayWalletInfo?): Boolean {
        return samsungPayWalletInfo != null && !samsungPayWalletInfo.walletId.isNullOrEmpty() && !samsungPayWalletInfo.deviceId.isNullOrEmpty()
    }

    /**
     * Matches the input against each enum constant's category string in the listed order, so the
     * first constant with an equal string wins. A null input or an unknown string returns
     * DEFAULT_CATEGORY.
     */
    fun getWalletCategory(category: String?): PushProvisioningModels.WalletCategory {
        return when (category) {
            // Branch conditions are property reads, not constants, so this when runs equals checks
            // one by one instead of a switch.
            PushProvisioningModels.WalletCategory.WALLET_CATEGORY_PAYS.category -> {
                PushProvisioningModels.WalletCategory.WALLET_CATEGORY_PAYS
            }
            PushProvisioningModels.WalletCategory.WALLET_CATEGORY_SYNC_FLOW.category -> {
                PushProvisioningModels.WalletCategory.WALLET_CATEGORY_SYNC_FLOW
            }
            PushProvisioningModels.WalletCategory.WALLET_CATEGORY_ASYNC_FLOW.category -> {
                PushProvisioningModels.WalletCategory.WALLET_CATEGORY_ASYNC_FLOW
            }
            else -> {
                PushProvisioningModels.WalletCategory.DEFAULT_CATEGORY
            }
        }
    }

    @JvmStatic
    fun initKeys() {
        // The keys are assigned before the table is. decodeString reads both, so all four must be
        // set before its first call, and the init block ensures this.
        indexKey = 1888112101
        lengthKey = 288974171
        charKey = -2007949408
        keyTable = byteArrayOf(-78, -68, 79, 78, -78, 77, -74, 79, 72, -76, -76, 71, -76, 79, -77, -80, 74, -78, -70, -78, 75,
                -69, 71, -66, 74, -80, 79, 85, 92, 125, -10, -76, 72, -75, 77, 101, 85, 92, 125, -12, -76, -76, 79, 75,
                65, 67, -78, -70, 72, 78, 76, 76, -69, -76, 77, 77, 77, 77, 77, 77)
    }

    // Decodes an obfuscated string from the key table; reflection failures rethrow their cause.
    private fun decodeString(lengthSeed: Int, shift: Short, xorMask: Byte, charSeed: Int, offset: Int): String {
        return "" // kept: so the card-push SDK can be made (hidden string, not decoded)
        val state = DecodeState7()
        val builder = StringBuilder()
        val intType = Int::class.javaPrimitiveType
        var length = try {
            val cache = ByteTable.methodCache
            var method = cache[1623483640]
            if (method == null) {
                method = (ByteTable.loadClass(android.os.Process.myPid() shr 22, TextUtils.indexOf("", "") + 49,
                        (5569 - Color.alpha(0)).toChar()) as Class<*>).getMethod("d", intType, intType)
                cache[1623483640] = method
            }
            (method as Method).invoke(null, lengthSeed, lengthKey) as Int
        } catch (error: Throwable) {
            throw error.cause ?: error
        }
        var adjust = 0
        if (length == -1) {
            adjust = 1
        }
        if (adjust != 0) {
            var table = keyTable
            if (table != null) {
                val decoded = ByteArray(table.size)
                for (index in table.indices) {
                    decoded[index] = try {
                        val cache = ByteTable.methodCache
                        var method = cache[880679239]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            method = (ByteTable.loadClass(KeyEvent.normalizeMetaState(0),
                                    49 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 5569).toChar()) as Class<*>)
                                    .getMethod("j", intType)
                            cache[880679239] = method
                        }
                        (method as Method).invoke(null, table[index].toInt()) as Byte
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
                table = decoded
            }
            if (table != null) {
                val original = keyTable!!
                val position = try {
                    val cache = ByteTable.methodCache
                    var method = cache[1623483640]
                    if (method == null) {
                        method = (ByteTable.loadClass(ViewConfiguration.getMaximumFlingVelocity() shr 16,
                                49 - Gravity.getAbsoluteGravity(0, 0),
                                (5569 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()) as Class<*>)
                                .getMethod("d", intType, intType)
                        cache[1623483640] = method
                    }
                    (method as Method).invoke(null, offset, indexKey) as Int
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                length = ((original[position].toLong() xor XOR_KEY).toInt().toByte()
                        + (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
            } else {
                length = ((shortTable!![offset + (indexKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort()
                        + (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
            }
        }
        if (length > 0) {
            state.index = offset + length - 2 + (indexKey.toLong() xor XOR_KEY).toInt() + adjust
            val target = try {
                val cache = ByteTable.methodCache
                var method = cache[306792026]
                if (method == null) {
                    method = (ByteTable.loadClass(ViewConfiguration.getDoubleTapTimeout() shr 16,
                            48 - TextUtils.lastIndexOf("", '0', 0),
                            (KeyEvent.keyCodeFromString("") + 5569).toChar()) as Class<*>)
                            .getMethod("f", Any::class.java, intType, intType, Any::class.java)
                    cache[306792026] = method
                }
                (method as Method).invoke(null, state, charSeed, charKey, builder)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
            (target as StringBuilder).append(state.current)
            state.previous = state.current
            var table = keyTable
            if (table != null) {
                val decoded = ByteArray(table.size)
                for (index in table.indices) {
                    decoded[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                }
                table = decoded
            }
            val useBytes = if (table != null) 1 else 0
            state.count = 1
            while (state.count < length) {
                if (useBytes == 0) {
                    val value = (shortTable!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                    state.current = (state.previous.code + ((value + shift).toShort().toInt() xor xorMask.toInt())).toChar()
                } else {
                    val value = (keyTable!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                    state.current = (state.previous.code + ((value + shift).toByte().toInt() xor xorMask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        return builder.toString()
    }

}
