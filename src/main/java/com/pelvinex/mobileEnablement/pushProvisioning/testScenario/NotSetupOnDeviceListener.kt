/*
 * Rewrites every supported-wallets result so that the downstream listener receives a success. That
 * success lists one wallet for this listener's wallet code, with a current-device token marked
 * SpayNotSupported and NotAvailable. supportedWalletFailure and supportedWalletSuccess only decide
 * what to log about the replaced result; both end in reportSupportedWallets, which builds the
 * synthetic response. logTag is fixed once per instance from walletCode. Every label comes from
 * the companion's decodeString, a 16-round pairwise decoder whose step functions are fetched by
 * reflection and cached in ReflectionCache.methodCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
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
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.logging.TokenSelector
import com.pelvinex.mobileEnablement.pushProvisioning.util.CharCursor
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

/**
 * If no walletCode is given, it defaults to GooglePayPushProvision. DelegatingListener keeps it as
 * walletCode, which every method below compares against.
 */
internal class NotSetupOnDeviceListener(listener: VisaPushProvisioningListener, walletCode: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision) : DelegatingListener(listener, walletCode) {
    /**
     * Three-way choice: one tag for each of the two named wallet codes and a third for any other
     * code. The second argument is how many decoded chars are kept.
     */
    private val logTag: String = if (walletCode == VPSupportedWalletCode.GooglePayPushProvision) {
        decodeString("", 45 - Gravity.getAbsoluteGravity(0, 0)).intern()
    } else {
        if (walletCode == VPSupportedWalletCode.SamsungPayPushProvision) decodeString("", 46 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).intern() else decodeString("", 49 - (ViewConfiguration.getTapTimeout() shr 16)).intern()
    }

