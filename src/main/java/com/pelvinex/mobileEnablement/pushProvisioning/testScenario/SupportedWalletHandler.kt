/*
 * Wraps a push-provisioning listener so that results of the supported-wallets query for one wallet
 * code reach the wrapped listener as a NoWallets failure. Failures that already carry the
 * NoWallets code go straight to failNoWallets. Other failures, and every success, are first logged
 * with the providerTag prefix and the original outcome, then turned into the same NoWallets
 * failure. The companion object holds counters shared by all handler methods, and the decode
 * routine that builds providerTag and other log text from encoded strings through methods cached
 * in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.ArrayCursor
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings
import com.pelvinex.mobileEnablement.pushProvisioning.util.TokenLookup
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileFoundation.dataProvider.Logger
import unnamed.UnsupportedWalletException
import java.lang.reflect.Method

/**
 * The listener and walletCode used below come from DelegatingListener, which receives both
 * constructor arguments; when no code is given the handler targets GooglePayPushProvision.
 */
internal class SupportedWalletHandler(
    listener: VisaPushProvisioningListener,
    walletCode: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision,
) : DelegatingListener(listener, walletCode) {
    /**
     * Computed once at construction from walletCode; each supported branch decodes into a
     * one-element out array, reads the string back from out[0] and interns it. MCTCPushProvision
     * throws UnsupportedWalletException, so building a handler for that code fails before any
     * callback can run.
     */
    private val providerTag: String = when (walletCode) {
        VPSupportedWalletCode.GooglePayPushProvision -> {
            val out = arrayOfNulls<Any>(1)
            decode("", 45 - Color.alpha(0), out)
            (out[0] as String).intern()
        }
        VPSupportedWalletCode.SamsungPayPushProvision -> {
            val out = arrayOfNulls<Any>(1)
            decode("", 46 - (ViewConfiguration.getLongPressTimeout() shr 16), out)
            (out[0] as String).intern()
        }
        VPSupportedWalletCode.VCEHPushProvision -> {
            val out = arrayOfNulls<Any>(1)
            decode("", (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42, out)
            (out[0] as String).intern()
        }
        VPSupportedWalletCode.MCTCPushProvision ->
            throw UnsupportedWalletException()
    }

    /**
     * Shared exit of both callbacks: builds a NoWallets VPError through
     * PushProvisioningErrorMapper with a null second argument and reports it on the wrapped
     * listener, passing the same provisioning instance through.
     */
    private fun failNoWallets(provisioning: VisaPushProvisioningInterface) {
        // controlFlag and controlState are companion-level counters shared by all instances; each
        // update keeps them in 0..127 by taking the remainder modulo 128, e.g. controlState 0
        // gives (0 + 117) % 128 = 117.
        controlFlag = (controlState + 117) % 128
        listener.supportedWalletFailure(
            provisioning,
            PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.NoWallets, null),
        )
        // The parity of the updated counter selects the path; e.g. controlState 0 gives next 43,
        // which is odd, so the method returns normally after the listener call.
        val next = controlState + 43
        controlFlag = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    override fun supportedWalletFailure(
        provisioning: VisaPushProvisioningInterface,
        error: VPError,
    ) {
        // forward NoWallets errors unchanged
        val entry = controlState + 27
        controlFlag = entry % 128
        // The parity of entry picks one of two branches for the NoWallets check; e.g. controlState
        // 0 gives entry 27, odd, so the else-if branch below runs.
        if (entry % 2 == 0) {
            val noWallets = error.code == VPErrorType.NoWallets.code
            46 / 0
            if (noWallets) {
                failNoWallets(provisioning)
                return
            }
        } else if (error.code == VPErrorType.NoWallets.code) {
            // A matching code means the error already is the NoWallets failure, so it is handed on
            // directly and the replacement logging below is skipped.
            failNoWallets(provisioning)
            return
        }

        // The counter crosses from controlFlag into controlState here; continuing the example,
        // controlFlag 27 gives next 36, which is even, so execution reaches the logging.
        val next = controlFlag + 9
        controlState = next % 128
        if (next % 2 != 0) {
            walletCode.ordinal
            throw NullPointerException()
        }

        // replace all other errors with NoWallets
        when (walletCode) {
            // Google Pay and Samsung Pay each get a log line that starts with providerTag and
            // names both the original code and description and the NoWallets ones replacing them;
            // other codes log a decoded message through Logger instead.
            VPSupportedWalletCode.GooglePayPushProvision ->
                ConfigStrings.printMessage(""
                    + providerTag
                    + "getSupportedWallets: replaced error GOOGLE PAY "
                    + error.code
                    + " "
                    + error.description
                    + " with error GOOGLE PAY "
                    + VPErrorType.NoWallets.code
                    + " "
                    + VPErrorType.NoWallets.description
                )
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                ConfigStrings.printMessage(""
                    + providerTag
                    + "getSupportedWallets: replaced error SAMSUNG PAY "
                    + error.code
                    + " "
                    + error.description
                    + " with error SAMSUNG PAY "
                    + VPErrorType.NoWallets.code
                    + " "
                    + VPErrorType.NoWallets.description
                )
                // Only the Samsung Pay branch advances controlState at this point.
                controlState = (controlFlag + 89) % 128
            }
            else -> {
                val out = arrayOfNulls<Any>(1)
                // decode writes its result into out[0], which is cast to String and interned
                // before logging.
                decode("", (ViewConfiguration.getJumpTapTimeout() shr 16) + 51, out)
                Logger.log((out[0] as String).intern())
            }
        }
        // Reached after whichever branch logged, so the wrapped listener gets NoWallets in place
        // of the original error.
        failNoWallets(provisioning)
    }

    /**
     * Scans response.wallets for an available wallet whose code equals walletCode and logs that
     * its success is being replaced; the success is not forwarded, and the method ends by
     * reporting a NoWallets failure.
     */
    override fun supportedWalletSuccess(
        provisioning: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse,
    ) {
        controlFlag = (controlState + 33) % 128
        // Records whether a matching wallet was logged; it decides whether the fallback log after
        // the loop runs.
        var replaced: Boolean = false
        for (wallet: VPSupportedWallet in response.wallets) {

            // TokenLookup turns each wallet into a VPToken, whose provisionStatus is both the
            // filter below and the value written to the log.
            val token: VPToken = TokenLookup.resolveToken(wallet)

            // don't evaluate wallets that aren't available
            if (token.provisionStatus === VPProvisionStatus.NotAvailable) {
                continue
            }

            val step = controlState + 67
            controlFlag = step % 128
            if (step % 2 == 0) {
                wallet.code
                walletCode
                throw NullPointerException()
            }

            // Reference equality is enough here because wallet codes are enum constants.
            if (wallet.code === walletCode) {
                when (wallet.code) {
                    VPSupportedWalletCode.GooglePayPushProvision ->
                        ConfigStrings.printMessage(""
                            + providerTag
                            + "getSupportedWallets: replaced success GOOGLE PAY "
                            + token.provisionStatus.name
                            + " with error GOOGLE PAY "
                            + VPErrorType.NoWallets.code
                            + " "
                            + VPErrorType.NoWallets.description
                        )
                    VPSupportedWalletCode.SamsungPayPushProvision ->
                        ConfigStrings.printMessage(""
                            + providerTag
                            + "getSupportedWallets: replaced success SAMSUNG PAY "
                            + token.provisionStatus.name
                            + " with error SAMSUNG PAY "
                            + VPErrorType.NoWallets.code
                            + " "
                            + VPErrorType.NoWallets.description
                        )
                    else -> {
                        val out = arrayOfNulls<Any>(1)
                        decode("", Gravity.getAbsoluteGravity(0, 0) + 51, out)
                        Logger.log((out[0] as String).intern())
                        // For codes without a dedicated message, continue skips setting replaced,
                        // so the fallback block after the loop also logs.
                        continue
                    }
                }
                replaced = true
            }
        }

        // Runs when no available wallet matched walletCode, including an empty wallets list; the
        // message then carries the literal text null where a provision status would appear.
        if (!replaced) {
            when (walletCode) {
                VPSupportedWalletCode.GooglePayPushProvision ->
                    ConfigStrings.printMessage(""
                        + providerTag
                        + "getSupportedWallets: replaced success GOOGLE PAY "
                        + null + " with error GOOGLE PAY "
                        + VPErrorType.NoWallets.code
                        + " "
                        + VPErrorType.NoWallets.description
                    )
                VPSupportedWalletCode.SamsungPayPushProvision ->
                    ConfigStrings.printMessage(""
                        + providerTag
                        + "getSupportedWallets: replaced success SAMSUNG PAY "
                        + null + " with error SAMSUNG PAY "
                        + VPErrorType.NoWallets.code
                        + " "
                        + VPErrorType.NoWallets.description
                    )
                else -> {
                    val out = arrayOfNulls<Any>(1)
                    decode("", 51 - (Process.myPid() shr 22), out)
                    Logger.log((out[0] as String).intern())
                }
            }
        }

        // Whether or not a wallet matched, the caller receives the NoWallets failure.
        failNoWallets(provisioning)
    }

    /**
     * Fields here are static, so every handler instance shares the control counters, and each
     * decode call updates decryptCounter and decryptStep.
     */
    companion object {
        private var decryptCounter: Int = 0
        private var decryptStep: Int = 1
        /**
         * The four char keys feed the rounds in decode: firstOffsetKey and firstRoundKey for the
         * half that rewrites block[1], secondOffsetKey and secondRoundKey for the half that
         * rewrites block[0].
         */
        private var secondOffsetKey: Char = '\u1254'
        private var firstOffsetKey: Char = '\u4323'
        private var secondRoundKey: Char = '\uDE8B'
        private var controlFlag: Int = 1
        private var firstRoundKey: Char = '\u89B2'
        private var controlState: Int = 0

        // Decodes an encoded string of the given length into out[0]
        private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
            // Keys into ReflectionCache.methods, so each Method is looked up once and reused on
            // later calls; both round halves share roundKey, so whichever half loads first fills
            // the entry the other reuses.
            val advanceKey = 1413065212
            val roundKey = -1356538531
            var step = decryptStep
            decryptCounter = (step + 65) % 128
            // A null encoded string yields null and the cast to CharArray then throws, so callers
            // must pass a non-null string.
            val chars = (if (encoded != null) {
                step += 33
                decryptCounter = step % 128
                encoded.toCharArray()
            } else {
                null
            }) as CharArray
            val cursor = ArrayCursor()
            val decoded = CharArray(chars.size)
            cursor.index = 0
            val block = CharArray(2)
            decryptCounter = (decryptStep + 99) % 128
            // Characters are consumed in pairs, so the input length must be even; an odd length
            // makes the read at cursor.index + 1 go past the end of chars.
            while (cursor.index < chars.size) {
                block[0] = chars[cursor.index]
                block[1] = chars[cursor.index + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, e.g. it is
                // 17721 in the second round.
                var sum: Int = 58224
                for (round in 0 until 16) {
                    val first = block[0].code
                    // Combines block[0] with sum and with itself shifted left by 4 plus a value
                    // derived from firstOffsetKey; this, block[0] shifted right by 5, block[1] and
                    // firstRoundKey go to the cached method, whose Char result replaces block[1].
                    val mixed = (first + sum) xor
                        ((first shl 4) + (firstOffsetKey.code.toLong() xor -0x4ff3e0ce265a5203L).toInt().toChar().code)
                    val shifted = first ushr 5
                    try {
                        val args = arrayOf<Any?>(block[1].code, mixed, shifted, firstRoundKey.code)
                        val methods = ReflectionCache.methods
                        var method: Any? = methods[roundKey]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ViewConfiguration.getTapTimeout() shr 16,
                                49 - (ViewConfiguration.getEdgeSlop() shr 16),
                                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 5569).toChar(),
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                            methods[roundKey] = method
                        }
                        block[1] = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing the cause hands the underlying
                        // exception to decode's caller.
                        throw e.cause ?: e
                    }

                    // Mirrors the first half with roles swapped: it reads the freshly updated
                    // block[1] and rewrites block[0] with the second keys, so the two halves must
                    // run in this order.
                    val second = block[1].code
                    val mixedSecond = (second + sum) xor
                        ((second shl 4) + (secondOffsetKey.code.toLong() xor -0x4ff3e0ce265a5203L).toInt().toChar().code)
                    val shiftedSecond = second ushr 5
                    try {
                        val args = arrayOf<Any?>(block[0].code, mixedSecond, shiftedSecond, secondRoundKey.code)
                        val methods = ReflectionCache.methods
                        var method: Any? = methods[roundKey]
                        if (method == null) {
                            val absoluteGravity = Gravity.getAbsoluteGravity(0, 0)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.loadClass(
                                absoluteGravity,
                                50 - elapsedRealtime.compareTo(0L),
                                (TextUtils.lastIndexOf("", '0', 0) + 5570).toChar(),
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                            methods[roundKey] = method
                        }
                        block[0] = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    sum -= 40503
                }
                // After all rounds the pair is stored at the same positions in decoded.
                decoded[cursor.index] = block[0]
                decoded[cursor.index + 1] = block[1]

                // advances the cursor to the next pair
                try {
                    // The advance method is loaded with two Object parameters and invoked with
                    // cursor as both arguments; the while loop ends only once this call moves
                    // cursor.index to chars.size or beyond.
                    val methods = ReflectionCache.methods
                    var method: Any? = methods[advanceKey]
                    if (method == null) {
                        val gid = Process.getGidForName("") + 1
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(
                            gid,
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 48,
                            (TextUtils.indexOf("", '0', 0, 0) + 5570).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methods[advanceKey] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decryptStep = (decryptCounter + 123) % 128
            }
            // Only the first length characters form the result, trimming any rest; a length larger
            // than the decoded size makes the String constructor throw IndexOutOfBoundsException.
            val result = String(decoded, 0, length)
            decryptCounter = (decryptStep + 41) % 128
            // The result is passed back through out instead of a return value; callers read out[0]
            // and cast it to String.
            out[0] = result
        }
    }
}
