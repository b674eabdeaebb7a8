package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.analytics.AnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CipherState
import com.pelvinex.mobileEnablement.pushProvisioning.eligibility.EligibilityCheckStep
import com.pelvinex.mobileEnablement.pushProvisioning.errors.VPErrorFactory
import com.pelvinex.mobileEnablement.pushProvisioning.samsung.SamsungCardProvisioningClient
import com.pelvinex.mobileEnablement.pushProvisioning.verification.CardVerifier
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletHandler
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Deprecated(message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    ReplaceWith("VisaPushProvisioningInterfaceImpl", "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"))
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {
    private var cardInformation: PushProvisioningModels.CardInformation? = null
    internal var walletRequest : VPSupportedWalletRequest? = null
    var environmentConfiguration: EnvironmentConfiguration? = null

    // Push Provisioning Entities
    internal var checkEligibilityStep: EligibilityCheckStep? = null
    internal var provisioningState: PushProvisioningModels.ProvisioningState? = null
    internal var cardProvisioningClient: SamsungCardProvisioningClient? = null
    internal var cardVerifier: CardVerifier? = null
    var verifyWalletListener: VPVerifyWalletListener? = null
    set(value) {
            field = value
        }
    private var walletHandlers = hashMapOf<VPSupportedWalletCode, WalletHandler>()



    // Listener
    lateinit var inAppCoreListener: VisaInAppCoreListener
    private val listener: VisaInAppCoreListener
        get() = inAppCoreListener

    private suspend fun handleSamsungProvisionSuccess(it: NetworkResult.Success<PushProvisioningModels.ProvisioningResponse2>) {
        Logger.log("SUCCESS : samsungEncryptPayload API ${it.result}")
        val tokenBytes = try {
            Base64.decode(it.result.token, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Logger.log("VPErrorType : Decoding token failed")
            withContext(Dispatchers.Main) {
                val error = VPErrorFactory.createError(VPErrorType.UnknownErrorOccured)
                AnalyticsReporter.reportError(
                    decodeString("", 21 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 68).toByte()),
                    decodeString("", 10 - (Process.myPid() shr 22),
                        (106 - ExpandableListView.getPackedPositionType(0L)).toByte()),
                    error.type.description,
                    decodeString("", TypedValue.complexToFloat(0).compareTo(0.0f) + 9,
                        (MotionEvent.axisFromString("") + 38).toByte()),
                    error.type.code,
                    ProvisioningSession.currentCardInformation()?.cardBrand?.name.orEmpty()
                )
                listener.cardProvisioningFailure(this@VisaVCEHPushProvisioningInterfaceImpl, error)
            }
            return
        }

        val provisioningClient = cardProvisioningClient
        if (provisioningClient != null) {
            val encryptedTokenString =
                String(tokenBytes, Charset.defaultCharset())
            val samsungCardProvisionResult = provisioningClient.provisionCard(
                encryptedTokenString,
                it.result.cardType,
                it.result.cardBrand
            )
            val samsungCardProvisionResponse: String? = samsungCardProvisionResult.response
            if (samsungCardProvisionResponse != null && samsungCardProvisionResponse.isNotEmpty()) {
                Logger.log("SUCCESS : SAMSUNG provision success ${it.result}")
                withContext(Dispatchers.Main) {
                    listener.cardProvisioningSuccess(this@VisaVCEHPushProvisioningInterfaceImpl)
                }

                sendProvisionResponse(samsungCardProvisionResponse,
                    provisionState = PushProvisioningModels.EventType.SDK_PUSH_SAMSUNG_COMPLETE,
                    encryptedPayload = walletRequest!!.encPayload)
            } else {
                Logger.log("FAILURE : SAMSUNG provision failed with ${samsungCardProvisionResult.errorCode} for ${it.result}")
                withContext(Dispatchers.Main) {
                    listener.cardProvisioningFailure(
                        this@VisaVCEHPushProvisioningInterfaceImpl,
                        VPErrorFactory.createError(VPErrorType.UnknownErrorOccured)
                    )
                }

                sendProvisionResponse(provisionState = PushProvisioningModels.EventType.SDK_PUSH_SAMSUNG_FAIL,
                    responseCode = samsungCardProvisionResult.errorCode.toString(),
                    encryptedPayload = walletRequest!!.encPayload)
            }
        }
    }

    companion object {
        private val stringAlphabet = charArrayOf()
        private const val STRING_ALPHABET_KEY = '\u3c16'

        // Looks up a cached reflective method, resolving and caching it on first use, and invokes it statically
        private fun invokeCached(key: Int, owner: () -> Any, parameterTypes: Array<Class<*>>, args: Array<Any>): Any? {
            try {
                val cache = ReflectionCache.methodCache
                var method = cache[key]
                if (method == null) {
                    method = (owner() as Class<*>).getMethod("", *parameterTypes)
                    cache[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Decodes an obfuscated string: digraph substitution over a reflected alphabet, then a fixed XOR
        private fun decodeString(encoded: String, length: Int, shift: Byte): String {
            val input = encoded.toCharArray()
            val state = CipherState()
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            val objectType: Class<*> = Any::class.java
            val alphabet = CharArray(stringAlphabet.size) { index ->
                invokeCached(881006940, {
                    ReflectionCache.loadClass(Process.myPid() shr 22,
                        49 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        ((KeyEvent.getMaxKeyCode() shr 16) + 5569).toChar())
                }, arrayOf(intType), arrayOf(stringAlphabet[index].code)) as Char
            }
            val columns = (invokeCached(881006940, {
                ReflectionCache.loadClass(ViewConfiguration.getPressedStateDuration() shr 16,
                    48 - ExpandableListView.getPackedPositionChild(0L),
                    (TextUtils.getOffsetBefore("", 0) + 5569).toChar())
            }, arrayOf(intType), arrayOf(STRING_ALPHABET_KEY.code)) as Char).code

            val output = CharArray(length)
            val pairedLength: Int
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    val position = state.index
                    val first = input[position]
                    state.firstChar = first
                    val second = input[position + 1]
                    state.secondChar = second
                    if (first == second) {
                        output[position] = (first.code - shift).toChar()
                        output[position + 1] = (second.code - shift).toChar()
                    } else {
                        val located = invokeCached(1535502173, {
                            ReflectionCache.loadClass(AudioTrack.getMaxVolume().compareTo(0.0f) - 1,
                                49 - View.getDefaultSize(0, 0),
                                (KeyEvent.keyCodeFromString("") + 5569).toChar())
                        }, arrayOf(objectType, objectType, intType, objectType, objectType, intType, objectType,
                            objectType, intType, objectType, objectType, intType, objectType),
                            arrayOf(state, state, columns, state, state, columns, state, state, columns, state,
                                state, columns, state)) as Int
                        val secondColumn = state.secondColumn
                        if (located == secondColumn) {
                            val firstIndex = invokeCached(-709142630, {
                                ReflectionCache.loadClass(TypedValue.complexToFloat(0).compareTo(0.0f),
                                    AudioTrack.getMinVolume().compareTo(0.0f) + 49,
                                    (5570 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar())
                            }, arrayOf(objectType, objectType, intType, intType, objectType, objectType, intType,
                                intType, objectType, intType, objectType),
                                arrayOf(state, state, columns, columns, state, state, columns, columns, state,
                                    columns, state)) as Int
                            val secondIndex = state.secondRow * columns + state.secondColumn
                            output[state.index] = alphabet[firstIndex]
                            output[state.index + 1] = alphabet[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + columns - 1) % columns
                                state.secondColumn = (secondColumn + columns - 1) % columns
                                output[state.index] = alphabet[firstRow * columns + state.firstColumn]
                                output[state.index + 1] = alphabet[secondRow * columns + state.secondColumn]
                            } else {
                                val secondIndex = secondRow * columns + state.firstColumn
                                output[state.index] = alphabet[firstRow * columns + secondColumn]
                                output[state.index + 1] = alphabet[secondIndex]
                            }
                        }
                    }
                    state.index += 2
                }
            }
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }
    }

}
