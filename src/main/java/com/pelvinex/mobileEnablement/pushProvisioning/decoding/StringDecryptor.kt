/*
 * Turns a packed byte table into strings at run time, and uses those strings along with enum
 * lookups to map status text, wallet categories and wallet codes into the SDK's own types. decode
 * does the main work: it gets helper methods by reflection through ReflectionCache, works out a
 * length and a start position from its seeds and the stored keys, then builds the string one
 * character at a time into a one-slot result array. The public methods call decode with arguments
 * mixed from platform calls, then compare against or return the interned result. Along the way
 * they update the shared counters seed and toggle. The init block runs initKeys, so the keys and
 * table are set before any decode call.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.decoding

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.PushProvisioningSession
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.input.ProvisionInput
import com.pelvinex.mobileEnablement.pushProvisioning.state.DecodeState4
import com.pelvinex.mobileEnablement.pushProvisioning.tapAndPay.TokenProvisioningController
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import unnamed.UnexpectedBranch
import java.lang.reflect.Method

object StringDecryptor {

    /**
     * Every use XORs a key or table entry with this and converts back with toInt, and often then
     * toByte or toShort. So only its low 32, 16 or 8 bits can affect a result.
     */
    private const val MASK = 0x6d7ba5491139654dL

    /**
     * decodeSeed and decodeToggle are read and written only inside decode. Each update adds a
     * constant to one of them and takes the result mod 128.
     */
    private var decodeSeed = 0
    private var decodeToggle = 1
    /**
     * Filled by initKeys. decode reads entries XORed with MASK and walks backwards from a computed
     * start position.
     */
    private var encodedBytes: ByteArray? = null
    private var offsetKey = 0
    private var charKey = 0
    private var lengthKey = 0
    /**
     * seed and toggle are shared by all public methods. Each step sets one from the other plus a
     * constant mod 128, so both stay in 0..127 as long as they start there.
     */
    private var seed = 1
    /**
     * Read only on the branches where encodedBytes is null.
     */
    private var encodedShorts: ShortArray? = null
    private var toggle = 0

    /**
     * seed starts at 1, so next is 48: toggle becomes 48 and the even branch runs, finishing
     * construction normally.
     */
    init {
        initKeys()
        val next = seed + 47
        toggle = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Sets the three keys and the byte table to fixed values. Calling it again restores exactly
     * the same state, and decode reads whatever it left.
     */
    @JvmStatic
    fun initKeys() {
        offsetKey = 1888112101
        lengthKey = 288974171
        charKey = -2007949408
        encodedBytes = byteArrayOf(
            -78, -68, 79, 78, -78, 77, -74, 79, 72, -76, -76, 71, -76, 79, -77, -80, 74, -78, -70, -78, 75,
            -69, 71, -66, 74, -80, 79, 85, 92, 125, -10, -76, 72, -75, 77, 101, 85, 92, 125, -12, -76, -76, 79, 75,
            65, 67, -78, -70, 72, 78, 76, 76, -69, -76, 77, 77, 77, 77, 77, 77
        )
    }

    /**
     * Writes a decoded string into result[0]. lengthSeed and offsetSeed pick the length and start
     * index through the reflected method d. firstCharSeed and charKey seed the first character
     * through f. shift and xorMask then shape every following character. A non-positive length
     * leaves the string empty.
     */
    private fun decode(
        lengthSeed: Int,
        shift: Short,
        xorMask: Byte,
        firstCharSeed: Int,
        offsetSeed: Int,
        result: Array<Any?>
    ) {
        // Keys into ReflectionCache.cache. keyId3 is used for method d at both of its call sites,
        // so whichever site loads d first stores it for the other.
        val keyId1 = 306792026
        val keyId2 = 880679239
        val keyId3 = 1623483640
        val byteArray = DecodeState4()
        val stringBuilder = StringBuilder()
        val lengthKeyValue = lengthKey
        var index = 0
        var length: Int = try {
            // The method is looked up by name and parameter types only on a cache miss; every
            // later call reuses the stored Method object.
            var cachedMethod1 = ReflectionCache.cache[keyId3]
            if (cachedMethod1 == null) {
                // Each loadClass argument mixes a platform call into a constant. For example,
                // TextUtils.indexOf on two empty strings gives 0, so the second argument here is
                // 49.
                cachedMethod1 = (ReflectionCache.loadClass(
                    Process.myPid() shr 22,
                    TextUtils.indexOf("", "") + 49,
                    (5569 - Color.alpha(0)).toChar()
                ) as Class<*>).getMethod("d", Int::class.java, Int::class.java)
                ReflectionCache.cache[keyId3] = cachedMethod1
            }
            (cachedMethod1 as Method).invoke(null, lengthSeed, lengthKeyValue) as Int
        } catch (t: Throwable) {
            // Surface the underlying failure of a reflective call
            throw t.cause ?: t
        }

        // padding becomes 1 only when d returned -1 and decodeSeed plus 69 is odd. For example,
        // decodeSeed 0 gives 69, which is odd, so padding is 1 and decodeToggle is 69.
        var padding = 0
        if (length == -1) {
            val next = decodeSeed + 69
            decodeToggle = next % 128
            padding = if (next % 2 != 0) 1 else 0
        }
        // With padding set, the length is re-derived from a table entry instead of being taken
        // from d.
        if (padding != 0) {
            decodeSeed = (decodeToggle + 99) % 128
            var bytes = encodedBytes
            if (bytes != null) {
                val size = bytes.size
                val bArr4 = ByteArray(size)
                // Passes each table byte through the cached method j into a new array of the same
                // size.
                while (index < size) {
                    decodeToggle = (decodeSeed + 65) % 128
                    val value = bytes[index]
                    val b4 = try {
                        var cachedMethod2 = ReflectionCache.cache[keyId2]
                        if (cachedMethod2 == null) {
                            cachedMethod2 = (ReflectionCache.loadClass(
                                KeyEvent.normalizeMetaState(0),
                                49 - AudioTrack.getMinVolume().compareTo(0.0f),
                                ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 5569).toChar()
                            ) as Class<*>).getMethod("j", Int::class.java)
                            ReflectionCache.cache[keyId2] = cachedMethod2
                        }
                        (cachedMethod2 as Method).invoke(null, value.toInt()) as Byte
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    bArr4[index] = b4
                    index++
                }
                bytes = bArr4
            }
            if (bytes != null) {
                val source = encodedBytes
                val offsetKeyValue = offsetKey
                // d applied to offsetSeed and offsetKey gives the index of the table entry that
                // holds the length.
                val intValue = try {
                    var cachedMethod3 = ReflectionCache.cache[keyId3]
                    if (cachedMethod3 == null) {
                        cachedMethod3 = (ReflectionCache.loadClass(
                            ViewConfiguration.getMaximumFlingVelocity() shr 16,
                            49 - Gravity.getAbsoluteGravity(0, 0),
                            (5569 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()
                        ) as Class<*>).getMethod("d", Int::class.java, Int::class.java)
                        ReflectionCache.cache[keyId3] = cachedMethod3
                    }
                    (cachedMethod3 as Method).invoke(null, offsetSeed, offsetKeyValue) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // The sum is cut to a byte, so length always lands in -128..127. A negative or
                // zero result skips straight to an empty string.
                length = ((source!![intValue].toLong() xor MASK).toInt().toByte() +
                        (lengthKey.toLong() xor MASK).toInt()).toByte().toInt()
            } else {
                length = ((encodedShorts!![offsetSeed + (offsetKey.toLong() xor MASK).toInt()].toLong() xor MASK)
                    .toInt().toShort() + (lengthKey.toLong() xor MASK).toInt()).toShort().toInt()
            }
        }

        if (length > 0) {
            // The start index also adds padding. Characters after the first are read at positions
            // that fall by one on each step.
            byteArray.position = offsetSeed + length - 2 + (offsetKey.toLong() xor MASK).toInt() + padding
            val charKeyValue = charKey
            // f receives the state holder, firstCharSeed, charKey and the builder. Its return
            // value is used as a StringBuilder, and state.current is appended as the first
            // character.
            val stringBuilderF = try {
                var cachedMethod5 = ReflectionCache.cache[keyId1]
                if (cachedMethod5 == null) {
                    cachedMethod5 = (ReflectionCache.loadClass(
                        ViewConfiguration.getDoubleTapTimeout() shr 16,
                        48 - TextUtils.lastIndexOf("", '0', 0),
                        (KeyEvent.keyCodeFromString("") + 5569).toChar()
                    ) as Class<*>).getMethod(
                        "f",
                        Any::class.java,
                        Int::class.java,
                        Int::class.java,
                        Any::class.java
                    )
                    ReflectionCache.cache[keyId1] = cachedMethod5
                }
                (cachedMethod5 as Method).invoke(null, byteArray, firstCharSeed, charKeyValue, stringBuilder)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            (stringBuilderF as StringBuilder).append(byteArray.current)
            // previous holds the last emitted character, because each next character is that
            // character plus an offset.
            byteArray.previous = byteArray.current
            var bArr = encodedBytes
            if (bArr != null) {
                val size = bArr.size
                val bArr5 = ByteArray(size)
                for (i in 0 until size) {
                    bArr5[i] = (bArr[i].toLong() xor MASK).toInt().toByte()
                }
                bArr = bArr5
            }
            // useBytes is true whenever encodedBytes is non-null, so the byte table is chosen over
            // the short table.
            val useBytes = bArr != null
            // Starts at 1 because the first character is already appended, so the loop adds length
            // minus 1 more.
            byteArray.count = 1
            decodeToggle = (decodeSeed + 27) % 128
            // Each further character is derived from the previous one, reading the table backwards
            while (byteArray.count < length) {
                val i5 = byteArray.position
                if (useBytes) {
                    val source = encodedBytes
                    // The position moves down before the read of i5, so each step reads one index
                    // lower than the last.
                    byteArray.position = i5 - 1
                    // The next character code is previous.code plus ((entry XOR low MASK byte) +
                    // shift, cut to a byte, XOR xorMask). For example, previous 'a' (97) with an
                    // inner term of 3 gives 'd' (100).
                    val value = (source!![i5].toLong() xor MASK).toInt().toByte()
                    byteArray.current =
                        (byteArray.previous.code + ((value + shift).toByte().toInt() xor xorMask.toInt())).toChar()
                } else {
                    val source = encodedShorts
                    byteArray.position = i5 - 1
                    val value = (source!![i5].toLong() xor MASK).toInt().toShort()
                    byteArray.current =
                        (byteArray.previous.code + ((value + shift).toShort().toInt() xor xorMask.toInt())).toChar()
                }
                stringBuilder.append(byteArray.current)
                byteArray.previous = byteArray.current
                byteArray.count++
            }
        }
        // The result is always written, even when empty, so callers can cast result[0] to String
        // without a null check.
        result[0] = stringBuilder.toString()
    }

    /**
     * Checks value against two decoded strings in turn: the first match gives ReadyToProvision and
     * the second gives AlreadyProvisioned. Any other value falls through to NotAvailable.
     */
    fun toProvisionStatus(value: String): VPProvisionStatus {
        toggle = (seed + 45) % 128
        val out = arrayOfNulls<Any>(1)
        decode(
            -14 - (Process.myPid() shr 22),
            (Color.rgb(0, 0, 0) + 16777216).toShort(),
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toByte(),
            1721206104 - Color.green(0),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) - 1639131294,
            out
        )
        // Kotlin == on strings compares content, so intern does not change the outcome here.
        if (value == (out[0] as String).intern()) {
            toggle = (seed + 117) % 128
            return VPProvisionStatus.ReadyToProvision
        }
        val out1 = arrayOfNulls<Any>(1)
        decode(
            Color.alpha(0) - 11,
            TextUtils.getTrimmedLength("").toShort(),
            Gravity.getAbsoluteGravity(0, 0).toByte(),
            Gravity.getAbsoluteGravity(0, 0) + 1721206115,
            KeyEvent.getModifierMetaStateMask().toByte() - 1639131286,
            out1
        )
        if (value == (out1[0] as String).intern()) {
            val status = VPProvisionStatus.AlreadyProvisioned
            toggle = (seed + 89) % 128
            return status
        }
        return VPProvisionStatus.NotAvailable
    }

    /**
     * Returns true only when verificationValue equals the single decoded string exactly, including
     * case.
     */
    fun isExpectedValue(verificationValue: String): Boolean {
        toggle = (seed + 75) % 128
        val out = arrayOfNulls<Any>(1)
        decode(
            -11 - KeyEvent.keyCodeFromString(""),
            PointF.length(0.0f, 0.0f).compareTo(0.0f).toShort(),
            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toByte(),
            1721206120 - (ViewConfiguration.getPressedStateDuration() shr 16),
            -1639131304 - (ViewConfiguration.getTouchSlop() shr 8),
            out
        )
        val matches = verificationValue == (out[0] as String).intern()
        toggle = (seed + 61) % 128
        return matches
    }

    /**
     * Matches category against the category string of three enum constants in order: PAYS, then
     * SYNC_FLOW, then ASYNC_FLOW. A null or unmatched value returns DEFAULT_CATEGORY.
     */
    fun getWalletCategory(category: String?): PushProvisioningModels.WalletCategory {
        val next = seed + 97
        toggle = next % 128
        if (next % 2 != 0) {
            category == PushProvisioningModels.WalletCategory.WALLET_CATEGORY_PAYS.category
            throw NullPointerException()
        }
        val pays = PushProvisioningModels.WalletCategory.WALLET_CATEGORY_PAYS
        if (category == pays.category) {
            val next1 = seed + 59
            toggle = next1 % 128
            if (next1 % 2 != 0) {
                55 / 0
            }
            return pays
        }
        val syncFlow = PushProvisioningModels.WalletCategory.WALLET_CATEGORY_SYNC_FLOW
        if (category == syncFlow.category) {
            toggle = (seed + 23) % 128
            return syncFlow
        }
        val asyncFlow = PushProvisioningModels.WalletCategory.WALLET_CATEGORY_ASYNC_FLOW
        if (category == asyncFlow.category) {
            val next1 = seed + 25
            toggle = next1 % 128
            if (next1 % 2 != 0) {
                throw NullPointerException()
            }
            return asyncFlow
        }
        return PushProvisioningModels.WalletCategory.DEFAULT_CATEGORY
    }

    /**
     * Each wallet code selects its own decode arguments. GooglePay and SamsungPay have dedicated
     * strings, and every other code shares the else string.
     */
    fun getWalletCodeName(walletCode: VPSupportedWalletCode): String {
        val next = toggle + 73
        seed = next % 128
        if (next % 2 == 0) {
            walletCode.ordinal
            throw NullPointerException()
        }
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                val out = arrayOfNulls<Any>(1)
                decode(
                    TextUtils.getTrimmedLength("") - 12,
                    ((Process.getThreadPriority(0) + 20) shr 6).toShort(),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toByte(),
                    1721206107 - SystemClock.elapsedRealtime().compareTo(0L),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) - 1639131277,
                    out
                )
                return (out[0] as String).intern()
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val out = arrayOfNulls<Any>(1)
                decode(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 11,
                    ExpandableListView.getPackedPositionGroup(0L).toShort(),
                    TextUtils.getCapsMode("", 0, 0).toByte(),
                    1721206118 - AudioTrack.getMinVolume().compareTo(0.0f),
                    -1639131269 - TextUtils.indexOf("", '0', 0, 0),
                    out
                )
                val name = (out[0] as String).intern()
                toggle = (seed + 119) % 128
                return name
            }
            else -> {
                val out = arrayOfNulls<Any>(1)
                decode(
                    SystemClock.uptimeMillis().compareTo(0L) - 14,
                    Gravity.getAbsoluteGravity(0, 0).toShort(),
                    KeyEvent.keyCodeFromString("").toByte(),
                    ((Process.getThreadPriority(0) + 20) shr 6) + 1721206152,
                    -1639131258 - Color.alpha(0),
                    out
                )
                return (out[0] as String).intern()
            }
        }
    }

    /**
     * Builds a controller from the current session's card information and session data, using the
     * SDK config's application context. When the session holds no card information, it returns
     * null instead.
     */
    fun createProvisioningController(): TokenProvisioningController? {
        val next = seed + 21
        toggle = next % 128
        if (next % 2 != 0) {
            PushProvisioningSession.current.getCardInformation()
            throw NullPointerException()
        }
        // The session is read once so that the card information and the session data come from the
        // same object.
        val session = PushProvisioningSession.current
        val information = session.getCardInformation()
        if (information != null) {
            return TokenProvisioningController(
                VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().applicationContext,
                information,
                session.getSessionData()
            )
        }
        val next1 = toggle + 23
        seed = next1 % 128
        if (next1 % 2 == 0) {
            throw NullPointerException()
        }
        return null
    }

    /**
     * Routes through dispatchTokenStatus with the status in args[1]. The other three arguments do
     * not affect the result.
     */
    fun toTokenStatus(status: VPProvisionStatus): VPTokenStatus {
        return dispatchTokenStatus(
            arrayOf(this, status),
            1323159260,
            -1323159260,
            System.identityHashCode(this)
        ) as VPTokenStatus
    }

    /**
     * Reads only args[1]. AlreadyProvisioned and AlreadyProvisionedAndSetAsDefault both map to
     * AlreadyProvisioned, and NotAvailable maps to Unknown.
     */
    private fun mapTokenStatus(args: Array<Any?>): Any? {
        val status = args[1] as VPProvisionStatus
        when (status) {
            VPProvisionStatus.ReadyToProvision -> {
                val tokenStatus = VPTokenStatus.ReadyToProvision
                toggle = (seed + 31) % 128
                return tokenStatus
            }
            VPProvisionStatus.AlreadyProvisioned,
            VPProvisionStatus.AlreadyProvisionedAndSetAsDefault -> {
                val tokenStatus = VPTokenStatus.AlreadyProvisioned
                val next = toggle + 13
                seed = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                return tokenStatus
            }
            VPProvisionStatus.NotAvailable -> return VPTokenStatus.Unknown
            else -> {
                // Statuses without a mapping call UnexpectedBranch.raise and then return null.
                UnexpectedBranch.raise()
                return null
            }
        }
    }

    /**
     * Returns true only when input is non-null and primaryValue and secondaryValue are both
     * non-null and non-empty. A null input leaves seed and toggle unchanged.
     */
    fun hasRequiredValues(input: ProvisionInput?): Boolean {
        var result = false
        if (input != null) {
            seed = (toggle + 59) % 128
            val primary = input.primaryValue()
            if (primary != null && primary.length != 0) {
                toggle = (seed + 55) % 128
                val secondary = input.secondaryValue()
                if (secondary != null) {
                    val next = seed + 23
                    toggle = next % 128
                    if (next % 2 != 0) {
                        val length = secondary.length
                        70 / 0
                        if (length == 0) {
                            return result
                        }
                    } else if (secondary.length == 0) {
                        return result
                    }
                    result = true
                }
            }
        }
        return result
    }

    /**
     * key, keyComplement and identityHash are not read. The result depends only on args, through
     * mapTokenStatus.
     */
    @JvmStatic
    fun dispatchTokenStatus(args: Array<Any?>, key: Int, keyComplement: Int, identityHash: Int): Any? {
        return mapTokenStatus(args)
    }
}
