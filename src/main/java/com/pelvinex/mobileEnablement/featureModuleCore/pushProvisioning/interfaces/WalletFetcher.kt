/*
 * Fetches the push-provisioning wallets available for a card and turns each server record into a
 * VPSupportedWallet. fetchWallets sends an AndroidWalletsRequest through the AndroidWalletsService
 * that ServiceFactory returns. It then matches each record's channel in two steps: first by the
 * channel's hashCode, then by exact equality with a string that decodeString builds. For two
 * channels a token can come from the optional callback or hceController; when none is available,
 * addWallet builds a single current-device token from the record status. The companion's counters,
 * rotationBase and rotationIndex, are updated modulo 128 by most methods and choose some branches;
 * because they live in the companion, every instance and call shares them.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.mctc.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.mctc.AndroidWalletsService
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.DecodeState2
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.StringDecryptor
import com.pelvinex.mobileEnablement.pushProvisioning.wallets.PushServiceHandle
import com.pelvinex.mobileEnablement.pushProvisioning.tapAndPay.TokenProvisioningController
import com.pelvinex.mobileEnablement.pushProvisioning.samsung.SamsungPayTokenProvider
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import unnamed.MathUtil
import java.lang.reflect.Method
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Holds no instance fields: all mutable state sits in the companion, so concurrent fetchWallets
 * calls read and write the same counters.
 */
class WalletFetcher : PushServiceHandle {

    //region Private Methods

    private fun parseStatus(status: String): VPProvisionStatus {
        // The counter also moves rotationBase. For example, rotationIndex 1 gives counter 84, so
        // rotationBase becomes 84; 84 is even, so the else branch runs.
        val counter = rotationIndex + 83
        rotationBase = counter % 128
        if (counter % 2 != 0) {
            val notAvailable = StringDecryptor.isExpectedValue(status)
            21 / 0
            if (notAvailable) {
                rotationIndex = (rotationBase + 69) % 128
                rotationBase = (rotationIndex + 3) % 128
                return VPProvisionStatus.NotAvailable
            }
        } else if (StringDecryptor.isExpectedValue(status)) {
            // Counter trace with rotationBase 84: rotationIndex becomes (84+69)%128 = 25, then
            // rotationBase becomes (25+3)%128 = 28.
            rotationIndex = (rotationBase + 69) % 128
            rotationBase = (rotationIndex + 3) % 128
            return VPProvisionStatus.NotAvailable
        }
        // Every status that was not short-circuited above is parsed by parseProvisionStatus, so
        // the two helpers together decide the result.
        return StringDecryptor.parseProvisionStatus(status)
    }

    /**
     * Appends exactly one VPSupportedWallet to wallets, and that wallet always has a one-element
     * token list. The caller's token is used when present; otherwise a token is built from the
     * record.
     */
    private fun addWallet(
        record: PushProvisioningModels.Wallet,
        code: VPSupportedWalletCode,
        token: VPToken?,
        wallets: MutableList<VPSupportedWallet>
    ) {
        val tokens: List<VPToken>
        // A token supplied by a provider is used as given, with no status parsing.
        if (token != null) {
            rotationIndex = (rotationBase + 95) % 128
            tokens = listOf(token)
        } else {
            // With no token, the record's status string decides both the provision status and,
            // through the dispatch below, the token status.
            val status = StringDecryptor.parseProvisionStatus(record.status)
            val args = arrayOf<Any?>(StringDecryptor, status)
            val type = VPDeviceType.CurrentDevice
            val detail = VPDeviceDetail()
            // The parsed provision status goes into dispatch, and the result is cast to
            // VPTokenStatus. Any other result type makes the cast throw ClassCastException, which
            // fails the whole fetch.
            val tokenStatus = StringDecryptor.dispatch(
                args, 1323159260, -1323159260, System.identityHashCode(StringDecryptor)
            ) as VPTokenStatus
            // The synthesized token is always VPDeviceType.CurrentDevice with a fresh, default
            // VPDeviceDetail.
            tokens = listOf(VPToken(type, detail, tokenStatus, status))
            rotationBase = (rotationIndex + 123) % 128
        }
        // Requestor, category and logo are copied straight from the server record; only the code
        // and the tokens come from this class.
        wallets.add(
            VPSupportedWallet(
                code, record.tokenRequestor, record.category, record.tokenRequestorLogo, tokens
            )
        )
    }

