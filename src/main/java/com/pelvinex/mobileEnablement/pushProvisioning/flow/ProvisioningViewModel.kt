/*
 * Starts a card provisioning flow picked by the wallet category of the session token. The sync
 * path requests a web link and opens it in an external activity. The async path posts a provision
 * request, then polls a status endpoint every five seconds until it gets a terminal status or the
 * 60-second window that began in loadData runs out. Outcomes go to the listener from
 * ListenerHolder, followed by events.clearState(). Constant strings come from the companion's
 * decoders, which call helper methods by reflection. loadData must run first because it records
 * the start time that every timeout check measures from.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.flow

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.lifecycle.viewModelScope
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.api.EncryptPayloadService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ProvisionService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ProvisioningStatusService
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ListenerHolder
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.status.WalletCategoryProvider
import com.pelvinex.mobileEnablement.pushProvisioning.util.CipherState
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState4
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.Method

/**
 * clientId is sent as the first field of both the provision request and the web link request,
 * while referenceId is sent only as the third field of the web link request.
 */
internal class ProvisioningViewModel(
    application: Application,
    private val apiService: ProvisionService,
    private val repository: ProvisioningStatusService,
    private val dispatcher: CoroutineDispatcher,
    private val clientId: String,
    private val userId: String,
    private val sessionToken: String?,
    private val referenceId: String
) : BaseViewModel(application) {

    /**
     * Start time in milliseconds, set by loadData. While it is still 0, the elapsed time is the
     * whole epoch, so isWithinTimeout returns false.
     */
    private var time: Long = 0
    private val tag: String = ProvisioningViewModel::class.java.simpleName
    /**
     * A polled status equal to this value triggers another poll, as long as the time window is
     * still open.
     */
    private val status: String = decodeInts(intArrayOf(), 7).intern()
    /**
     * A polled status equal to this value ends the async flow through finishWithFailure.
     */
    private val finalStatus: String = decodeChars("", 8147).intern()
    private val label: String = decodeInts(intArrayOf(), 6).intern()
    /**
     * Wait of 5000 ms before each status fetch. This is a pause between polls, not a limit on the
     * whole flow.
     */
    private val timeOut = 5 * 1000L
    /**
     * The service is created on the first call to getWalletState, which happens only in the sync
     * flow.
     */
    private val walletStateLiveData = lazy {
        EncryptPayloadService()
    }

    companion object {
        /**
         * Each element is passed through helper 881096313 before decodeInts uses it as the key
         * schedule.
         */
        private val cipherKeys = intArrayOf()
        /**
         * XORed with a second constant in decodeChars to form the mask applied to every decoded
         * value.
         */
        private const val longKey = 7219501195676716280L

        /** Runs one of the helper methods resolved by id through [ByteTable], unwrapping reflective failures. */
        private fun invokeHidden(id: Int, parameterTypes: Array<Class<*>?>, vararg args: Any?): Any? {
            try {
                // The cache is keyed by helper id, so reflection looks up each id once and later
                // calls reuse the stored Method.
                val cache = ByteTable.methodCache
                var method = cache[id]
                if (method == null) {
                    method = (ByteTable.loadClass(0, 49, 5569.toChar()) as Class<*>).getMethod("", *parameterTypes)
                    cache[id] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Rethrows the cause so the caller sees the helper's own exception instead of the
                // reflective wrapper. Throwables without a cause are rethrown as they are.
                throw e.cause ?: e
            }
        }

        /** Decodes a string packed as int pairs with a 16-round block cipher over the key schedule. */
        private fun decodeInts(encoded: IntArray, length: Int): String {
            val state = CipherState()
            val block = CharArray(4)
            // Each int yields two 16-bit chars. The length argument later trims the array, so it
            // must not exceed twice the input size, or the String constructor throws.
            val decoded = CharArray(encoded.size * 2)
            val intType = Int::class.javaPrimitiveType
            // Only the size of this array is used, to size the schedule and the copy. The schedule
            // values come from source, which is built the same way.
            val transformedKeys = IntArray(cipherKeys.size) { index ->
                invokeHidden(881096313, arrayOf<Class<*>?>(intType), cipherKeys[index]) as Int
            }
            val schedule = IntArray(transformedKeys.size)
            val source = IntArray(cipherKeys.size) { index ->
                invokeHidden(881096313, arrayOf<Class<*>?>(intType), cipherKeys[index]) as Int
            }
            System.arraycopy(source, 0, schedule, 0, transformedKeys.size)
            state.index = 0
            // Nothing in this method changes state.index except the helper call at the end of the
            // loop. The writes at offset index*2 line up block by block only if that call moves
            // the index forward by two.
            while (state.index < encoded.size) {
                val position = state.index
                val first = encoded[position]
                val second = encoded[position + 1]
                // Splitting each int into high and low chars and joining them again gives back the
                // same bits. For example, 0x00010002 becomes chars 0x0001 and 0x0002, so left is
                // again 0x00010002.
                block[0] = (first shr 16).toChar()
                block[1] = first.toChar()
                block[2] = (second shr 16).toChar()
                block[3] = second.toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The schedule is permuted before and after every block, and it carries over from
                // block to block, so blocks must be processed in order.
                CipherState.permuteKeys(schedule)
                // Each round XORs left with a round key and scrambles it. The helper combines the
                // result with the state to form the new right half, and left takes the old right.
                for (round in 0 until 16) {
                    state.left = state.left xor schedule[round]
                    val scrambled = CipherState.scramble(state.left)
                    val mixed = invokeHidden(
                        2128299563,
                        arrayOf<Class<*>?>(Any::class.java, intType, Any::class.java, Any::class.java),
                        state, scrambled, state, state
                    ) as Int
                    state.left = state.right
                    state.right = mixed
                }
                // Undoes the last round's swap, then XORs in schedule[16] and schedule[17]. This
                // needs a schedule of at least 18 entries.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = left xor schedule[16]
                state.left = state.left xor schedule[17]
                // ushr shifts in zeros, and toChar keeps the low 16 bits, so each half maps to
                // exactly one char.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.permuteKeys(schedule)
                val offset = state.index * 2
                decoded[offset] = block[0]
                decoded[offset + 1] = block[1]
                decoded[offset + 2] = block[2]
                decoded[offset + 3] = block[3]
                invokeHidden(930918414, arrayOf<Class<*>?>(Any::class.java, Any::class.java), state, state)
            }
            return String(decoded, 0, length)
        }

        /** Decodes a string whose characters are mapped to longs and masked with [longKey]. */
        private fun decodeChars(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState4()
            state.key = key
            val values = LongArray(chars.size)
            state.index = 0
            // Like decodeInts, this loop depends on the helper call at its end to advance
            // state.index.
            while (state.index < chars.size) {
                val position = state.index
                // The helper turns each char code into a long using the key stored in the shared
                // state.
                val value = invokeHidden(
                    1822586608,
                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Any::class.java, Any::class.java),
                    chars[position].code, state, state
                ) as Long
                values[position] = value xor (longKey xor 0x2dd280b596c73544L)
                invokeHidden(-1493961766, arrayOf<Class<*>?>(Any::class.java, Any::class.java), state, state)
            }
            val decoded = CharArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                // Only the low 16 bits of each masked long survive the toInt().toChar() narrowing.
                decoded[position] = values[position].toInt().toChar()
                invokeHidden(-1493961766, arrayOf<Class<*>?>(Any::class.java, Any::class.java), state, state)
            }
            return String(decoded)
        }
    }

    private fun startAsyncFlow() {
        // Runs in viewModelScope on the injected dispatcher, so the whole poll chain is cancelled
        // when the view model is cleared.
        viewModelScope.launch(dispatcher) {
            awaitProvisioning()
        }
    }

    private fun handleFlowType(primary: PushProvisioningModels.WalletCategory) {

        // Any category other than the two flow values is reported as ProvisioningNotAllowed, and
        // no request is made.
        when (primary) {
            PushProvisioningModels.WalletCategory.WALLET_CATEGORY_SYNC_FLOW -> runSyncFlow()
            PushProvisioningModels.WalletCategory.WALLET_CATEGORY_ASYNC_FLOW -> startAsyncFlow()
            else ->  {
                ListenerHolder.getListener()
                    .get()
                    ?.onVCEHCardProvisionFailure(VPErrorType.ProvisioningNotAllowed, null)
            }
        }
    }

    private fun runSyncFlow() {
        // Uses a fresh Main scope that is not tied to viewModelScope, so the request is not
        // cancelled together with the view model. clientId is passed as the request's first field.
        CoroutineScope(Dispatchers.Main).launch {
            requestProvisionStatus(clientId)
        }
    }

    override fun loadData() {
        Logger.log(decodeChars("", 10453).intern())
        // busy and the start time are set before dispatch, because both flows read time through
        // isWithinTimeout.
        busy.value = true
        time = System.currentTimeMillis()
        val category = WalletCategoryProvider.getWalletCategory(sessionToken)
        handleFlowType(category)
    }

    /**
     * Reached when the polled status equals finalStatus. The listener is notified through
     * onVCEHCardProvisionSuccess() with no argument, while the sync path passes true. The message
     * argument does not appear in the body.
     */
    private fun finishWithFailure(message: String) {
        Logger.log(tag + "")
        busy.value = false
        ListenerHolder.getListener()
            .get()
            ?.let { listener ->
                listener.onVCEHCardProvisionSuccess()
            }
        events.clearState()
    }

    private fun isWithinTimeout(): Boolean {
        val diff = System.currentTimeMillis() - time
        // Integer division truncates to whole seconds. An elapsed time of 59999 ms gives 59 and
        // returns true, while 60000 ms gives 60 and returns false.
        return diff / 1000 < 60
    }

    private fun getWalletState(): EncryptPayloadService = walletStateLiveData.value

    private fun handleError(error: NetworkError? = null) {
        busy.value = false
        // Failures inside the window are reported as WalletProvisioningError, and later ones as
        // WalletProvisioningInconclusive. error is null for empty or unrecognized results.
        if (isWithinTimeout()) {
            ListenerHolder.getListener().get()
                ?.onVCEHCardProvisionFailure(VPErrorType.WalletProvisioningError, error)
        } else {
            ListenerHolder.getListener().get()
                ?.onVCEHCardProvisionFailure(VPErrorType.WalletProvisioningInconclusive, error)
        }
        events.clearState()
    }

    /**
     * Each call waits five seconds on IO, fetches once, and recurses for another poll, so the
     * 60-second window bounds the depth to about a dozen calls.
     */
    private suspend fun fetchProvisionStatus(provisionId: String) {
        val result = withContext(Dispatchers.IO) {
            delay(timeOut)
            repository.fetchStatus(provisionId)
        }

        when (result) {
            is NetworkResult.Success -> {
                val resultStatus = (result.result as PushProvisioningModels.ProvisioningOutput).status
                // A pending status seen after the window has closed falls through to handleError,
                // which then reports Inconclusive.
                if (resultStatus == status && isWithinTimeout()) {
                    fetchProvisionStatus(provisionId)
                } else if (resultStatus == finalStatus) {
                    finishWithFailure(provisionId)
                } else {
                    handleError()
                }
            }

            is NetworkResult.Failure -> {
                Logger.log(tag + ""); handleError(result.error)
            }

            is NetworkResult.SuccessEmpty -> {
                Logger.log(tag + ""); handleError()
            }

            else -> {}
        }
    }

    private suspend fun awaitProvisioning() {
        val request = PushProvisioningModels.ProvisionRequest(clientId, userId)
        val response = withContext(Dispatchers.IO) {
            apiService.provision(request)
        }

        when (response) {
            is NetworkResult.Success -> {
                val token = (response.result as PushProvisioningModels.ProvisioningOutput).provisionId
                // An empty or null provisionId is reported as ApiError with no network error, and
                // polling does not start.
                if (token.isNullOrEmpty()) {
                    ListenerHolder.getListener().get()?.onVCEHCardProvisionFailure(VPErrorType.ApiError, null)
                    events.clearState()
                } else {
                    fetchProvisionStatus(token)
                }
            }

            is NetworkResult.Failure -> {
                Logger.log(tag + "")
                handleError(response.error)
            }

            else -> {
                Logger.log(decodeInts(intArrayOf(), 51).intern())
                handleError()
            }
        }
    }

    /**
     * The parameter shadows the property of the same name, so the property is reached as
     * this.referenceId. The caller passes clientId here.
     */
    private suspend fun requestProvisionStatus(
        referenceId: String
    ) {
        val request = PushProvisioningModels.WebLinkRequest(
            referenceId,
            userId,
            this.referenceId,
            decodeChars("", 31307).intern()
        )
        val response = withContext(Dispatchers.IO) {
            getWalletState().requestStatus(request)
        }
        when (response) {
            is NetworkResult.Success -> {
                // busy is cleared before the URL is checked, so every Success branch ends with
                // busy false.
                busy.value = false
                val url = (response.result as PushProvisioningModels.WebLinkOutput).url
                // URLUtil.isNetworkUrl accepts only http and https URLs, so any other scheme is
                // reported as WalletProvisioningError.
                if (url.isNotEmpty() && URLUtil.isNetworkUrl(url)) {
                    val intent = Intent(decodeInts(intArrayOf(), 26).intern())
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Analytics and the success callback run only after startActivity returns. If
                    // no activity handles the intent, the result is reported as NoBrowserFound
                    // instead.
                    try {
                        intent.data = Uri.parse(url)
                        getApplication<Application>().startActivity(intent)
                        val eventName = decodeChars("", 59611).intern()
                        val eventDetail = decodeChars("", 13093).intern()
                        val information = ProvisioningStore.getCardInformation()
                        // The analytics brand is an empty string when there is no card information
                        // or no brand.
                        val brandName = information?.cardBrand?.name ?: ""
                        MepAnalyticsReporter.trackEvent(eventName, eventDetail, brandName)
                        ListenerHolder.getListener().get()?.onVCEHCardProvisionSuccess(true)
                        events.clearState()

                    } catch (exception: ActivityNotFoundException) {
                        System.out.print(exception.stackTrace)
                        ListenerHolder.getListener().get()
                            ?.onVCEHCardProvisionFailure(VPErrorType.NoBrowserFound, null)
                        events.clearState()
                    }
                } else {
                    ListenerHolder.getListener().get()
                        ?.onVCEHCardProvisionFailure(VPErrorType.WalletProvisioningError, null)
                    events.clearState()
                }
            }

            is NetworkResult.Failure -> {
                Logger.log(tag + "")
                // The mapped VPError only feeds the analytics fields. The listener still receives
                // ApiError together with the raw network error.
                val input: VPError = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(
                    VPErrorType.ApiError, response.error
                )
                val eventName = decodeChars("", 59611).intern()
                val eventDetail = decodeInts(intArrayOf(), 24).intern()
                val statusCode = getStatusCode(response.error)
                val information = ProvisioningStore.getCardInformation()
                val brandName = information?.cardBrand?.name ?: ""

                MepAnalyticsReporter.trackEventWithDetails(
                    eventName,
                    eventDetail,
                    input.type.description,
                    statusCode.toString(),
                    input.type.code,
                    brandName
                )
                ListenerHolder.getListener().get()?.onVCEHCardProvisionFailure(VPErrorType.ApiError, response.error)
                busy.value = false
                events.clearState()

            }
            else -> handleError()
        }
    }
}
