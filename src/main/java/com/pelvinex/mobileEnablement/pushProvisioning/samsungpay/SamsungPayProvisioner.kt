/*
 * Works out whether the card in cardInfo can be added to Samsung Pay on this device, adds it, and
 * reports the outcome as VPToken and wallet-info values. buildToken is the main entry: it checks
 * the request fields, then calls getTokenStatus. getTokenStatus branches on the SDK status code
 * and may go on to resolveStatus, which scans the wallet's cards and then reads wallet data.
 * findProvisionableCard stores the latest SDK card list in cachedResult, and fetchCardInfo and
 * resolveStatus read that field right after calling it. The companion's two decoders rebuild
 * string constants at run time through methods looked up by reflection and cached by integer key.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.VisibleForTesting
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.card.Card
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCursor
import com.pelvinex.mobileEnablement.pushProvisioning.util.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Takes its SDK calls from tokenService and matches wallet cards against cardInfo. requestInfo
 * supplies the Samsung Pay service id and issuer name that buildToken requires before it contacts
 * the wallet.
 */
internal class SamsungPayProvisioner(
    var context: Context,
    private val cardInfo: PushProvisioningModels.CardInformation,
    private val requestInfo: PushProvisioningModels.SamsungPayInfo,
    private val tokenService: SamsungPayHelper
) : ProvisionStatus, ProvisionTask {
    /**
     * Written only by findProvisionableCard. It is read with !!, so fetchCardInfo and
     * resolveStatus must call findProvisionableCard before they use it.
     */
    private var cachedResult: SamsungPaySdkCallbackInfo? = null

    /**
     * Overwrites cachedResult on every call, even when no card matches, so callers can still read
     * the status and data from that fetch. A null card list is treated as empty. The first card
     * that matchesCard accepts is returned, so if two wallet cards match, the earlier one in the
     * SDK list wins.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    suspend fun findProvisionableCard(): Card? {
        cachedResult = tokenService.fetchAllCards(context)
        for (card in cachedResult!!.listOfCards ?: emptyList()) {
            Logger.log("card : $card")
            if (matchesCard(card)) {
                Logger.log("SamsungPay : $card to Provision")
                return card
            }
        }
        return null
    }

    /**
     * Maps a wallet error of the SDK result to the matching token status.
     */
    private fun statusForCard(info: SamsungPaySdkCallbackInfo): SamsungPayWalletInfo? =
        when {
            // The first branch maps one specific wallet error payload to SpaySetupNotCompleted and
            // the second maps another to SpayAppNeedToUpdate. Any other payload gives null, which
            // buildToken turns into an Unknown token. errorReason joins status and data with no
            // separator, so a null status is written as the text null.
            info.data == decodeTable(
                -1 - KeyEvent.getModifierMetaStateMask().toByte(),
                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                30 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            )
            -> SamsungPayWalletInfo(
                VPProvisionStatus.NotAvailable, VPTokenStatus.SpaySetupNotCompleted,
                errorReason = "${info.status}${info.data}"
            )
            info.data == decodeKeyed("", 1 - (ViewConfiguration.getDoubleTapTimeout() shr 16)) -> SamsungPayWalletInfo(
                VPProvisionStatus.NotAvailable, VPTokenStatus.SpayAppNeedToUpdate,
                errorReason = "${info.status}${info.data}"
            )
            else -> null
        }

    /**
     * Lifecycle hook of ProvisionTask; it only forwards to tokenService.activate with the stored
     * context.
     */
    override fun closeSession() {
        tokenService.activate(context)
    }

    /**
     * Branches on the SDK status code. 0 means not supported and 2 goes on to the card and wallet
     * lookup. Null or any value other than 1 gives Unknown, so only status 1 reaches
     * statusForCard. The zero test comes first, but it cannot match a null status, so a null still
     * falls through to the Unknown branch.
     */
    override suspend fun getTokenStatus(): SamsungPayWalletInfo? {
        val result = tokenService.fetchStatus(context)
        return when {
            // Written as the first branch so that 0 is handled before the catch-all not-equal-to-1
            // test below would also take it.
            result.status == 0 -> SamsungPayWalletInfo(
                VPProvisionStatus.NotAvailable,
                VPTokenStatus.SpayNotSupported, errorReason = "${result.status}${result.data}"
            )
            2 == result.status -> resolveStatus()
            // For example, status 3 with data "x" gives Unknown with errorReason "3x".
            result.status == null || 1 != result.status -> SamsungPayWalletInfo(
                VPProvisionStatus.NotAvailable,
                VPTokenStatus.Unknown, errorReason = "${result.status}${result.data}"
            )
            else -> statusForCard(result)
        }
    }

    /**
     * Public alias for buildToken and does no work of its own.
     */
    suspend fun requestToken(): VPToken {
        return buildToken()
    }

    /**
     * Calls findProvisionableCard first, because both branches dereference cachedResult, which
     * that call fills. With a match, the metadata holds one string from the card's info bundle;
     * without one, it holds null. Both carry the SDK status of the card fetch.
     */
    suspend fun fetchCardInfo(): SamsungPayTokenMetaDataInfo {
        val card = findProvisionableCard()
        return if (card != null) {
            SamsungPayTokenMetaDataInfo(
                card.cardInfo.getString(decodeKeyed("", 1 - (ViewConfiguration.getTapTimeout() shr 16))),
                cachedResult!!.status
            )
        } else {
            SamsungPayTokenMetaDataInfo(null, cachedResult!!.status)
        }
    }

    /**
     * Passes the raw card details to the SDK and turns the result into a card id on success or an
     * error string on failure.
     */
    override suspend fun provisionCard(
        cardNumber: String,
        expiryMonth: String,
        expiryYear: String
    ): SamsungPayAddCardInfo {
        val result = tokenService.addCard(
            cardNumber,
            expiryMonth,
            expiryYear,
            context
        )
        // The return inside run leaves the function, so the elvis branch runs only when
        // result.card is null. The error string joins status and data directly; a status of 5 and
        // data "E" give "5E".
        result.card?.run {
            Logger.log("SamsungPay : $result Provisioned Success")
            return SamsungPayAddCardInfo(this.cardId)
        } ?: run {
            Logger.log("SamsungPay : Provision Failed ${result.status}${result.data}")
            return SamsungPayAddCardInfo(null, "${result.status}${result.data}")
        }
    }

    /**
     * Inside run, this is the wallet card's info bundle, while the unqualified cardInfo is the
     * constructor's card details. A card matches only when both the last four digits and the brand
     * name agree. A card with no info bundle is never a match.
     */
    fun matchesCard(card: Card): Boolean =
        card.cardInfo?.run {
            return@run cardInfo.last4digits == this.getString(
                decodeTable(
                    38 - View.resolveSizeAndState(0, 0, 0),
                    (53357 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                    9 - TextUtils.getOffsetBefore("", 0)
                )
            ) && cardInfo.cardBrand.name == brandName(card.cardBrand)
        } ?: false

    /**
     * Gives the brand name that matchesCard compares with cardInfo.cardBrand.name. Only MASTERCARD
     * and VISA get their own value; every other brand shares the else value.
     */
    private fun brandName(brand: SpaySdk.Brand): String =
        when (brand) {
            SpaySdk.Brand.MASTERCARD -> decodeTable(
                (KeyEvent.getMaxKeyCode() shr 16) + 47,
                (MotionEvent.axisFromString("") + 21351).toChar(),
                KeyEvent.getDeadChar(0, 0) + 11
            )
            SpaySdk.Brand.VISA -> decodeKeyed("", ExpandableListView.getPackedPositionForGroup(0).sign + 1)
            else -> decodeKeyed("", -KeyEvent.getModifierMetaStateMask().toByte())
        }

    /**
     * Lifecycle hook of ProvisionTask; it only forwards to tokenService.goToUpdatePage.
     */
    override fun initialize() {
        tokenService.goToUpdatePage(context)
    }

    /**
     * Makes a fresh status call and tests for the same code 2 that makes getTokenStatus go on to
     * resolveStatus. It does not look at cards or wallet data.
     */
    suspend fun isProvisioned() =
        tokenService.fetchStatus(context).status == 2

    /**
     * Checks the request fields before any SDK call. A missing service id or issuer name returns a
     * NotAvailable token at once, so the wallet is never queried in that case.
     */
    override suspend fun buildToken(): VPToken {
        if (requestInfo.samsungPayServiceId.isNullOrEmpty()) {
            return VPToken(
                VPDeviceType.CurrentDevice,
                VPDeviceDetail(),
                VPTokenStatus.Unknown,
                VPProvisionStatus.NotAvailable,
                reason = decodeTable(
                    ExpandableListView.getPackedPositionGroup(0L) + 58,
                    (-1 - TextUtils.indexOf("", '0')).toChar(),
                    44 - (ViewConfiguration.getTapTimeout() shr 16)
                )
            )
        }

        // The computed length only picks the key passed to the decoder for the reason text.
        if (requestInfo.samsungPayTspIssuerName.isNullOrEmpty()) {
            val length = PointF.length(0.0f, 0.0f)
            return VPToken(
                VPDeviceType.CurrentDevice,
                VPDeviceDetail(),
                VPTokenStatus.Unknown,
                VPProvisionStatus.NotAvailable,
                reason = decodeKeyed("", 1 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1))
            )
        }

        // Gets the token status through getTokenStatus, which may go on to resolveStatus, so this
        // can make several SDK calls in a row.
        val tokenStatus = getTokenStatus()

        // A null here comes from statusForCard finding no known error payload, or from
        // resolveStatus getting no wallet data and no error data.
        if (tokenStatus == null) {
            Logger.log(decodeKeyed("", SystemClock.elapsedRealtime().sign))
            return VPToken(
                VPDeviceType.CurrentDevice,
                VPDeviceDetail(),
                VPTokenStatus.Unknown,
                VPProvisionStatus.NotAvailable,
                reason = decodeTable(
                    Color.red(0) + 102,
                    (10277 - (Process.myPid() shr 22)).toChar(),
                    21 - KeyEvent.getDeadChar(0, 0)
                )
            )
        }

        // The when is used as the return value, so it must cover every VPTokenStatus constant. A
        // new constant will not compile until it is given a branch here.
        return when (tokenStatus.tokenStatus) {
            // A ReadyToProvision token is returned only when resolveStatus supplied both a wallet
            // id and a device id.
            VPTokenStatus.ReadyToProvision -> {
                val walletId = tokenStatus.walletId
                val deviceId = tokenStatus.deviceId
                if (walletId.isNullOrEmpty() || deviceId.isNullOrEmpty()) {
                    Logger.log(decodeKeyed("", Color.blue(0) + 1))
                    VPToken(
                        VPDeviceType.CurrentDevice, VPDeviceDetail(),
                        VPTokenStatus.AlreadyProvisioned, VPProvisionStatus.AlreadyProvisioned,
                        reason = decodeKeyed("", 1 - ExpandableListView.getPackedPositionGroup(0L))
                    )
                } else {
                    Logger.log(
                        decodeTable(
                            123 - View.getDefaultSize(0, 0),
                            (29472 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            Process.getGidForName("") + 102
                        )
                    )
                    VPToken(
                        VPDeviceType.CurrentDevice, VPDeviceDetail(),
                        VPTokenStatus.ReadyToProvision, VPProvisionStatus.ReadyToProvision
                    )
                }
            }
            // resolveStatus gives this status when findProvisionableCard found a matching card
            // already in the wallet.
            VPTokenStatus.AlreadyProvisioned -> {
                Logger.log(decodeKeyed("", -TextUtils.indexOf("", '0', 0)))
                VPToken(
                    VPDeviceType.CurrentDevice, VPDeviceDetail(),
                    VPTokenStatus.AlreadyProvisioned, VPProvisionStatus.AlreadyProvisioned
                )
            }
            // The three SDK error cases below keep the errorReason built in getTokenStatus or
            // statusForCard, so the caller receives the raw status and data text.
            VPTokenStatus.SpaySetupNotCompleted -> {
                Logger.log("SamsungPay SamsungPayWalletInfo : VPProvisionStatus.NotAvailable : VPTokenStatus.ERROR_SPAY_SETUP_NOT_COMPLETED: ${tokenStatus.errorReason}")
                VPToken(
                    VPDeviceType.CurrentDevice, VPDeviceDetail(),
                    VPTokenStatus.SpaySetupNotCompleted, VPProvisionStatus.NotAvailable,
                    tokenStatus.errorReason
                )
            }
            VPTokenStatus.SpayAppNeedToUpdate -> {
                Logger.log("SamsungPay SamsungPayWalletInfo : VPProvisionStatus.NotAvailable : VPTokenStatus.ERROR_SPAY_APP_NEED_TO_UPDATE: ${tokenStatus.errorReason}")
                VPToken(
                    VPDeviceType.CurrentDevice, VPDeviceDetail(),
                    VPTokenStatus.SpayAppNeedToUpdate, VPProvisionStatus.NotAvailable,
                    tokenStatus.errorReason
                )
            }
            VPTokenStatus.SpayNotSupported -> {
                Logger.log("SamsungPay SamsungPayWalletInfo : VPProvisionStatus.NotAvailable : VPTokenStatus.SPAY_NOT_SUPPORTED: ${tokenStatus.errorReason}")
                VPToken(
                    VPDeviceType.CurrentDevice, VPDeviceDetail(),
                    VPTokenStatus.SpayNotSupported, VPProvisionStatus.NotAvailable,
                    tokenStatus.errorReason
                )
            }
            // getTokenStatus and resolveStatus never produce the Google wallet states. They are
            // listed so the when covers every constant, and they all end as Unknown/NotAvailable.
            VPTokenStatus.GoogleTokenStateActive,
            VPTokenStatus.GoogleTokenStateUntokenized,
            VPTokenStatus.GoogleTokenStateSuspended,
            VPTokenStatus.GoogleTokenStatePending,
            VPTokenStatus.GoogleTokenStateFelicaPendingProvisioning,
            VPTokenStatus.GoogleTokenStateNeedsIdentityVerification,
            VPTokenStatus.Unknown -> {
                Logger.log("SamsungPay SamsungPayWalletInfo : VPProvisionStatus.NotAvailable : VPTokenStatus.UNKNOWN: ${tokenStatus.errorReason}")
                VPToken(
                    VPDeviceType.CurrentDevice, VPDeviceDetail(),
                    VPTokenStatus.Unknown, VPProvisionStatus.NotAvailable,
                    tokenStatus.errorReason
                )
            }
        }
    }

    /**
     * The order of checks matters. A matching card already in the wallet wins. Next, any error
     * data from that same card fetch, still in cachedResult, stops the lookup. Only then is a
     * separate wallet-info call made.
     */
    private suspend fun resolveStatus(): SamsungPayWalletInfo? {
        return when {
            findProvisionableCard() != null -> {
                // Already Provisioned
                SamsungPayWalletInfo(
                    VPProvisionStatus.AlreadyProvisioned,
                    VPTokenStatus.AlreadyProvisioned
                )
            }
            // This is the only branch that also copies the SDK status into the status field, not
            // only into errorReason.
            cachedResult!!.data != null -> {
                // ERROR
                SamsungPayWalletInfo(
                    VPProvisionStatus.NotAvailable, VPTokenStatus.Unknown,
                    errorReason = "${cachedResult!!.status}${cachedResult!!.data}",
                    status = cachedResult!!.status
                )
            }
            else -> {
                // Made only when no card matched and the card fetch returned no error data.
                val result: SamsungPaySdkCallbackInfo = tokenService.fetchWalletInfo(
                    context
                )
                when {
                    // Wallet data takes priority over error data in this result. The two extra
                    // values read from the wallet bundle can still be null, and buildToken then
                    // refuses to report ReadyToProvision.
                    result.walletData != null -> {
                        // Wallet Success
                        SamsungPayWalletInfo(
                            VPProvisionStatus.ReadyToProvision,
                            VPTokenStatus.ReadyToProvision,
                            result.walletData?.getString(decodeKeyed("", -MotionEvent.axisFromString(""))),
                            result.walletData?.getString(
                                decodeTable(
                                    (ViewConfiguration.getLongPressTimeout() shr 16) + 30,
                                    (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                    TextUtils.indexOf("", "") + 8
                                )
                            )
                        )
                    }
                    result.data != null -> {
                        // ERROR
                        SamsungPayWalletInfo(
                            VPProvisionStatus.NotAvailable,
                            VPTokenStatus.Unknown, errorReason = "${result.status}${result.data}"
                        )
                    }
                    else -> null
                }
            }
        }
    }

    /**
     * Holds the seeds and character table that the two decoders use to rebuild string constants
     * when they are called.
     */
    companion object {
        private const val KEYED_SEED = 428731298835019971L
        private const val TABLE_SEED = -3335015754665179014L
        private val CHAR_TABLE = charArrayOf()

        /**
         * Decodes an obfuscated string constant from its encoded characters.
         */
        private fun decodeKeyed(encoded: String?, key: Int): String {
            // The first four decoded characters act as the key and are dropped from the result.
            // The decoded array must have at least four characters, or the String constructor at
            // the end throws.
            val cursor = StringDecoder()
            val chars = StringDecoder.decode(KEYED_SEED xor 0x45cb7489945add98L, encoded?.toCharArray(), key)
            cursor.position = 4
            // The loop starts at index 4, so the key characters read through index % 4 are never
            // overwritten.
            while (cursor.position < chars.size) {
                val index = cursor.position
                cursor.offset = index - 4
                // Each character is XORed with one of the four key characters in turn. For
                // example, index 6 uses chars[2], and index 8 uses chars[0].
                val mixed = (chars[index].code xor chars[index % 4].code).toLong()
                val offset = cursor.offset.toLong()
                try {
                    // The reflected method is looked up once and kept in ByteTable.methodCache
                    // under a fixed integer key, so later calls skip the class load and getMethod.
                    var transform = ByteTable.methodCache[-1827509860]
                    if (transform == null) {
                        val type = ByteTable.loadClass(
                            ViewConfiguration.getJumpTapTimeout() shr 16,
                            48 - Process.getGidForName(""),
                            (5569 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                        ) as Class<*>
                        transform = type.getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ByteTable.methodCache[-1827509860] = transform
                    }
                    // Nothing else in the loop changes cursor.position, so the loop ends only
                    // through the advance call below.
                    chars[index] = (transform as Method).invoke(null, mixed, offset, KEYED_SEED) as Char
                    var advance = ByteTable.methodCache[1171991813]
                    if (advance == null) {
                        advance = (ByteTable.loadClass(
                            KeyEvent.getDeadChar(0, 0),
                            (ViewConfiguration.getTapTimeout() shr 16) + 49,
                            (Gravity.getAbsoluteGravity(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ByteTable.methodCache[1171991813] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    // Errors thrown inside a reflected method arrive wrapped, so the cause is
                    // rethrown to pass on the original exception.
                    throw e.cause ?: e
                }
            }
            // The string is interned, so equal decoded values share one instance. Callers such as
            // statusForCard still compare them with ==, which in Kotlin checks equality of
            // content.
            return String(chars, 4, chars.size - 4).intern()
        }

        /**
         * Decodes an obfuscated string constant from a slice of the character table.
         */
        private fun decodeTable(start: Int, key: Char, length: Int): String {
            // Works in two passes. The first turns each table character into a long using its
            // position, the seed and key. The second narrows those longs to characters. CHAR_TABLE
            // must hold at least start + length entries, or the read throws an index exception. A
            // length of 0 returns an empty string without touching the table.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                val encoded = CHAR_TABLE[start + index]
                try {
                    var expand = ByteTable.methodCache[880917567]
                    if (expand == null) {
                        expand = (ByteTable.loadClass(
                            View.MeasureSpec.makeMeasureSpec(0, 0),
                            Gravity.getAbsoluteGravity(0, 0) + 49,
                            (KeyEvent.normalizeMetaState(0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ByteTable.methodCache[880917567] = expand
                    }
                    // The character's code is first widened into a long, and the mix call then
                    // combines it with the current position, TABLE_SEED and the key code.
                    val expanded = (expand as Method).invoke(null, encoded.code) as Long
                    var mix = ByteTable.methodCache[-48818808]
                    if (mix == null) {
                        val type = ByteTable.loadClass(
                            TextUtils.indexOf("", "", 0),
                            KeyEvent.normalizeMetaState(0) + 49,
                            (5568 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>
                        mix = type.getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ByteTable.methodCache[-48818808] = mix
                    }
                    values[index] = (mix as Method).invoke(
                        null, expanded, cursor.position.toLong(), TABLE_SEED, key.code
                    ) as Long
                    // The advance method is cached under the same key in both passes, so the
                    // lookup in the second pass normally finds the one stored here.
                    var advance = ByteTable.methodCache[-1187315196]
                    if (advance == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        advance = (ByteTable.loadClass(
                            -16777216 - Color.rgb(0, 0, 0),
                            AndroidCharacter.getMirror('0').code + 1,
                            (5570 - elapsedRealtimeNanos.sign).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ByteTable.methodCache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                // Narrowing keeps only the low 16 bits. For example, 0x10041 becomes Int 65601 and
                // then the character 0x0041.
                chars[index] = values[index].toInt().toChar()
                try {
                    var advance = ByteTable.methodCache[-1187315196]
                    if (advance == null) {
                        advance = (ByteTable.loadClass(
                            ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                            49 - ExpandableListView.getPackedPositionGroup(0L),
                            (5569 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ByteTable.methodCache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Interned for the same reason as in decodeKeyed, so repeated decodes of one constant
            // share a single instance.
            return String(chars).intern()
        }
    }
}
