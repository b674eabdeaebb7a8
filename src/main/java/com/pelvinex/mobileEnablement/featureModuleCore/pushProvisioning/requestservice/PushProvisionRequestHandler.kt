/*
 * Handles one push-provisioning request from validation to result. provisionToken checks that a
 * token-details provider is registered and that the wallet code is supported, asks the wallet for
 * its token information through requestTokenDetails, logs a rejection, failure or success event,
 * and then asks the provider for token details. The provider answers through tokenCallback, which
 * relaunches through CoroutineDispatcherHolder and passes the list to onTokenDetails; that method
 * registers the first entry with the session and reports success. walletCode and requestContext
 * are shared between provisionToken and the callback. decodeString produces the registry key and
 * the event names from encoded data.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.VisibleForTesting
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.model.TokenMetaData2
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.TokenDetailsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.TokenDetailsProvider
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.DecodeState3
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileEnablement.pushProvisioning.model.PlugError
import com.pelvinex.mobileEnablement.pushProvisioning.model.TokenDetailsList
import com.pelvinex.mobileEnablement.pushProvisioning.model.TokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.registry2.Registry
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.EventLogger
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.WalletEventMapper
import com.pelvinex.mobileEnablement.pushProvisioning.tapAndPay.TokenProvisioningController
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorFactory
import com.pelvinex.mobileEnablement.pushProvisioning.samsung.DigitalCardProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.samsung.SamsungCardProvider
import com.pelvinex.mobileEnablement.pushProvisioning.input.ProvisionRequestInput
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioning.handler.ProvisionHandler
import com.pelvinex.mobileEnablement.pushProvisioning.handler.CoroutineDispatcherHolder
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.PushProvisioningSession
import java.lang.reflect.Method
import kotlin.math.sign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Per-instance state ties the callback to the latest request. A second provisionToken call on the
 * same instance that gets past validation overwrites walletCode and requestContext, so one
 * instance is meant to serve one request at a time.
 */
class PushProvisionRequestHandler : ProvisionHandler<ProvisionRequest, ProvisionRequestInput> {

    /**
     * Set only after the wallet code passes isWalletSupported; onTokenDetails checks isInitialized
     * before reading it.
     */
    private lateinit var walletCode: VPSupportedWalletCode
    /**
     * tokenCallback reads this field when the provider answers, not when the callback is handed
     * over, so it must be assigned before getTokenDetails is called.
     */
    private lateinit var requestContext: ProvisionRequest
    /**
     * Bridges the provider's callback interface back into the request: success and failure are
     * both relaunched through CoroutineDispatcherHolder with the current requestContext.
     */
    private val tokenCallback: TokenDetailsCallback = object : TokenDetailsCallback {
        override fun getTokenDetailsSuccess(tokenDetailsList: TokenDetailsList) {
            CoroutineDispatcherHolder.launch(requestContext) {
                onTokenDetails(requestContext, tokenDetailsList)
            }
        }
        // The provider's PlugError is wrapped by ErrorFactory, so the request sees the same error
        // type as the handler's own failures.
        override fun getTokenDetailsFailure(plugError: PlugError) {
            CoroutineDispatcherHolder.launch(requestContext) {
                requestContext.onFailure(
                    ErrorFactory.createError(
                        error = plugError
                    )
                )
            }
        }

    }

