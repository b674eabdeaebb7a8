package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.AndroidCharacter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.ArrayCursor
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings
import com.pelvinex.mobileEnablement.pushProvisioning.util.TokenLookup

import java.lang.reflect.Method

import kotlin.math.sign

internal abstract class BaseProvisioningListener(
    listener: VisaPushProvisioningListener,
    walletCode: VPSupportedWalletCode,
) : DelegatingListener(listener, walletCode) {

    abstract fun walletName(): String

    override fun supportedWalletSuccess(
        visaInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse,
    ) {
        // Looks at the first wallet with the configured code and logs when it was reported
        // as something other than ReadyToProvision. Either way, the configured wallet is
        // then reported as ready to provision.
        for (wallet in response.wallets) {
            val token = TokenLookup.resolveToken(wallet)
            if (wallet.code != walletCode) {
                continue
            }
            if (token.provisionStatus != VPProvisionStatus.ReadyToProvision) {
                when (walletCode) {
                    VPSupportedWalletCode.GooglePayPushProvision -> ConfigStrings.printMessage(
                        "${walletName()}getSupportedWallets: replaced success GOOGLE PAY ${token.provisionStatus.name} with success GOOGLE PAY ReadyToProvision",
                    )
                    VPSupportedWalletCode.SamsungPayPushProvision -> ConfigStrings.printMessage(
                        "${walletName()}getSupportedWallets: replaced success SAMSUNG PAY ${token.provisionStatus.name} with success SAMSUNG PAY ReadyToProvision",
                    )
                    VPSupportedWalletCode.VCEHPushProvision -> ConfigStrings.printMessage(
                        "${walletName()}getSupportedWallets: replaced success Click to Pay ${token.provisionStatus.name} with success Click to Pay ReadyToProvision",
                    )
                    else -> {}
                }
            }
            break
        }
        reportSupportedWallets(visaInterface)
    }

    override fun supportedWalletFailure(
        visaInterface: VisaPushProvisioningInterface,
        error: VPError,
    ) {
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> ConfigStrings.printMessage(
                "${walletName()}getSupportedWallets: replaced error GOOGLE PAY ${error.code} ${error.description} with success GOOGLE PAY ReadyToProvision",
            )
            VPSupportedWalletCode.SamsungPayPushProvision -> ConfigStrings.printMessage(
                "${walletName()}getSupportedWallets: replaced error SAMSUNG PAY ${error.code} ${error.description} with success SAMSUNG PAY ReadyToProvision",
            )
            VPSupportedWalletCode.VCEHPushProvision -> ConfigStrings.printMessage(
                "${walletName()}getSupportedWallets: replaced error Click to Pay ${error.code} ${error.description} with success Click to Pay ReadyToProvision",
            )
            else -> {}
        }
        reportSupportedWallets(visaInterface)
    }

    private fun reportSupportedWallets(visaInterface: VisaPushProvisioningInterface) {
        val wallets = mutableListOf<VPSupportedWallet>()
        // Report only the configured wallet, with a single token that is ready to provision.
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> wallets += VPSupportedWallet(
                code = walletCode,
                name = decode("", KeyEvent.getModifierMetaStateMask().toByte() + 7).intern(),
                category = decode("", 8 - Color.blue(0)).intern(),
                logoImageUrlString = decode("", 12 - ExpandableListView.getPackedPositionForGroup(0).sign).intern(),
                tokens = listOf(
                    VPToken(
                        deviceType = VPDeviceType.CurrentDevice,
                        deviceDetails = VPDeviceDetail(),
                        tokenStatus = VPTokenStatus.ReadyToProvision,
                        provisionStatus = VPProvisionStatus.ReadyToProvision,
                    ),
                ),
            )
            VPSupportedWalletCode.SamsungPayPushProvision -> wallets += VPSupportedWallet(
                code = walletCode,
                name = decode("", 7 - Color.blue(0)).intern(),
                category = decode("", Color.blue(0) + 8).intern(),
                logoImageUrlString = decode("", 12 - (Process.myPid() shr 22)).intern(),
                tokens = listOf(
                    VPToken(
                        deviceType = VPDeviceType.CurrentDevice,
                        deviceDetails = VPDeviceDetail(),
                        tokenStatus = VPTokenStatus.ReadyToProvision,
                        provisionStatus = VPProvisionStatus.ReadyToProvision,
                    ),
                ),
            )
            VPSupportedWalletCode.VCEHPushProvision -> {
                val name = decode("", ExpandableListView.getPackedPositionForChild(0, 0).sign + 13).intern()
                val image = decode("", ViewConfiguration.getGlobalActionKeyTimeout().sign + 7).intern()
                val unitValue = TypedValue.complexToFloat(0)
                val logo = decode("", (if (unitValue > 0f) 1 else if (unitValue == 0f) 0 else -1) + 12).intern()
                wallets += VPSupportedWallet(
                    code = walletCode,
                    name = name,
                    category = image,
                    logoImageUrlString = logo,
                    tokens = listOf(
                        VPToken(
                            deviceType = VPDeviceType.Web,
                            deviceDetails = null,
                            tokenStatus = VPTokenStatus.ReadyToProvision,
                            provisionStatus = VPProvisionStatus.ReadyToProvision,
                        ),
                    ),
                )
            }
            else -> {}
        }
        listener.supportedWalletSuccess(visaInterface, VPSupportedWalletResponse(wallets))
    }

    override fun cardProvisioningFailure(
        visaInterface: VisaPushProvisioningInterface,
        error: VPError,
    ) {
        // A failing card provisioning is replaced with a generic unknown error, or with a
        // wallet provisioning error for Click to Pay.
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                ConfigStrings.printMessage(
                    "${walletName()}startCardProvisioning: replaced error GOOGLE PAY${error.code} ${error.description} with error GOOGLE PAY ${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}",
                )
                reportUnknownError(visaInterface)
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                ConfigStrings.printMessage(
                    "${walletName()}startCardProvisioning: replaced error SAMSUNG PAY${error.code} ${error.description} with error SAMSUNG PAY ${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}",
                )
                reportUnknownError(visaInterface)
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                ConfigStrings.printMessage(
                    "${walletName()}startCardProvisioning: replaced error Click to Pay${error.code} ${error.description} with error Click to Pay ${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}",
                )
                reportWalletError(visaInterface)
            }
            else -> reportUnknownError(visaInterface)
        }
    }

    override fun cardProvisioningSuccess(
        visaInterface: VisaPushProvisioningInterface,
        cardResponse: VPCardProvisioningResponse,
    ) {
        // A successful card provisioning is reported as a failure as well.
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                ConfigStrings.printMessage(
                    "${walletName()}startCardProvisioning: replaced success GOOGLE PAY with error GOOGLE PAY ${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}",
                )
                reportUnknownError(visaInterface)
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                ConfigStrings.printMessage(
                    "${walletName()}startCardProvisioning: replaced success SAMSUNG PAY with error SAMSUNG PAY ${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}",
                )
                reportUnknownError(visaInterface)
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                ConfigStrings.printMessage(
                    "${walletName()}startCardProvisioning: replaced success Click to Pay with error Click to Pay ${VPErrorType.UnknownErrorOccured.code} ${VPErrorType.UnknownErrorOccured.description}",
                )
                reportWalletError(visaInterface)
            }
            else -> reportUnknownError(visaInterface)
        }
    }

    private fun reportUnknownError(visaInterface: VisaPushProvisioningInterface) {
        listener.cardProvisioningFailure(
            visaInterface,
            VPError(
                VPErrorType.UnknownErrorOccured,
                VPErrorType.UnknownErrorOccured.code,
                VPErrorType.UnknownErrorOccured.description,
                "",
            ),
        )
    }

    private fun reportWalletError(visaInterface: VisaPushProvisioningInterface) {
        listener.cardProvisioningFailure(
            visaInterface,
            VPError(
                VPErrorType.WalletProvisioningError,
                VPErrorType.WalletProvisioningError.code,
                VPErrorType.WalletProvisioningError.description,
                "",
            ),
        )
    }

    private companion object {
        var secondRoundKey = '\u4ddc'
        var firstMixKey = '\u7ea1'
        var firstRoundKey = '\uf638'
        var secondMixKey = '\u5819'

        val CIPHER_MASK = 0xb00c1f31d9a5adfdUL.toLong()

        // Cache keys of the reflectively loaded cipher methods.
        const val ROUND_METHOD_ID = -1356538531
        const val ADVANCE_METHOD_ID = 1413065212

        // Decodes an obfuscated string: each pair of chars goes through 16 cipher rounds,
        // whose steps are invoked reflectively, and the result is cut to the given length.
        fun decode(encoded: String, length: Int): String {
            val source = encoded.toCharArray()
            val cursor = ArrayCursor()
            val result = CharArray(source.size)
            cursor.position = 0
            val block = CharArray(2)
            val intType = Int::class.javaPrimitiveType
            while (cursor.position < source.size) {
                block[0] = source[cursor.position]
                block[1] = source[cursor.position + 1]
                var sum = 58224
                for (round in 0 until 16) {
                    val first = block[0].code
                    val firstMixed = (first + sum) xor
                        ((first shl 4) + (firstMixKey.code.toLong() xor CIPHER_MASK).toInt().toChar().code)
                    block[1] = try {
                        val cache = ReflectionCache.cache
                        var roundMethod = cache[ROUND_METHOD_ID]
                        if (roundMethod == null) {
                            roundMethod = (ReflectionCache.loadClass(
                                ViewConfiguration.getScrollBarSize() shr 8,
                                ExpandableListView.getPackedPositionForGroup(0).sign + 49,
                                (KeyEvent.keyCodeFromString("") + 5569).toChar(),
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[ROUND_METHOD_ID] = roundMethod
                        }
                        (roundMethod as Method).invoke(
                            null,
                            block[1].code,
                            firstMixed,
                            first ushr 5,
                            firstRoundKey.code,
                        ) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val second = block[1].code
                    val secondMixed = (second + sum) xor
                        ((second shl 4) + (secondMixKey.code.toLong() xor CIPHER_MASK).toInt().toChar().code)
                    block[0] = try {
                        val cache = ReflectionCache.cache
                        var roundMethod = cache[ROUND_METHOD_ID]
                        if (roundMethod == null) {
                            roundMethod = (ReflectionCache.loadClass(
                                View.MeasureSpec.getSize(0),
                                49 - Color.blue(0),
                                (Color.alpha(0) + 5569).toChar(),
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[ROUND_METHOD_ID] = roundMethod
                        }
                        (roundMethod as Method).invoke(
                            null,
                            block[0].code,
                            secondMixed,
                            second ushr 5,
                            secondRoundKey.code,
                        ) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    sum -= 40503
                }
                result[cursor.position] = block[0]
                result[cursor.position + 1] = block[1]
                try {
                    val cache = ReflectionCache.cache
                    var advanceMethod = cache[ADVANCE_METHOD_ID]
                    if (advanceMethod == null) {
                        advanceMethod = (ReflectionCache.loadClass(
                            (Process.getThreadPriority(0) + 20) shr 6,
                            49 - Drawable.resolveOpacity(0, 0),
                            (AndroidCharacter.getMirror('0').code + 5521).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[ADVANCE_METHOD_ID] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result, 0, length)
        }
    }
}