    /**
     * The walletCode parameter only chooses the wallet's label. The wallet itself is always built
     * with this.walletCode, and both callers pass that same value.
     */
    private fun reportSupportedWallets(stub: VisaPushProvisioningInterface, walletCode: VPSupportedWalletCode) {
        val wallets = ArrayList<VPSupportedWallet>()
        val tag = if (walletCode == VPSupportedWalletCode.GooglePayPushProvision) {
            decodeString("", 10 + TypedValue.complexToFraction(0, 0f, 0f).compareTo(0.0f)).intern()
        } else decodeString("", 10 - MotionEvent.axisFromString("")).intern()
        // Exactly one wallet with exactly one token: CurrentDevice, an empty VPDeviceDetail,
        // SpayNotSupported and NotAvailable. Its label strings are all decoded values.
        wallets.add(VPSupportedWallet(this.walletCode, tag, decodeString("", 8 + (KeyEvent.getMaxKeyCode() shr 16)).intern(), decodeString("", 16777234 + Color.rgb(0,0,0)).intern(), listOf(VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.SpayNotSupported, VPProvisionStatus.NotAvailable, decodeString("", 6 - TypedValue.complexToFloat(0).compareTo(0.0f)).intern()))))
        val response = VPSupportedWalletResponse(wallets)
        // super.listener is the wrapped listener. It receives a success even when this call
        // started from the failure path.
        super.listener.supportedWalletSuccess(stub, response)
    }

    /**
     * The incoming error is only logged; the downstream listener never receives a failure from
     * this path.
     */
    override fun supportedWalletFailure(stub: VisaPushProvisioningInterface, error: VPError) {
        if (walletCode == VPSupportedWalletCode.GooglePayPushProvision) {
            StringDecoder.printLine("${this.logTag}getSupportedWallets: replaced error GOOGLE PAY ${error.code} ${error.description} with success GOOGLE PAY SpayNotSupported")
        } else if (walletCode == VPSupportedWalletCode.SamsungPayPushProvision) {
            StringDecoder.printLine("${this.logTag}getSupportedWallets: replaced error SAMSUNG PAY ${error.code} ${error.description} with success SAMSUNG PAY SpayNotSupported")
        } else {
            // For wallet codes other than the two named ones, a fixed decoded message is logged
            // instead of the error's code and description.
            Logger.log(decodeString("", 51 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).intern())
        }
        reportSupportedWallets(stub, this.walletCode)
    }

    /**
     * The real response is scanned only to choose log lines; what is sent on is always the
     * synthetic response from reportSupportedWallets.
     */
    override fun supportedWalletSuccess(stub: VisaPushProvisioningInterface, response: VPSupportedWalletResponse) {
        var reported = false

        for (wallet in response.wallets) {
            // TokenSelector picks one token per wallet. Wallets whose token is already
            // SpayNotSupported are skipped, because there is nothing to replace.
            val token = TokenSelector.findToken(wallet)
            if (token.tokenStatus == VPTokenStatus.SpayNotSupported) {
                continue
            }
            // Only wallets matching this listener's code are logged. A match whose code is neither
            // named value logs a fixed message and leaves reported false.
            if (wallet.code == this.walletCode) {
                if (wallet.code == VPSupportedWalletCode.GooglePayPushProvision) {
                    StringDecoder.printLine("${this.logTag}getSupportedWallets: replaced success GOOGLE PAY ${token.tokenStatus.name} with success GOOGLE PAY SpayNotSupported")
                } else if (wallet.code == VPSupportedWalletCode.SamsungPayPushProvision) {
                    StringDecoder.printLine("${this.logTag}getSupportedWallets: replaced success SAMSUNG PAY ${token.tokenStatus.name} with success SAMSUNG PAY SpayNotSupported")
                } else {
                    Logger.log(decodeString("", 51 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).intern())
                    continue
                }
                reported = true
            }
        }

        // When no matching wallet was logged, for example on an empty list or when every token is
        // already SpayNotSupported, the log shows null as the replaced status.
        if (!reported) {
            if (walletCode == VPSupportedWalletCode.GooglePayPushProvision) {
                StringDecoder.printLine("${this.logTag}getSupportedWallets: replaced success GOOGLE PAY null with success GOOGLE PAY SpayNotSupported")
            } else if (walletCode == VPSupportedWalletCode.SamsungPayPushProvision) {
                StringDecoder.printLine("${this.logTag}getSupportedWallets: replaced success SAMSUNG PAY null with success SAMSUNG PAY SpayNotSupported")
            } else {
                Logger.log(decodeString("", 51 - TextUtils.indexOf("", "")).intern())
            }
        }
        reportSupportedWallets(stub, this.walletCode)
    }

    private companion object {
        private var firstMixKey = '\ua54b'
        private var firstRoundKey = '\u0fc1'
        private var secondMixKey = '\uf86c'
        private var secondRoundKey = '\u99c1'

        // 0xb00c1f31d9a5adfd read as a signed long
        private const val KEY_MASK = -0x4ff3e0ce265a5203L

        // Decodes an encoded string pair by pair through 16 reflective mixing rounds and keeps the first `length` chars.
        private fun decodeString(encoded: String, length: Int): String {
            // Input is read two chars at a time, so its length must be even; with an odd length,
            // chars[cursor.index + 1] goes past the end.
            val chars = encoded.toCharArray()
            // cursor.index is moved only by the reflective advancer at the end of each pair, and
            // the loop stops when it reaches chars.size.
            val cursor = CharCursor()
            val decoded = CharArray(chars.size)
            cursor.index = 0
            val pair = CharArray(2)
            val intType = Int::class.javaPrimitiveType
            while (cursor.index < chars.size) {
                pair[0] = chars[cursor.index]
                pair[1] = chars[cursor.index + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds. Round 0 uses
                // 58224, round 1 uses 17721 and round 2 uses -22782.
                var sum = 58224
                for (round in 0 until 16) {
                    val high = pair[1]
                    val low = pair[0]
                    // The low half is mixed with sum and with its own value shifted left by 4 plus
                    // a key-derived char. The round method then combines that with the high half,
                    // its shift right by 5, and firstRoundKey.
                    val mixedLow = (low.code + sum) xor ((low.code shl 4) + (firstMixKey.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shiftedLow = low.code ushr 5
                    val newHigh = try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[-1356538531]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(AudioTrack.getMinVolume().compareTo(0.0f), 48 - TextUtils.indexOf("", '0'), (5569 - TypedValue.complexToFraction(0, 0f, 0f).compareTo(0.0f)).toChar()) as Class<*>)
                                .getMethod("", intType, intType, intType, intType)
                            // Both half-steps use cache key -1356538531, so whichever lookup runs
                            // first fills the cache and the other reuses that Method.
                            cache[-1356538531] = method
                        }
                        (method as Method).invoke(null, high.code, mixedLow, shiftedLow, firstRoundKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new high half feeds the low half's mix in the same round, so the two
                    // half-steps cannot be swapped.
                    pair[1] = newHigh
                    val nextLow = pair[0]
                    val mixedHigh = (newHigh.code + sum) xor ((newHigh.code shl 4) + (secondMixKey.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shiftedHigh = newHigh.code ushr 5
                    val newLow = try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[-1356538531]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(Color.blue(0), 49 - (ViewConfiguration.getFadingEdgeLength() shr 16), (5569 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()) as Class<*>)
                                .getMethod("", intType, intType, intType, intType)
                            cache[-1356538531] = method
                        }
                        (method as Method).invoke(null, nextLow.code, mixedHigh, shiftedHigh, secondRoundKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLow
                    sum -= 40503
                }
                // Each decoded pair is stored at the same indices it was read from, so decoded
                // stays aligned with the input.
                decoded[cursor.index] = pair[0]
                decoded[cursor.index + 1] = pair[1]
                try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[1413065212]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0), 49 - View.MeasureSpec.getSize(0), (KeyEvent.getModifierMetaStateMask().toByte() + 5570).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        cache[1413065212] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned. A length larger than the input size makes
            // the String constructor throw.
            return String(decoded, 0, length)
        }
    }
}
