/*
 * Wraps a provisioning listener for one wallet code and turns every supported-wallets result into
 * a NoWallets failure for that listener. A failure callback is forwarded as NoWallets, logged
 * first unless it already carried that code. A success callback scans the returned wallets for a
 * token in the requested wallet that has a provision status, logs what it found or that nothing
 * matched, and then still forwards NoWallets. The companion's decode helper builds the tag and log
 * strings by processing character pairs through reflected round methods that are cached in
 * ReflectionCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.auth

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.logging.TokenSelector
import com.pelvinex.mobileEnablement.pushProvisioning.util.CharCursor
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import unnamed.UnsupportedWalletException

class SupportedWalletHandler3(
    listener: VisaPushProvisioningListener,
    walletCode: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision
) : ProvisioningListenerWrapper(listener, walletCode) {

    /**
     * Computed once at construction as a prefix for the log lines. MCTCPushProvision throws
     * UnsupportedWalletException here, so an instance for that code can never be built.
     */
    private val tag: String = when (walletCode) {
        VPSupportedWalletCode.GooglePayPushProvision -> decode("", 45 - Color.alpha(0)).intern()
        VPSupportedWalletCode.SamsungPayPushProvision -> decode("", 46 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern()
        VPSupportedWalletCode.VCEHPushProvision -> decode("", (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42).intern()
        VPSupportedWalletCode.MCTCPushProvision -> throw UnsupportedWalletException()
    }

    override fun supportedWalletFailure(
        provisioning: VisaPushProvisioningInterface,
        error: VPError
    ) {
        // A failure that already carries the NoWallets code is passed on without a log line, since
        // nothing is being replaced.
        if (error.code == VPErrorType.NoWallets.code) {
            reportNoWallets(provisioning)
        } else {
            // Only Google Pay and Samsung Pay get a readable log line with the original code and
            // description. Any other wallet code falls through to Logger.
            when (walletCode) {
                VPSupportedWalletCode.GooglePayPushProvision -> StringDecoder.printLine("${tag}getSupportedWallets: replaced error GOOGLE PAY ${error.code} ${error.description} with error GOOGLE PAY ${VPErrorType.NoWallets.code} ${VPErrorType.NoWallets.description}")
                VPSupportedWalletCode.SamsungPayPushProvision -> StringDecoder.printLine("${tag}getSupportedWallets: replaced error SAMSUNG PAY ${error.code} ${error.description} with error SAMSUNG PAY ${VPErrorType.NoWallets.code} ${VPErrorType.NoWallets.description}")
                else -> Logger.log(decode("", (ViewConfiguration.getJumpTapTimeout() shr 16) + 51).intern())
            }
            // Whatever error arrived, the wrapped listener receives the mapped NoWallets error,
            // never the original one.
            reportNoWallets(provisioning)
        }
    }

    /**
     * Every path in this class ends here. The error comes from PushProvisioningErrorMapper's
     * fromNetworkError, given NoWallets and a null second argument.
     */
    private fun reportNoWallets(provisioning: VisaPushProvisioningInterface) {
        listener.supportedWalletFailure(
            provisioning,
            PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.NoWallets, null)
        )
    }

    override fun supportedWalletSuccess(
        provisioning: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        // Set only in the Google Pay and Samsung Pay branches. It decides only whether the "null"
        // log line is written. It does not change what is reported.
        var foundWallet = false
        // A wallet counts only when its code equals this handler's walletCode and its selected
        // token's status is not NotAvailable. All other wallets are skipped silently.
        response.wallets.forEach { wallet ->
            val token = TokenSelector.findToken(wallet)
            // a token that is already provisioned in the requested wallet
            if (token.provisionStatus != VPProvisionStatus.NotAvailable && wallet.code == walletCode) {
                // wallet.code equals walletCode here, and MCTC cannot be walletCode. So the else
                // branch is reached only for VCEHPushProvision.
                when (wallet.code) {
                    VPSupportedWalletCode.GooglePayPushProvision -> {
                        StringDecoder.printLine("${tag}getSupportedWallets: replaced success GOOGLE PAY ${token.provisionStatus.name} with error GOOGLE PAY ${VPErrorType.NoWallets.code} ${VPErrorType.NoWallets.description}")
                        foundWallet = true
                    }

                    VPSupportedWalletCode.SamsungPayPushProvision -> {
                        StringDecoder.printLine("${tag}getSupportedWallets: replaced success SAMSUNG PAY ${token.provisionStatus.name} with error SAMSUNG PAY ${VPErrorType.NoWallets.code} ${VPErrorType.NoWallets.description}")
                        foundWallet = true
                    }

                    else -> {
                        Logger.log(decode("", Gravity.getAbsoluteGravity(0, 0) + 51).intern())
                        // Ends this wallet's lambda early. The scan continues with the next wallet
                        // and foundWallet stays unchanged.
                        return@forEach
                    }
                }
            }
        }
        // Runs when no wallet matched, including an empty wallets list. The log line records that
        // no token was replacing the success.
        if (!foundWallet) {
            when (walletCode) {
                VPSupportedWalletCode.GooglePayPushProvision -> StringDecoder.printLine("${tag}getSupportedWallets: replaced success GOOGLE PAY null with error GOOGLE PAY ${VPErrorType.NoWallets.code} ${VPErrorType.NoWallets.description}")
                VPSupportedWalletCode.SamsungPayPushProvision -> StringDecoder.printLine("${tag}getSupportedWallets: replaced success SAMSUNG PAY null with error SAMSUNG PAY ${VPErrorType.NoWallets.code} ${VPErrorType.NoWallets.description}")
                else -> Logger.log(decode("", 51 - (Process.myPid() shr 22)).intern())
            }
        }
        // Even when a matching provisioned token was found, the success is not forwarded. The
        // listener gets NoWallets.
        reportNoWallets(provisioning)
    }

    private companion object {
        private const val ROUND_KEY_FIRST = '\u4323'
        private const val ROUND_MIX_FIRST = '\u89b2'
        private const val ROUND_KEY_SECOND = '\u1254'
        private const val ROUND_MIX_SECOND = '\ude8b'

        // bit pattern 0xb00c1f31d9a5adfd
        private const val KEY_MASK = -0x4ff3e0ce265a5203L

        // Decrypts an obfuscated string pair by pair; the round functions are resolved by reflection
        private fun decode(encoded: String, length: Int): String {
            // Input is consumed two characters at a time, so it is expected to have even length.
            // An odd length would read past the end at the second index.
            val source = encoded.toCharArray()
            val cursor = CharCursor()
            val result = CharArray(source.size)
            // The cursor starts at the first pair. The loop relies on the reflected advance call
            // to move position forward, or it would never finish.
            cursor.position = 0
            val pair = CharArray(2)
            val intType = Integer.TYPE
            while (cursor.position < source.size) {
                pair[0] = source[cursor.position]
                pair[1] = source[cursor.position + 1]
                // The running sum restarts at 58224 for every pair and drops by 40503 after each
                // round. That gives 17721 after round one and -22782 after round two, kept as Int
                // arithmetic.
                var sum = 58224
                try {
                    // Each of the 16 rounds first replaces pair[1] using a value derived from
                    // pair[0], then replaces pair[0] using the new pair[1]. So the two halves
                    // alternate.
                    for (round in 0 until 16) {
                        val low = pair[1]
                        val high = pair[0]
                        val mixed = (high.code + sum) xor
                            ((high.code shl 4) + (ROUND_KEY_FIRST.code.toLong() xor KEY_MASK).toInt().toChar().code)
                        val shifted = high.code ushr 5
                        val firstArgs = arrayOf<Any?>(low.code, mixed, shifted, ROUND_MIX_FIRST.code)
                        val cache = ReflectionCache.methods
                        // The resolved Method is stored in the shared ReflectionCache map under a
                        // fixed key. Only the first call pays for class resolution and getMethod.
                        var firstMethod = cache[-1356538531]
                        if (firstMethod == null) {
                            firstMethod = (ReflectionCache.resolveClass(
                                ViewConfiguration.getTapTimeout() shr 16,
                                49 - (ViewConfiguration.getEdgeSlop() shr 16),
                                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 5569).toChar()
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[-1356538531] = firstMethod
                        }
                        // The reflected method is static (null receiver), takes four ints and must
                        // return a Char, or the cast throws.
                        val firstValue = (firstMethod as Method).invoke(null, *firstArgs) as Char
                        pair[1] = firstValue

                        val other = pair[0]
                        val mixedSecond = (firstValue.code + sum) xor
                            ((firstValue.code shl 4) + (ROUND_KEY_SECOND.code.toLong() xor KEY_MASK).toInt().toChar().code)
                        val shiftedSecond = firstValue.code ushr 5
                        val secondArgs = arrayOf<Any?>(other.code, mixedSecond, shiftedSecond, ROUND_MIX_SECOND.code)
                        var secondMethod = cache[-1356538531]
                        if (secondMethod == null) {
                            val absoluteGravity = Gravity.getAbsoluteGravity(0, 0)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            secondMethod = (ReflectionCache.resolveClass(
                                absoluteGravity,
                                50 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                (TextUtils.lastIndexOf("", '0', 0) + 5570).toChar()
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[-1356538531] = secondMethod
                        }
                        pair[0] = (secondMethod as Method).invoke(null, *secondArgs) as Char
                        sum -= 40503
                    }
                    // The transformed pair is written to the same offsets it was read from, so
                    // result keeps the input's layout.
                    val position = cursor.position
                    result[position] = pair[0]
                    result[position + 1] = pair[1]

                    // advances the cursor to the next pair
                    val cache = ReflectionCache.methods
                    // A second cache entry holds the two-argument method that receives the cursor
                    // twice and advances it to the next pair.
                    var advanceMethod = cache[1413065212]
                    if (advanceMethod == null) {
                        val gid = Process.getGidForName("") + 1
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        advanceMethod = (ReflectionCache.resolveClass(
                            gid,
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 48,
                            (TextUtils.indexOf("", '0', 0, 0) + 5570).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[1413065212] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, cursor, cursor)
                } catch (error: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause surfaces the original
                    // exception to callers.
                    throw error.cause ?: error
                }
            }
            // Only the first length characters are returned. Length must not exceed the input
            // size, or the String constructor throws.
            return String(result, 0, length)
        }
    }
}