    /**
     * Advances the counters and then delegates to addWallet. Every call site leaves token as null,
     * so addWallet always takes its synthesize-from-status path here.
     */
    private fun addWalletWithOptionalToken(
        record: PushProvisioningModels.Wallet,
        code: VPSupportedWalletCode,
        token: VPToken? = null,
        wallets: MutableList<VPSupportedWallet>
    ) {
        // Trace with rotationBase 28: counter is 147, so rotationIndex becomes 19. The token is
        // null, so rotationBase becomes (19+111)%128 = 2.
        val counter = rotationBase + 119
        rotationIndex = counter % 128
        if (token == null) {
            rotationBase = (rotationIndex + 111) % 128
        }
        addWallet(record, code, token, wallets)
    }

    //endregion

    override suspend fun fetchWallets(
        environment: String,
        cardsData: List<PushProvisioningModels.PayloadItem>,
        hceController: TokenProvisioningController?,
        callback: SamsungPayTokenProvider?,
        cardInfo: PushProvisioningModels.CardInformation
    ): Pair<List<VPSupportedWallet>, NetworkError?> {
        // Collects results in the order the server lists them. The list is returned in every
        // outcome, and it is still empty on failure.
        val wallets = mutableListOf<VPSupportedWallet>()

        val body = PushProvisioningModels.AndroidWalletsRequest(environment, cardsData)
        // The factory's result is cast unchecked, so a service of another type throws
        // ClassCastException before any request is sent.
        val service = ServiceFactory.createService(ServiceType.ANDROID_WALLETS) as AndroidWalletsService
        val result = service.requestWallets(body)

        // Only a Success result is walked; records whose channel matches none of the four cases
        // are logged and left out.
        if (result is NetworkResult.Success) {
            for (record in result.result.wallets) {
                val channel = record.channel
                // Channel names are stored encoded; the hash picks the candidate to decode and compare
                when (channel.hashCode()) {
                    -1712043046 -> {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        // The decode length is 6 moved by the sign of the platform timeout: a
                        // negative timeout gives 5, zero gives 6 and a positive timeout gives 7.
                        val length = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 6
                        val shift = (87 - ExpandableListView.getPackedPositionType(0L)).toByte()
                        val decoded = arrayOfNulls<Any>(1)
                        decodeString("", length, shift, decoded)
                        // A hash match alone does not prove a match, because different strings can
                        // share a hashCode. The exact comparison guards against that, and a
                        // mismatch is logged like an unknown channel.
                        if (channel != (decoded[0] as String).intern()) {
                            MathUtil.logWithValue("Unsupported wallet channel: ", record.channel, Logger)
                        } else if (StringDecryptor.isExpectedValue(record.status)) {
                            val counter = rotationIndex + 77
                            rotationBase = counter % 128
                            if (counter % 2 != 0) {
                                throw NullPointerException()
                            }
                            val code = VPSupportedWalletCode.SamsungPayPushProvision
                            var token: VPToken? = null
                            // With no callback, token stays null and addWallet falls back to a
                            // CurrentDevice token built from the status.
                            if (callback != null) {
                                token = callback.fetchToken()
                            }
                            addWallet(record, code, token, wallets)
                        } else {
                            // Relies on the default null token, so this record always gets a
                            // synthesized token.
                            addWalletWithOptionalToken(
                                record,
                                VPSupportedWalletCode.SamsungPayPushProvision,
                                wallets = wallets
                            )
                        }
                    }
                    // This channel never asks a provider. It always gets one Web token with a null
                    // device detail.
                    2360965 -> {
                        val length = View.resolveSize(0, 0) + 4
                        val shift = (118 - TextUtils.lastIndexOf("", '0', 0)).toByte()
                        val decoded = arrayOfNulls<Any>(1)
                        decodeString("", length, shift, decoded)
                        if (channel != (decoded[0] as String).intern()) {
                            MathUtil.logWithValue("Unsupported wallet channel: ", record.channel, Logger)
                        } else {
                            // parseStatus is called twice for the same record: once for the
                            // dispatched token status and once for the provision status. Each call
                            // moves the shared counters again.
                            wallets.add(
                                VPSupportedWallet(
                                    VPSupportedWalletCode.MCTCPushProvision,
                                    record.tokenRequestor,
                                    record.category,
                                    record.tokenRequestorLogo,
                                    listOf(
                                        VPToken(
                                            VPDeviceType.Web,
                                            null,
                                            StringDecryptor.dispatch(
                                                arrayOf<Any?>(StringDecryptor, parseStatus(record.status)),
                                                1323159260,
                                                -1323159260,
                                                System.identityHashCode(StringDecryptor)
                                            ) as VPTokenStatus,
                                            parseStatus(record.status)
                                        )
                                    )
                                )
                            )
                        }
                    }
                    // Built the same way as the previous case, except that the status is parsed
                    // once and reused for both token fields.
                    2628624 -> {
                        val length = 4 - View.resolveSizeAndState(0, 0, 0)
                        val shift = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 78).toByte()
                        val decoded = arrayOfNulls<Any>(1)
                        decodeString("", length, shift, decoded)
                        if (channel != (decoded[0] as String).intern()) {
                            MathUtil.logWithValue("Unsupported wallet channel: ", record.channel, Logger)
                        } else {
                            // Parsing once means the counters move only once here, and both token
                            // fields come from the same status.
                            val status = parseStatus(record.status)
                            wallets.add(
                                VPSupportedWallet(
                                    VPSupportedWalletCode.VCEHPushProvision,
                                    record.tokenRequestor,
                                    record.category,
                                    record.tokenRequestorLogo,
                                    listOf(
                                        VPToken(
                                            VPDeviceType.Web,
                                            null,
                                            StringDecryptor.dispatch(
                                                arrayOf<Any?>(StringDecryptor, status),
                                                1323159260,
                                                -1323159260,
                                                System.identityHashCode(StringDecryptor)
                                            ) as VPTokenStatus,
                                            status
                                        )
                                    )
                                )
                            )
                            rotationBase = (rotationIndex + 123) % 128
                        }
                    }
                    // Matched like the first case, but a token comes from hceController instead of
                    // the callback.
                    2108052025 -> {
                        val length = (ViewConfiguration.getLongPressTimeout() shr 16) + 6
                        val shift = (42 - TextUtils.indexOf("", "")).toByte()
                        val decoded = arrayOfNulls<Any>(1)
                        decodeString("", length, shift, decoded)
                        if (channel == (decoded[0] as String).intern()) {
                            // As in the first case, only a status for which isExpectedValue is
                            // true leads to asking the controller for a token.
                            if (StringDecryptor.isExpectedValue(record.status)) {
                                val counter = rotationBase + 59
                                rotationIndex = counter % 128
                                val code = VPSupportedWalletCode.GooglePayPushProvision
                                if (counter % 2 == 0) {
                                    60 / 0
                                }
                                var token: VPToken? = null
                                // With no controller, token stays null and addWallet synthesizes a
                                // CurrentDevice token from the status.
                                if (hceController != null) {
                                    // The continuation goes to the controller through dispatch. If
                                    // dispatch returns COROUTINE_SUSPENDED, this coroutine
                                    // suspends until the continuation is resumed with the token.
                                    // Any other value is used as the token directly, and it must
                                    // be a VPToken or null.
                                    token = suspendCoroutineUninterceptedOrReturn<VPToken?> { continuation ->
                                        val outcome = TokenProvisioningController.dispatch(
                                            arrayOf<Any?>(hceController, continuation),
                                            1414555054,
                                            -1414555053,
                                            System.identityHashCode(hceController)
                                        )
                                        if (outcome === COROUTINE_SUSPENDED) {
                                            val suspendCounter = rotationIndex + 21
                                            rotationBase = suspendCounter % 128
                                            if (suspendCounter % 2 != 0) {
                                                throw NullPointerException()
                                            }
                                        }
                                        // The lambda's return value is either the suspension
                                        // marker or the ready token, as the intrinsic requires.
                                        outcome
                                    }
                                    // Runs only after the token is available, whether it came back
                                    // at once or after a resume.
                                    rotationIndex = (rotationBase + 85) % 128
                                }
                                addWallet(record, code, token, wallets)
                            } else {
                                // No token is tried, so the default null makes addWallet build the
                                // token from the status.
                                addWalletWithOptionalToken(
                                    record,
                                    VPSupportedWalletCode.GooglePayPushProvision,
                                    wallets = wallets
                                )
                            }
                        } else {
                            MathUtil.logWithValue("Unsupported wallet channel: ", record.channel, Logger)
                        }
                    }
                    else -> MathUtil.logWithValue("Unsupported wallet channel: ", record.channel, Logger)
                }
            }

            // A successful response always reports a null error, even if every record was logged
            // as unsupported and the list is empty.
            return  Pair(wallets, null)
        } else if (result is NetworkResult.Failure)
            // On Failure no record has been processed, so the list is empty and the error is
            // passed on.
            return Pair(wallets, result.error)
        // Any other NetworkResult subtype ends with an empty list and no error.
        return Pair(wallets, null)
    }

    /**
     * Every piece of state and the decoder live here, so every WalletFetcher shares them.
     */
    companion object {
        // Counters that steer the obfuscated branches
        private var rotationBase = 0
        private var rotationIndex = 1

        /**
         * Written only inside decodeString, where it tracks branch choices while decoding.
         */
        private var rotationSaved: Int = 0
        private var rotationStart: Int = 1

        private val encodedKeys = charArrayOf()  // empty array

        /**
         * The width of the decode grid is derived from this value through a method looked up by
         * reflection; the value is never used directly.
         */
        private val xorKey: Char = '\u3c15'

        // Decodes an encoded string of the given length and stores it in out[0]
        private fun decodeString(encoded: String, length: Int, shift: Byte, out: Array<Any?>) {
            // Decodes in pairs on a grid of keyChars laid out row by row, width columns wide, so
            // the cell at row r and column c is keyChars[r*width+c]. Every output character is
            // then XORed with a fixed mask, and the result is handed back through out[0].
            val encodedChars = encoded.toCharArray()
            // The state object carries the current position, the current pair and the grid rows
            // and columns between the reflected calls below.
            val state = DecodeState2()
            // The primitive int class is needed so that getMethod finds the overloads with int
            // parameters rather than Integer.
            val intType = Int::class.javaPrimitiveType

            val encodedKeyChars = encodedKeys
            rotationSaved = (rotationStart + 73) % 128
            val keyChars = CharArray(encodedKeyChars.size)
            // Each key character goes through a static method found by reflection. The method is
            // cached in ReflectionCache.methodCache under a fixed key, so the lookup runs at most
            // once until the cache loses it.
            for (index in encodedKeyChars.indices) {
                val keyChar = try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[881006940]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.red(0),
                            Gravity.getAbsoluteGravity(0, 0) + 49,
                            (5569 - TextUtils.getOffsetBefore("", 0)).toChar()
                        ) as Class<*>).getMethod("", intType)
                        cache[881006940] = method
                    }
                    (method as Method).invoke(null, encodedKeyChars[index].code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions from the invoked method. Rethrowing the cause
                    // lets callers see the original exception rather than
                    // InvocationTargetException.
                    throw e.cause ?: e
                }
                keyChars[index] = keyChar
            }

            // This uses the same cache key as the key-character loop, so whichever lookup runs
            // first stores the method and the other reuses it.
            val key = try {
                val cache = ReflectionCache.methodCache
                var method = cache[881006940]
                if (method == null) {
                    val scrollDelay = ViewConfiguration.getScrollDefaultDelay() shr 16
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(
                        scrollDelay,
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 49,
                        (5569 - TextUtils.getOffsetBefore("", 0)).toChar()
                    ) as Class<*>).getMethod("", intType)
                    cache[881006940] = method
                }
                (method as Method).invoke(null, xorKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // width is the row length of the grid and is used in every row*width+column index
            // below.
            val width = key.code

            val charsArray = CharArray(length)

            val start: Int
            // An odd length leaves one character without a partner. It is shifted on its own, so
            // the pair loop only covers the even-length prefix.
            if (length % 2 != 0) {
                val inc = rotationStart + 31
                rotationSaved = inc % 128
                if (inc % 2 != 0) {
                    start = length + 3
                    charsArray[start] = (encodedChars[start].code shl shift.toInt()).toChar()
                } else {
                    // Example: length 5 gives start 4. The pairs at positions 0 and 2 go through
                    // the grid, and position 4 is just the encoded character minus shift.
                    start = length - 1
                    charsArray[start] = (encodedChars[start].code - shift).toChar()
                }
            } else {
                // An even length means every character is part of a pair.
                start = length
            }

            // start must be at least 2 for at least one pair to exist. Otherwise only the odd tail
            // and the final XOR apply.
            if (start > 1) {
                state.position = 0
                while (state.position < start) {
                    val position = state.position
                    val first = encodedChars[position]
                    state.first = first
                    val second = encodedChars[position + 1]
                    state.second = second
                    // Identical pairs skip the grid: each character is reduced by shift. For
                    // example, with shift 3 the pair 'd','d' (code 100) becomes two characters
                    // with code 97 before the XOR.
                    if (first == second) {
                        charsArray[position] = (first.code - shift).toChar()
                        charsArray[position + 1] = (second.code - shift).toChar()
                    } else {
                        val cache = ReflectionCache.methodCache
                        // The reflected call gets the state and the width. The code then reads the
                        // row and column fields of the pair from state and compares the returned
                        // int with secondColumn.
                        val located = try {
                            var method = cache[1535502173]
                            if (method == null) {
                                val capsMode = TextUtils.getCapsMode("", 0, 0)
                                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                                val cipherClass = ReflectionCache.loadClass(
                                    capsMode,
                                    49 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                    (5569 - KeyEvent.normalizeMetaState(0)).toChar()
                                ) as Class<*>
                                method = cipherClass.getMethod(
                                    "",
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                                cache[1535502173] = method
                            }
                            (method as Method).invoke(
                                null,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // When the returned value equals secondColumn, a second reflected call
                        // gives the grid index of the first character. The second character is
                        // looked up at its own row and column.
                        if (located == secondColumn) {
                            val firstIndex = try {
                                var method = cache[-709142630]
                                if (method == null) {
                                    val offsetAfter = TextUtils.getOffsetAfter("", 0)
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val cipherClass = ReflectionCache.loadClass(
                                        offsetAfter,
                                        50 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                        (5569 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                                    ) as Class<*>
                                    method = cipherClass.getMethod(
                                        "",
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    cache[-709142630] = method
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, width, width,
                                    state, state, width, width,
                                    state, width, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Row-major index, for example row 2 and column 3 with width 5 gives
                            // keyChars[13].
                            val secondIndex = state.secondRow * width + state.secondColumn
                            val current = state.position
                            charsArray[current] = keyChars[firstIndex]
                            charsArray[current + 1] = keyChars[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // When both characters are in the same row, each column moves by one
                            // through MathUtil.rotate with width as the bound, and the moved
                            // columns are written back into state.
                            if (firstRow == secondRow) {
                                rotationSaved = (rotationStart + 79) % 128
                                val firstColumn = MathUtil.rotate(state.firstColumn, width, 1, width)
                                state.firstColumn = firstColumn
                                val shiftedSecondColumn = MathUtil.rotate(secondColumn, width, 1, width)
                                state.secondColumn = shiftedSecondColumn
                                val current = state.position
                                charsArray[current] = keyChars[firstRow * width + firstColumn]
                                charsArray[current + 1] = keyChars[secondRow * width + shiftedSecondColumn]
                            } else {
                                // Different rows: each character keeps its own row and takes the
                                // other's column. With width 5, first (1,2) and second (3,4) give
                                // keyChars[9] and keyChars[17].
                                val secondIndex = secondRow * width + state.firstColumn
                                val current = state.position
                                charsArray[current] = keyChars[firstRow * width + secondColumn]
                                charsArray[current + 1] = keyChars[secondIndex]
                            }
                        }
                    }
                    // Moves forward one whole pair. The loop stops at start, so an odd tail is
                    // never read as part of a pair.
                    state.position += 2
                }
            }

            // The mask applies to every output character, including those from the shift-only and
            // odd-tail paths, so those paths also give only an intermediate value.
            for (z in 0 until length) {
                charsArray[z] = (charsArray[z].code xor 0x359a).toChar()
            }

            // The result goes back through the array; callers cast it to String and intern it
            // before comparing it with the channel.
            out[0] = String(charsArray)
        }
    }
}
