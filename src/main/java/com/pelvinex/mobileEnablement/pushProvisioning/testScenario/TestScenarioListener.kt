/*
 * Wraps a push-provisioning listener so that the wallet-lookup and card-provisioning callbacks
 * reaching it are rewritten into success results for one configured wallet code, and logs each
 * substitution through ConfigStrings.printMessage. Supported-wallet callbacks end in
 * reportSupportedWallets or reportAlternateWallets, which build a single-wallet response and
 * forward it to the wrapped listener. Card-provisioning callbacks forward a one-token
 * AlreadyProvisioned response. Labels, wallet names, categories and the log prefix come from two
 * string decoders in the companion object, and both reach their helper methods through
 * invokeCached and the shared ReflectionCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.ArrayCursor
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.DecodeState4
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings
import com.pelvinex.mobileEnablement.pushProvisioning.util.TokenLookup

import unnamed.UnsupportedWalletException
import java.lang.reflect.Method


/**
 * The listener and wallet code are passed to DelegatingListener, and the methods below read them
 * back as the inherited listener and walletCode members.
 */
internal class TestScenarioListener(
    listener: VisaPushProvisioningListener,
    walletCode: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision,
) : DelegatingListener(listener, walletCode) {

    /**
     * Prefix for most log lines, chosen per wallet code and interned. The else branch covers every
     * code not listed, so it is the only branch taken for MCTCPushProvision.
     */
    private val scenarioName: String = "TestScenario: " +
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> decryptChars("", 32).intern()
            VPSupportedWalletCode.SamsungPayPushProvision -> decryptChars("", 33).intern()
            VPSupportedWalletCode.VCEHPushProvision ->
                decryptIndexed(-32, -102, 0, -1482725537, -1479479547).intern()
            else -> decryptChars("", 35).intern()
        }
    /**
     * Computed eagerly, so constructing the listener with MCTCPushProvision throws
     * UnsupportedWalletException from labelFor before any callback can run.
     */
    private val walletLabel: String = labelFor(walletCode)

    /**
     * The when lists all four codes and has no else, so adding a wallet code means adding a branch
     * here and in walletNameFor.
     */
    private fun labelFor(code: VPSupportedWalletCode): String = when (code) {
        VPSupportedWalletCode.GooglePayPushProvision -> decryptChars("", 10).intern()
        VPSupportedWalletCode.SamsungPayPushProvision -> decryptChars("", 11).intern()
        VPSupportedWalletCode.VCEHPushProvision -> decryptChars("", 12).intern()
        VPSupportedWalletCode.MCTCPushProvision -> throw UnsupportedWalletException()
    }

    /**
     * Only VCEHPushProvision gets the Web device type, and detailFor gives it a null detail. Both
     * helpers are used only when building the ReadyToProvision token in reportSupportedWallets.
     */
    private fun deviceTypeFor(code: VPSupportedWalletCode): VPDeviceType =
        if (code == VPSupportedWalletCode.VCEHPushProvision) VPDeviceType.Web else VPDeviceType.CurrentDevice

    private fun detailFor(code: VPSupportedWalletCode): VPDeviceDetail? =
        if (code == VPSupportedWalletCode.VCEHPushProvision) null else VPDeviceDetail()

    /**
     * The incoming response is never forwarded. Each wallet whose resolved token is not
     * ReadyToProvision and whose code matches the configured one triggers its own
     * reportAlternateWallets callback, so two such entries give two callbacks. If no entry
     * qualifies, for example when the configured wallet is absent or already ready, one
     * ReadyToProvision response goes out instead.
     */
    override fun supportedWalletSuccess(
        visaInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse,
    ) {
        // Stays true until a matching, non-ready wallet has been reported, and it decides whether
        // the fallback ready response is sent.
        var walletMissing = true
        for (wallet in response.wallets) {
            val token = TokenLookup.resolveToken(wallet)
            // Ready wallets are skipped whatever their code, so a ready entry for the configured
            // wallet also leads to the fallback branch.
            if (token.provisionStatus == VPProvisionStatus.ReadyToProvision) {
                continue
            }
            if (wallet.code == walletCode) {
                // This wallet is listed but not ready, so report it as not available
                val alternateWalletLabel = labelFor(wallet.code)
                ConfigStrings.printMessage(
                    "${scenarioName}getSupportedWallets: " +
                        "replaced success $alternateWalletLabel ${token.provisionStatus.name} " +
                        "with success $alternateWalletLabel ReadyToProvision",
                )
                // The name comes from the configured code rather than wallet.code, although the
                // two are equal in this branch.
                reportAlternateWallets(visaInterface, walletNameFor(walletCode))
                walletMissing = false
            }
        }
        // Also reached when response.wallets is empty.
        if (walletMissing) {
            ConfigStrings.printMessage(
                "${scenarioName}getSupportedWallets: replaced success $walletLabel null with success $walletLabel " +
                    "${VPProvisionStatus.ReadyToProvision}",
            )
            // replace with our success response
            reportSupportedWallets(
                visaInterface,
                walletNameFor(walletCode),
                walletCode,
            )
        }
    }

    /**
     * Every error is turned into a ReadyToProvision success for the configured wallet. The error
     * code and description appear only in the log.
     */
    override fun supportedWalletFailure(
        visaInterface: VisaPushProvisioningInterface,
        error: VPError,
    ) {
        //  log
        ConfigStrings.printMessage(
            "${scenarioName}getSupportedWallets: replaced error $walletLabel ${error.code} ${error.description} with success $walletLabel" +
                " ReadyToProvision",
        )
        reportSupportedWallets(visaInterface, walletNameFor(walletCode), walletCode)
    }

    /**
     * The incoming response is dropped and replaced by a single CurrentDevice token in the
     * AlreadyProvisioned state. This log line uses a literal prefix instead of scenarioName.
     */
    override fun cardProvisioningSuccess(
        visaInterface: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse,
    ) {
        //  log
        ConfigStrings.printMessage(
            "TestScenario:  $walletLabel startCardProvisioning:   with success  ${VPProvisionStatus.AlreadyProvisioned}",
        )
        listener.cardProvisioningSuccess(
            visaInterface,
            VPCardProvisioningResponse(
                tokens = listOf(
                    VPToken(
                        deviceType = VPDeviceType.CurrentDevice,
                        deviceDetails = VPDeviceDetail(),
                        tokenStatus = VPTokenStatus.AlreadyProvisioned,
                        provisionStatus = VPProvisionStatus.AlreadyProvisioned,
                    ),
                ),
            ),
        )
    }

    /**
     * Sends the same response as cardProvisioningSuccess, so the wrapped listener cannot tell a
     * real failure from a success.
     */
    override fun cardProvisioningFailure(
        visaInterface: VisaPushProvisioningInterface,
        error: VPError,
    ) {
        //  log
        ConfigStrings.printMessage("${scenarioName}startCardProvisioning: replaced error $walletLabel ${error.code} ${error.description} with success $walletLabel" +
            " ${VPProvisionStatus.AlreadyProvisioned}")
        // replace with our success response
        listener.cardProvisioningSuccess(
            visaInterface,
            VPCardProvisioningResponse(
                tokens = listOf(
                    VPToken(
                        deviceType = VPDeviceType.CurrentDevice,
                        deviceDetails = VPDeviceDetail(),
                        tokenStatus = VPTokenStatus.AlreadyProvisioned,
                        provisionStatus = VPProvisionStatus.AlreadyProvisioned,
                    ),
                ),
            ),
        )
    }

    /**
     * Builds a one-wallet response whose only token is ReadyToProvision. The device type and
     * detail depend on the code argument, while the category, logo URL and reason are decoded the
     * same way for every code.
     */
    private  fun reportSupportedWallets(visaInterface: VisaPushProvisioningInterface, walletName: String, walletCode : VPSupportedWalletCode) {
        val wallets = mutableListOf<VPSupportedWallet>(
            VPSupportedWallet(
            code = walletCode,
            name = walletName,
            category = decryptIndexed(-53, -52, 0, -1482725505, -1479479519).intern(),
            logoImageUrlString = decryptIndexed(-49, -101, 0, -1482725496, -1479479512).intern(),
            tokens = listOf(
                VPToken(
                    deviceType = deviceTypeFor(walletCode),
                    deviceDetails = detailFor(walletCode),
                    tokenStatus = VPTokenStatus.ReadyToProvision,
                    provisionStatus = VPProvisionStatus.ReadyToProvision,
                    reason = decryptChars("", 6).intern(),
                ),
            ),
        ))
        val success = VPSupportedWalletResponse(wallets)
        listener.supportedWalletSuccess(visaInterface, success)
    }

    /**
     * Differs from reportSupportedWallets only in its token, which is always CurrentDevice with
     * Unknown token status and NotAvailable provision status. The code comes from the inherited
     * walletCode, not from a parameter.
     */
    private fun reportAlternateWallets(visaInterface: VisaPushProvisioningInterface, walletName: String)
    {
        val wallets = mutableListOf<VPSupportedWallet>(
            VPSupportedWallet(
                code = walletCode,
                name = walletName,
                category = decryptIndexed(-53, -52, 0, -1482725505, -1479479519).intern(),
                logoImageUrlString = decryptIndexed(-49, -101, 0, -1482725496, -1479479512).intern(),
                tokens = listOf(
                    VPToken(
                        deviceType = VPDeviceType.CurrentDevice,
                        deviceDetails = VPDeviceDetail(),
                        tokenStatus = VPTokenStatus.Unknown,
                        provisionStatus = VPProvisionStatus.NotAvailable,
                        reason = decryptChars("", 6).intern(),
                    ),
                ),
            ))
        val success = VPSupportedWalletResponse(wallets)
        listener.supportedWalletSuccess(visaInterface, success)
    }

    /**
     * Supplies the name field of the wallet entries built above. For VCEHPushProvision it uses the
     * same decoder arguments as labelFor.
     */
    private fun walletNameFor(code: VPSupportedWalletCode): String = when (code) {
        VPSupportedWalletCode.GooglePayPushProvision -> decryptChars("", 6).intern()
        VPSupportedWalletCode.SamsungPayPushProvision -> decryptChars("", 7).intern()
        VPSupportedWalletCode.VCEHPushProvision -> decryptChars("", 12).intern()
        VPSupportedWalletCode.MCTCPushProvision -> throw UnsupportedWalletException()
    }

    /**
     * Holds the key constants and lookup tables shared by both decoders, plus the reflective
     * dispatcher they call through.
     */
    private companion object {
        private const val CHAR_KEY_0 = '\u3f88'
        private const val CHAR_KEY_1 = '\u6992'
        private const val CHAR_KEY_2 = '\u59a9'
        private const val CHAR_KEY_3 = '\uaaee'
        private const val APPEND_KEY = 1230634409
        private const val OFFSET_KEY = 1226208694
        private const val LENGTH_KEY = 288974192
        private const val CHAR_MASK = -0x4ff3e0ce265a5203L
        private const val INDEX_MASK = 0x6d7ba5491139654dL

        private const val ROUND_METHOD_KEY = -1356538531
        private const val ADVANCE_METHOD_KEY = 1413065212
        private const val LOOKUP_METHOD_KEY = 1623483640
        private const val BYTE_METHOD_KEY = 880679239
        private const val APPEND_METHOD_KEY = 306792026

        /**
         * Because byteData is non-null, decryptIndexed always takes its byte-table branches, and
         * shortData is read only when byteData is null.
         */
        private val byteData: ByteArray? = byteArrayOf()
        private val shortData: ShortArray? = null

        // Resolves a decoding helper method (cached by key) and invokes it, rethrowing the underlying failure
        private fun invokeCached(key: Int, parameterTypes: Array<Class<*>>, vararg args: Any?): Any? =
            try {
                val cache = ReflectionCache.cache
                val method = (cache[key] ?: (ReflectionCache.loadClass(0, 49, 5569.toChar()) as Class<*>)
                    .getMethod("", *parameterTypes)
                    .also { cache[key] = it }) as Method
                method.invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        // Decodes an encrypted string two characters at a time over 16 rounds
        private fun decryptChars(encrypted: String, length: Int): String {
            val source = encrypted.toCharArray()
            val cursor = ArrayCursor()
            val result = CharArray(source.size)
            cursor.index = 0
            val pair = CharArray(2)
            while (cursor.index < source.size) {
                pair[0] = source[cursor.index]
                pair[1] = source[cursor.index + 1]
                var sum = 58224
                // In each of the 16 rounds, the second character is updated from a mix of the
                // first, and then the first is updated from a mix of the new second, both through
                // the round helper.
                for (round in 0 until 16) {
                    val first = pair[0].code
                    val firstMixed = (first + sum) xor
                        ((first shl 4) + (CHAR_KEY_0.code.toLong() xor CHAR_MASK).toInt().toChar().code)
                    // The round helper must return a Char, or the cast throws ClassCastException.
                    pair[1] = invokeCached(
                        ROUND_METHOD_KEY,
                        arrayOf(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                        pair[1].code, firstMixed, first ushr 5, CHAR_KEY_1.code,
                    ) as Char
                    val second = pair[1].code
                    val secondMixed = (second + sum) xor
                        ((second shl 4) + (CHAR_KEY_2.code.toLong() xor CHAR_MASK).toInt().toChar().code)
                    pair[0] = invokeCached(
                        ROUND_METHOD_KEY,
                        arrayOf(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                        pair[0].code, secondMixed, second ushr 5, CHAR_KEY_3.code,
                    ) as Char
                    // The round sum starts at 58224 and drops by 40503 per round, so a pair's
                    // decoding depends on the round order.
                    sum -= 40503
                }
                val index = cursor.index
                result[index] = pair[0]
                result[index + 1] = pair[1]
                // This loop never moves the cursor itself, so stepping past each pair depends on
                // the advance helper changing cursor.index.
                invokeCached(ADVANCE_METHOD_KEY, arrayOf(Any::class.java, Any::class.java), cursor, cursor)
            }
            // Only the first length characters are kept, which drops any padding left over from
            // decoding in pairs.
            return String(result, 0, length)
        }

        // Decodes a string from the encrypted lookup tables, each character relative to the previous one
        private fun decryptIndexed(lengthSeed: Int, offset: Short, mask: Byte, seed: Int, start: Int): String {
            val state = DecodeState4()
            val builder = StringBuilder()
            var count = invokeCached(
                LOOKUP_METHOD_KEY,
                arrayOf(Int::class.java, Int::class.java),
                lengthSeed, LENGTH_KEY,
            ) as Int
            // A lookup result of -1 means the length is stored in the table itself, and in that
            // case fromTable also moves the start position by one.
            val fromTable = if (count == -1) 1 else 0
            if (fromTable != 0) {
                var data = byteData
                if (data != null) {
                    val decoded = ByteArray(data.size)
                    for (index in data.indices) {
                        decoded[index] = invokeCached(
                            BYTE_METHOD_KEY,
                            arrayOf(Int::class.java),
                            data[index].toInt(),
                        ) as Byte
                    }
                    data = decoded
                }
                // The count is read from the table at the index given by the lookup helper, or
                // from shortData when no byte table exists, and then widened back to Int.
                count = if (data != null) {
                    val index = invokeCached(
                        LOOKUP_METHOD_KEY,
                        arrayOf(Int::class.java, Int::class.java),
                        start, OFFSET_KEY,
                    ) as Int
                    ((byteData!![index].toLong() xor INDEX_MASK).toInt().toByte() +
                        (LENGTH_KEY.toLong() xor INDEX_MASK).toInt()).toByte().toInt()
                } else {
                    ((shortData!![start + (OFFSET_KEY.toLong() xor INDEX_MASK).toInt()].toLong() xor INDEX_MASK)
                        .toInt().toShort() + (LENGTH_KEY.toLong() xor INDEX_MASK).toInt()).toShort().toInt()
                }
            }
            // A count of zero or less leaves the builder empty, so an empty string is returned.
            if (count > 0) {
                // The position points at the end of the run. The loop below decrements it once per
                // character, so characters are read in reverse table order.
                state.position = start + count - 2 + (OFFSET_KEY.toLong() xor INDEX_MASK).toInt() + fromTable
                (invokeCached(
                    APPEND_METHOD_KEY,
                    arrayOf(Any::class.java, Int::class.java, Int::class.java, Any::class.java),
                    state, seed, APPEND_KEY, builder,
                ) as StringBuilder).append(state.current)
                // Each later character is relative to this one, so the running previous value must
                // be set before the loop starts.
                state.previous = state.current
                var data = byteData
                if (data != null) {
                    val decoded = ByteArray(data.size)
                    for (index in data.indices) {
                        decoded[index] = (data[index].toLong() xor INDEX_MASK).toInt().toByte()
                    }
                    data = decoded
                }
                val fromBytes = data != null
                state.count = 1
                // Runs count - 1 times, because the first character was already appended.
                while (state.count < count) {
                    val position = state.position
                    state.position = position - 1
                    if (fromBytes) {
                        val value = (byteData!![position].toLong() xor INDEX_MASK).toInt().toByte()
                        // The sum wraps to a byte before the xor. For example, with previous code
                        // 100, table value 10, offset -4 and mask 0, the result is 100 + 6 = 106.
                        state.current = (state.previous.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        // Same step for the short table, wrapping to 16 bits instead of 8.
                        val value = (shortData!![position].toLong() xor INDEX_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count = state.count + 1
                }
            }
            return builder.toString()
        }
    }
}
