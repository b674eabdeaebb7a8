package com.pelvinex.mobileEnablement.pushProvisioning.auth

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
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.logging.TokenSelector
import com.pelvinex.mobileEnablement.pushProvisioning.util.CharCursor
import java.lang.reflect.Method
import kotlin.math.sign

abstract class ProvisioningCallbackBase(
    listener: VisaPushProvisioningListener,
    walletCode: VPSupportedWalletCode
) : ProvisioningListenerWrapper(listener, walletCode) {
    abstract fun logPrefix(): String

    override fun cardProvisioningSuccess(
        provisioningInterface: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    ) {

        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                val type = VPErrorType.UnknownErrorOccured
                StringDecoder.printLine("${logPrefix()}startCardProvisioning: replaced success GOOGLE PAY with error GOOGLE PAY ${type.code} ${type.description}")
                stateCounter = (stateIndex + 95) % 128
            }

            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val type = VPErrorType.UnknownErrorOccured
                StringDecoder.printLine("${logPrefix()}startCardProvisioning: replaced success SAMSUNG PAY with error SAMSUNG PAY ${type.code} ${type.description}")
                stateIndex = (stateCounter + 73) % 128
            }

            VPSupportedWalletCode.VCEHPushProvision -> {
                val type = VPErrorType.UnknownErrorOccured
                StringDecoder.printLine("${logPrefix()}startCardProvisioning: replaced success Click to Pay with error Click to Pay ${type.code} ${type.description}")
                failWithWalletError(provisioningInterface)
                return
            }

            else -> {}
        }

        failWithUnknownError(provisioningInterface)
        stateCounter = (stateIndex + 119) % 128
    }


    override fun cardProvisioningFailure(
        provisioningInterface: VisaPushProvisioningInterface,
        failure: VPError
    ) {
        val branch = stateCounter + 51
        stateIndex = branch % 128
        if (branch % 2 != 0) {
            // This path always ends in an ArithmeticException
            val ordinal = walletCode.ordinal
            val divisionTrap = 3 / 0
        }

        when (walletCode) {

            VPSupportedWalletCode.GooglePayPushProvision -> {
                val type = VPErrorType.UnknownErrorOccured
                StringDecoder.printLine("${logPrefix()}startCardProvisioning: replaced error GOOGLE PAY${failure.code} ${failure.description} with error GOOGLE PAY ${type.code} ${type.description}")
                failWithUnknownError(provisioningInterface)
            }

            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val type = VPErrorType.UnknownErrorOccured
                StringDecoder.printLine("${logPrefix()}startCardProvisioning: replaced error SAMSUNG PAY${failure.code} ${failure.description} with error SAMSUNG PAY ${type.code} ${type.description}")
                stateCounter = (stateIndex + 113) % 128
                failWithUnknownError(provisioningInterface)
            }

            VPSupportedWalletCode.VCEHPushProvision -> {
                val type = VPErrorType.UnknownErrorOccured
                StringDecoder.printLine("${logPrefix()}startCardProvisioning: replaced error Click to Pay${failure.code} ${failure.description} with error Click to Pay ${type.code} ${type.description}")
                failWithWalletError(provisioningInterface)
            }


            else -> {
                failWithUnknownError(provisioningInterface)
            }
        }
    }


    private fun failWithWalletError(provisioningInterface: VisaPushProvisioningInterface) {

        val type = VPErrorType.WalletProvisioningError
        val error = VPError(type, type.code, type.description, "")
        listener.cardProvisioningFailure(provisioningInterface, error)
        stateIndex = (stateCounter + 29) % 128
    }


    private fun failWithUnknownError(provisioningInterface: VisaPushProvisioningInterface) {

        val type = VPErrorType.UnknownErrorOccured
        listener.cardProvisioningFailure(
            provisioningInterface,
            VPError(type, type.code, type.description, "")
        )
        val next = stateIndex + 13
        stateCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun sendSupportedWallets(provisioningInterface: VisaPushProvisioningInterface) {
        val wallets = ArrayList<VPSupportedWallet>()
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                val code = walletCode
                val codeLength = KeyEvent.getModifierMetaStateMask().toByte() + 7
                val codeResult = arrayOfNulls<Any>(1)
                decodeString("", codeLength, codeResult)
                val amountCurrencyCode = (codeResult[0] as String).intern()
                val identifierLength = 8 - Color.blue(0)
                val identifierResult = arrayOfNulls<Any>(1)
                decodeString("", identifierLength, identifierResult)
                val issuerIdentifier = (identifierResult[0] as String).intern()
                val nameLength = 12 - ExpandableListView.getPackedPositionForGroup(0).sign
                val nameResult = arrayOfNulls<Any>(1)
                decodeString("", nameLength, nameResult)
                val issuerName = (nameResult[0] as String).intern()
                val tokens = listOf(
                    VPToken(
                        VPDeviceType.CurrentDevice, VPDeviceDetail(),
                        VPTokenStatus.ReadyToProvision,
                        VPProvisionStatus.ReadyToProvision
                    )
                )
                wallets.add(VPSupportedWallet(code, amountCurrencyCode, issuerIdentifier, issuerName, tokens))
                val next = stateIndex + 5
                stateCounter = next % 128
            }

            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val code = walletCode
                val codeLength = 7 - Color.blue(0)
                val codeResult = arrayOfNulls<Any>(1)
                decodeString("", codeLength, codeResult)
                val amountCurrencyCode = (codeResult[0] as String).intern()
                val identifierLength = Color.blue(0) + 8
                val identifierResult = arrayOfNulls<Any>(1)
                decodeString("", identifierLength, identifierResult)
                val issuerIdentifier = (identifierResult[0] as String).intern()
                val nameLength = 12 - (Process.myPid() shr 22)
                val nameResult = arrayOfNulls<Any>(1)
                decodeString("", nameLength, nameResult)
                val issuerName = (nameResult[0] as String).intern()
                val tokens = listOf(
                    VPToken(
                        VPDeviceType.CurrentDevice, VPDeviceDetail(),
                        VPTokenStatus.ReadyToProvision,
                        VPProvisionStatus.ReadyToProvision
                    )
                )
                wallets.add(VPSupportedWallet(code, amountCurrencyCode, issuerIdentifier, issuerName, tokens))
            }

            VPSupportedWalletCode.VCEHPushProvision -> {
                val code = walletCode
                val codeLength = ExpandableListView.getPackedPositionForChild(0, 0).sign + 13
                val codeResult = arrayOfNulls<Any>(1)
                decodeString("", codeLength, codeResult)
                val amountCurrencyCode = (codeResult[0] as String).intern()
                val identifierLength = ViewConfiguration.getGlobalActionKeyTimeout().sign + 7
                val identifierResult = arrayOfNulls<Any>(1)
                decodeString("", identifierLength, identifierResult)
                val issuerIdentifier = (identifierResult[0] as String).intern()
                val complexToFloat = TypedValue.complexToFloat(0)
                val nameLength = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 12
                val nameResult = arrayOfNulls<Any>(1)
                decodeString("", nameLength, nameResult)
                val issuerName = (nameResult[0] as String).intern()
                val tokens = listOf(
                    VPToken(
                        VPDeviceType.Web, null,
                        VPTokenStatus.ReadyToProvision,
                        VPProvisionStatus.ReadyToProvision
                    )
                )
                wallets.add(VPSupportedWallet(code, amountCurrencyCode, issuerIdentifier, issuerName, tokens))
                val next = stateIndex + 57
                stateCounter = next % 128
            }

            else -> {}
        }
        listener.supportedWalletSuccess(provisioningInterface, VPSupportedWalletResponse(wallets))
    }

    override fun supportedWalletSuccess(
        provisioningInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {

        val iterator = response.wallets.iterator()
        while (iterator.hasNext()) {
            val next = stateCounter + 61
            stateIndex = next % 128
            val selected: VPToken
            if (next % 2 != 0) {
                val wallet = iterator.next()
                selected = TokenSelector.findToken(wallet)
                val code = wallet.code
                val expected = walletCode
                // Always ends in an ArithmeticException
                val divisionTrap = 90 / 0
                if (code != expected) {
                    continue
                }
            } else {
                val wallet = iterator.next()
                selected = TokenSelector.findToken(wallet)
                if (wallet.code != walletCode) {
                    continue
                }
            }
            val check = stateIndex + 37
            stateCounter = check % 128
            if (check % 2 == 0) {
                val provisionStatus = selected.provisionStatus
                val status = VPProvisionStatus.ReadyToProvision
                // Always ends in an ArithmeticException
                val divisionTrap = 65 / 0
                if (provisionStatus == status) {
                    break
                }
            } else if (selected.provisionStatus == VPProvisionStatus.ReadyToProvision) {
                break
            }
            when (walletCode) {
                VPSupportedWalletCode.GooglePayPushProvision ->
                    StringDecoder.printLine("${logPrefix()}getSupportedWallets: replaced success GOOGLE PAY ${selected.provisionStatus.name} with success GOOGLE PAY ReadyToProvision")

                VPSupportedWalletCode.SamsungPayPushProvision ->
                    StringDecoder.printLine("${logPrefix()}getSupportedWallets: replaced success SAMSUNG PAY ${selected.provisionStatus.name} with success SAMSUNG PAY ReadyToProvision")

                VPSupportedWalletCode.VCEHPushProvision ->
                    StringDecoder.printLine("${logPrefix()}getSupportedWallets: replaced success Click to Pay ${selected.provisionStatus.name} with success Click to Pay ReadyToProvision")

                else -> {}
            }
            break
        }

        sendSupportedWallets(provisioningInterface)
    }

    override fun supportedWalletFailure(
        provisioningInterface: VisaPushProvisioningInterface,
        failure: VPError
    ) {
        stateIndex = (stateCounter + 97) % 128
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision ->
                StringDecoder.printLine("${logPrefix()}getSupportedWallets: replaced error GOOGLE PAY ${failure.code} ${failure.description} with success GOOGLE PAY ReadyToProvision")

            VPSupportedWalletCode.SamsungPayPushProvision -> {
                StringDecoder.printLine("${logPrefix()}getSupportedWallets: replaced error SAMSUNG PAY ${failure.code} ${failure.description} with success SAMSUNG PAY ReadyToProvision")
                stateCounter = (stateIndex + 5) % 128
            }

            VPSupportedWalletCode.VCEHPushProvision ->
                StringDecoder.printLine("${logPrefix()}getSupportedWallets: replaced error Click to Pay ${failure.code} ${failure.description} with success Click to Pay ReadyToProvision")

            else -> {}
        }
        sendSupportedWallets(provisioningInterface)
    }


    companion object {
        // Counters that pick between equivalent code paths
        private var decodeState = 0
        private var decodeStep = 1
        private var stateCounter = 1
        private var stateIndex = 0

        private var loggerTypeProvider = '\u4DDC'
        private var setLoggerLogic = '\u7EA1'
        private var conditionLoggerContext = '\uF638'
        private var saveLoggerData = '\u5819'
        private val KEY_MASK = 0xb00c1f31d9a5adfduL.toLong()

        // Decrypts an embedded string two chars at a block; the round function is resolved via reflection
        private fun decodeString(input: String?, length: Int, result: Array<Any?>) {
            val source: CharArray = if (input != null) {
                val step = decodeStep + 101
                decodeState = step % 128
                if (step % 2 != 0) {
                    input.toCharArray()
                    throw NullPointerException()
                }
                input.toCharArray()
            } else {
                throw NullPointerException()
            }
            val cursor = CharCursor()
            val output = CharArray(source.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < source.size) {
                var position = cursor.index
                block[0] = source[position]
                position++
                block[1] = source[position]
                var sum = 58224
                for (round in 0 until 16) {
                    decodeState = (decodeStep + 39) % 128
                    val right = block[1]
                    val left = block[0]
                    val firstMix = (left.code + sum) xor
                            ((left.code shl 4) + (setLoggerLogic.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val firstShift = left.code ushr 5
                    val firstKey = conditionLoggerContext
                    val intType = Int::class.javaPrimitiveType
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, firstMix, firstShift, firstKey.code)
                        val cache = ReflectionCache.methodCache
                        var method = cache[-1356538531]
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            method = (ReflectionCache.resolveClass(
                                ViewConfiguration.getScrollBarSize() shr 8,
                                packed.sign + 49,
                                (KeyEvent.keyCodeFromString("") + 5569).toChar()
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[-1356538531] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val secondLeft = block[0]
                    val secondMix = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (saveLoggerData.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val secondShift = newRight.code ushr 5
                    val secondKey = loggerTypeProvider
                    val newLeft = try {
                        val args = arrayOf<Any?>(secondLeft.code, secondMix, secondShift, secondKey.code)
                        val cache = ReflectionCache.methodCache
                        var method = cache[-1356538531]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                View.MeasureSpec.getSize(0),
                                49 - Color.blue(0),
                                (Color.alpha(0) + 5569).toChar()
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[-1356538531] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                val index = cursor.index
                output[index] = block[0]
                output[index + 1] = block[1]
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    val cache = ReflectionCache.methodCache
                    var method = cache[1413065212]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (Process.getThreadPriority(0) + 20) shr 6,
                            49 - Drawable.resolveOpacity(0, 0),
                            (AndroidCharacter.getMirror('0').code + 5521).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[1413065212] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result[0] = String(output, 0, length)
        }
    }
}