    /**
     * Checks run in a fixed order: provider present, wallet supported, token info found, then the
     * network status for SamsungPayPushProvision. Each early exit reports exactly one failure on
     * Dispatchers.Main and returns without contacting the provider.
     */
    override suspend fun provisionToken(
        request: ProvisionRequestInput
    ) {
        Logger.log("" + request)
        // The registry result is cast nullably, so a missing entry becomes null and ends the
        // request with TLCMInvalidRequest before any wallet work is done.
        val tokenDetailsProvider = Registry.lookup(
            decodeString(null, 126 - ExpandableListView.getPackedPositionChild(0L), null, "").intern()
        ) as TokenDetailsProvider?
        if (tokenDetailsProvider == null) {
            withContext(Dispatchers.Main) {
                request.requestContext().onFailure(
                    ErrorFactory.createError(
                        errorType = VPErrorType.TLCMInvalidRequest
                    )
                )
            }
            return
        }
        // An unsupported wallet is logged with logRejection, while the later problems use
        // logFailure, so rejected and failed requests stay apart in the event log.
        if (!request.walletRequest().walletCode.isWalletSupported()) {
            val eventName = decodeString(null, 126 - ImageFormat.getBitsPerPixel(0), null, "").intern()
            val errorType = VPErrorType.TLCMUnsupportedWallet
            EventLogger.logRejection(
                eventName,
                errorType.code,
                errorType.description,
                WalletEventMapper.toEventParams(request.walletRequest().walletCode)
            )
            withContext(Dispatchers.Main) {
                request.requestContext().onFailure(
                    ErrorFactory.createError(
                        errorType = VPErrorType.TLCMUnsupportedWallet
                    )
                )
            }
            return
        }
        // Assigned only once both checks pass and before getTokenDetails is called, because
        // tokenCallback and onTokenDetails depend on them.
        this.walletCode = request.walletRequest().walletCode
        this.requestContext = request.requestContext()

        // May suspend while the wallet is asked for account or token data; null means the wallet
        // path produced nothing usable.
        val tokenInfo = requestTokenDetails(request.walletRequest().walletCode)

        // Covers every null case of requestTokenDetails: no card information, no account id, no
        // provisioning response, or a response with neither a token reference nor status -21.
        if (tokenInfo == null) {
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val eventName = decodeString(null, zoomControlsTimeout.sign + 126, null, "").intern()
            val errorType = VPErrorType.TLCMDetailsNotFoundInPaySdk
            EventLogger.logFailure(
                eventName,
                errorType.code,
                errorType.description,
                WalletEventMapper.toEventParams(request.walletRequest().walletCode)
            )
            withContext(Dispatchers.Main) {
                request.requestContext().onFailure(
                    ErrorFactory.createError(
                        errorType = VPErrorType.TLCMDetailsNotFoundInPaySdk
                    )
                )
            }
            return
        }
        // Samsung reports a network problem through status -21
        if (request.walletRequest().walletCode == VPSupportedWalletCode.SamsungPayPushProvision && tokenInfo.status == -21) {
            // For example, a SamsungPayPushProvision response with a token reference but status
            // -21 still ends here, because requestTokenDetails keeps the status alongside the
            // reference.
            val eventName = decodeString(null, 127 - View.resolveSizeAndState(0, 0, 0), null, "").intern()
            val errorType = VPErrorType.NetworkFailure
            EventLogger.logFailure(
                eventName,
                errorType.code,
                errorType.description,
                WalletEventMapper.toEventParams(request.walletRequest().walletCode)
            )
            withContext(Dispatchers.Main) {
                request.requestContext().onFailure(
                    ErrorFactory.createError(
                        errorType = VPErrorType.NetworkFailure
                    )
                )
            }
            return
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // The success event is logged before the provider is called, so it marks that wallet token
        // info was found, not that token details arrived.
        EventLogger.logSuccess(
            decodeString(null, 128 - uptimeMillis.sign, null, "").intern(),
            WalletEventMapper.toEventParams(request.walletRequest().walletCode)
        )
        // The request pairs the session id with the wallet's account id and last-4 value; fields
        // that the wallet path did not fill take the defaults of WalletTokenInfo.
        tokenDetailsProvider.getTokenDetails(
            TokenDetailsRequest(
                PushProvisioningSession.instance.getSessionId(),
                TokenMetaData2(tokenInfo.clientWalletAccountId, tokenInfo.tokenLast4)
            ),
            tokenCallback
        )
    }

    @VisibleForTesting
    suspend fun requestTokenDetails(walletCode: VPSupportedWalletCode): PushProvisioningModels.WalletTokenInfo? {
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                val session = PushProvisioningSession.instance
                val cardInformation = session.getCardInformation()

                // With no card information, the elvis return exits with null before a controller
                // is built.
                val controller = cardInformation?.let {
                    TokenProvisioningController(
                        context = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().applicationContext,
                        tokenData = cardInformation,
                        sessionToken = session.getSessionToken()
                    )
                } ?: return null

                // A null account id from the controller gives null, and provisionToken reports
                // TLCMDetailsNotFoundInPaySdk.
                return controller.fetchWalletAccountId()?.let {
                    PushProvisioningModels.WalletTokenInfo(clientWalletAccountId = it)
                }
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val session = PushProvisioningSession.instance
                val cardInformation = session.getCardInformation()
                // The provisioner is built only when card information exists; provision() may
                // return null, which is passed straight back.
                val tokenProvisionResponse = (cardInformation?.let {
                    DigitalCardProvisioner(
                        context = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().applicationContext,
                        tokenData = cardInformation,
                        serviceId = session.getSessionToken().serviceId(),
                        tokenProvider = SamsungCardProvider(session.getSessionToken())
                    )
                } ?: return null).provision()

                if (tokenProvisionResponse == null) {
                    return null
                }
                // A token reference is stored as tokenLast4 together with whatever statusCode()
                // returns, -21 included.
                tokenProvisionResponse.tokenReference()?.let {
                    return PushProvisioningModels.WalletTokenInfo(
                        tokenLast4 = it,
                        status = tokenProvisionResponse.statusCode()
                    )
                }
                val statusCode = tokenProvisionResponse.statusCode()
                // With no reference, only status -21 yields a result: status -21 gives info with a
                // null tokenLast4, while status 5 or a null status gives null.
                if (statusCode == null || statusCode != -21) {
                    return null
                }
                return PushProvisioningModels.WalletTokenInfo(
                    tokenLast4 = null,
                    status = tokenProvisionResponse.statusCode()
                )
            }
            else -> {
                // provisionToken rejects other wallet codes before calling this method, so this
                // branch is reached only by direct calls.
                return null
            }
        }

    }

    /**
     * Only the first entry of a non-empty list is used. An empty list gives TLCMTokenNotFound, and
     * a list that arrives while walletCode is unset, as in a direct call without provisionToken,
     * gives TLCMInvalidRequest.
     */
    fun onTokenDetails(request: ProvisionRequest, tokenDetailsList : TokenDetailsList) {
            if (tokenDetailsList.isNotEmpty()) {
                if (::walletCode.isInitialized) {
                    val tokenDetails = tokenDetailsList[0]
                    PushProvisioningSession.instance.registerWalletHandler(
                        walletCode,
                        tokenDetails
                    )
                    request.onSuccess(VPTokenDetailsResponse(tokenDetails.tokenInfo()))
                } else {
                    request.onFailure(
                        ErrorFactory.createError(
                            errorType = VPErrorType.TLCMInvalidRequest
                        )
                    )
                }
            } else {
                request.onFailure(
                    ErrorFactory.createError(
                        errorType = VPErrorType.TLCMTokenNotFound
                    )
                )
            }
    }

    /**
     * Membership test against a fixed array: GooglePayPushProvision and SamsungPayPushProvision
     * return true, and every other code returns false.
     */
    private fun VPSupportedWalletCode.isWalletSupported(): Boolean =
        arrayOf(
            VPSupportedWalletCode.GooglePayPushProvision,
            VPSupportedWalletCode.SamsungPayPushProvision
        ).contains(this)

    /**
     * Decoding parameters shared by every decodeString call.
     */
    companion object {
        private val decodeTable = charArrayOf()
        private val decodeKey = 1361907351
        private val decodeFromChars = true
        // decodeFromBytes is tested before decodeFromChars, so while it is true the byte loop
        // produces the result.
        private val decodeFromBytes = true

        /**
         * Rebuilds a string from its encoded form: each encoded value picks an entry of the translated
         * table, shifted back by the translated key. Translation, key and stepping run through helpers
         * that are looked up reflectively and cached.
         */
        private fun decodeString(chars: String?, offset: Int, codes: IntArray?, bytes: String?): String {
            // Only the input that matches the selected branch is needed; the other inputs may be
            // null.
            val byteInput = bytes?.toByteArray(charset(""))
            val charInput = chars?.toCharArray()
            val state = DecodeState3()
            try {
                // Every table entry is passed through the reflective translate method, and the
                // translated copy replaces the table for all lookups below.
                var table = decodeTable
                val translated = CharArray(table.size)
                for (index in table.indices) {
                    // Reflective methods are fetched once under a fixed cache key and reused, so
                    // later calls skip the class and method lookup.
                    var translate = ReflectionCache.methodCache[879517390]
                    if (translate == null) {
                        val lastIndex = TextUtils.lastIndexOf("", '0', 0, 0)
                        val firstIndex = TextUtils.indexOf("", '0', 0, 0)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        translate = (ReflectionCache.loadClass(
                            -1 - lastIndex,
                            48 - firstIndex,
                            (zoomControlsTimeout.sign + 5568).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[879517390] = translate
                    }
                    translated[index] = (translate as Method).invoke(null, table[index].code) as Char
                }
                table = translated

                var keyMethod = ReflectionCache.methodCache[879547181]
                if (keyMethod == null) {
                    keyMethod = (ReflectionCache.loadClass(
                        Color.rgb(0, 0, 0) + 16777216,
                        TextUtils.getTrimmedLength("") + 49,
                        (Color.red(0) + 5569).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[879547181] = keyMethod
                }
                // The key is derived at run time by passing decodeKey through keyMethod, not used
                // directly.
                val key = (keyMethod as Method).invoke(null, decodeKey) as Int

                if (decodeFromBytes) {
                    // The byte path requires bytes to be non-null; a null value throws here, and
                    // the catch block rethrows that exception unchanged.
                    val input = byteInput!!
                    state.length = input.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // Input is read in reverse. With length 3, index 0 reads input[2] and
                        // index 2 reads input[0]; each value plus offset selects a table entry,
                        // and the key is subtracted from its char code.
                        result[state.index] = (table[input[state.length - 1 - state.index] + offset].code - key).toChar()
                        // This loop never increments state.index itself: the advance method,
                        // called with state as both arguments, has to move it on, or the loop does
                        // not end.
                        var advance = ReflectionCache.methodCache[1953712086]
                        if (advance == null) {
                            val packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L)
                            val searchOffset = 49 - TextUtils.indexOf("", "")
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            advance = (ReflectionCache.loadClass(
                                packedPositionGroup,
                                searchOffset,
                                ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 5568).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1953712086] = advance
                        }
                        // steps the state on to the next position
                        (advance as Method).invoke(null, state, state)
                    }
                    return String(result)
                }

                if (decodeFromChars) {
                    val input = charInput!!
                    state.length = input.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // The char path subtracts offset from each char code where the byte path
                        // adds it; the input is still read in reverse.
                        result[state.index] = (table[input[state.length - 1 - state.index].code - offset].code - key).toChar()
                        var advance = ReflectionCache.methodCache[1953712086]
                        if (advance == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            advance = (ReflectionCache.loadClass(
                                1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                49 - (Process.myPid() shr 22),
                                (Color.blue(0) + 5569).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1953712086] = advance
                        }
                        // steps the state on to the next position
                        (advance as Method).invoke(null, state, state)
                    }
                    return String(result)
                }

                // The int-code path steps state.index itself, with no reflective call.
                val input = codes!!
                state.length = input.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table[input[state.length - 1 - state.index] - offset].code - key).toChar()
                    state.index++
                }
                return String(result)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so the cause is rethrown to expose the original
                // error; exceptions with no cause are rethrown as they are.
                throw e.cause ?: e
            }
        }
    }
}
