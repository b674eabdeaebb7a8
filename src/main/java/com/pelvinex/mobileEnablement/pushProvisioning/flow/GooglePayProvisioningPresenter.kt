/*
 * Pushes a card into the Google wallet. start either asks the navigator to activate a pending
 * token, or checks for an active wallet and creates one first when none exists. Once a wallet
 * exists, the card's encrypted payload goes to the encryption service along with the hardware and
 * wallet ids, and the returned Base64 token is decoded and handed to the navigator. Results of the
 * activities opened by the navigator return through onActivityResult under request codes 1000 to
 * 1003. Failures log analytics, then notify the listener held by ListenerHolder and fire the
 * finish event on the main thread.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.flow

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState5
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import com.pelvinex.mobileEnablement.pushProvisioning.api.GoogleEncryptPayloadService
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ListenerHolder
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.ui.ActivityNavigator
import com.pelvinex.mobileEnablement.pushProvisioning.w.SamsungPayGateway
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * eventType is sent unchanged in the encryption request. activatePendingToken chooses the path
 * taken by start and is forwarded to completeProvisioning as isTokenActive.
 */
class GooglePayProvisioningPresenter(
    application: Application,
    private val cardInformation: PushProvisioningModels.CardInformation,
    private val googlePayPushProvider: TokenProvisioner,
    private val googleEncryptPayloadService: GoogleEncryptPayloadService,
    private val defaultDispatcher: CoroutineDispatcher,
    private val pushProvisioningRepository: SamsungPayGateway,
    private val navigator: ActivityNavigator?,
    private var eventType: String = "",
    private var activatePendingToken: Boolean = false
) :
    BaseViewModel(application) {

    /**
     * Empty until requestTokenActivation stores the token reference id. The 1003 branch of
     * onActivityResult reopens the token only when this is non-empty.
     */
    private var token = ""

    override fun start() {
        Logger.log(
            decode(
                "", View.getDefaultSize(0, 0).toChar(), -1299810838 - TextUtils.indexOf("", "", 0), "",
                "",
            ).intern()
        )
        // The activation path does not set the loading state, unlike checkWalletAndProvision.
        if (activatePendingToken) {
            requestTokenActivation()
        } else {
            checkWalletAndProvision()
        }
    }

    /**
     * Suspends on defaultDispatcher. It reads the hardware id and the active wallet id just before
     * building the request, so a wallet created a moment earlier is picked up. Every listener call
     * and finish event inside is moved to Dispatchers.Main.
     */
    private suspend fun encryptAndProvision() {
        val encPayload = cardInformation.encPayload
        val stableHardwareId = googlePayPushProvider.getStableHardwareId()
        val activeWalletId = googlePayPushProvider.getActiveWalletId()
        val req =
            PushProvisioningModels.GoogleEncryptPayloadRequest(
                encPayload,
                stableHardwareId,
                activeWalletId,
                eventType
            )
        // Only Success continues provisioning. Failure reports an error. Any other result is only
        // logged.
        val response = googleEncryptPayloadService.encryptPayload(req)
        when (response) {
            is NetworkResult.Success -> {
                Logger.log("" + response.result)
                MepAnalyticsReporter.logSuccessEvent(
                    decode(
                        "", (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                        989125104 - (ViewConfiguration.getKeyRepeatDelay() shr 16), "",
                        "",
                    ).intern(),
                    decode(
                        "", (KeyEvent.keyCodeFromString("") + 43135).toChar(),
                        ViewConfiguration.getScrollDefaultDelay() shr 16, "",
                        "",
                    ).intern(),
                    ProvisioningStore.currentCardInformation()?.cardBrand?.name ?: ""
                )
                // If the service returns a token that is not valid Base64, the catch reports
                // UnknownErrorOccured, finishes, and returns before pushTokenize can run with bad
                // bytes.
                val tokenBytes: ByteArray
                try {
                    tokenBytes =
                        Base64.decode(response.result.token, Base64.DEFAULT)
                } catch (e: IllegalArgumentException) {
                    Logger.log("")
                    withContext(Dispatchers.Main) {
                        ListenerHolder.listenerRef().get()?.onFailure(VPErrorType.UnknownErrorOccured)
                        finishEvent().trigger()
                    }
                    return
                }
                // When navigator is null, nothing more happens on success: the listener gets no
                // callback and no finish event fires.
                navigator?.pushTokenize(
                    tokenBytes,
                    response.result.billingAddress,
                    cardInformation.last4digits,
                    cardInformation.cardBrand
                )
            }
            is NetworkResult.Failure -> {
                Logger.log("" + response.error)
                val errorMapper = PushProvisioningErrorMapper.INSTANCE
                // The mapper result is cast to VPError. Its type's description and code feed only
                // the analytics event below.
                val error =
                    PushProvisioningErrorMapper.mapNetworkError(
                        arrayOf<Any?>(errorMapper, VPErrorType.ApiError, response.error),
                        -226521191,
                        226521191,
                        System.identityHashCode(errorMapper)
                    ) as VPError
                MepAnalyticsReporter.logFailureEvent(
                    decode(
                        "", KeyEvent.getDeadChar(0, 0).toChar(), (Process.myTid() shr 22) + 989125104, "",
                        "",
                    ).intern(),
                    decode(
                        "", ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 43135).toChar(),
                        ExpandableListView.getPackedPositionGroup(0L), "",
                        "",
                    ).intern(),
                    error.type.description,
                    response.error.getStatusCode().toString(),
                    error.type.code,
                    ProvisioningStore.currentCardInformation()?.cardBrand?.name ?: ""
                )
                // The listener always receives the generic ApiError here, whatever type the mapper
                // produced.
                withContext(Dispatchers.Main) {
                    ListenerHolder.listenerRef().get()?.onFailure(VPErrorType.ApiError)
                    finishEvent().trigger()
                }
            }
            else -> {
                // This branch neither calls the listener nor triggers finish, so a loading state
                // set earlier stays as it was.
                val minVolume = AudioTrack.getMinVolume()
                Logger.log(
                    decode(
                        "", (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                        -1833013879 - Color.blue(0), "",
                        "",
                    ).intern()
                )
            }
        }
    }

    /**
     * Reached through request code 1001. RESULT_OK resumes with encryption. Any other result code,
     * cancel included, clears loading, reports GoogleWalletCreationFailed and finishes.
     */
    private fun onWalletCreated(
        resultCode: Int
    ) {
        if (resultCode == Activity.RESULT_OK) {
            CoroutineScope(defaultDispatcher).launch {
                encryptAndProvision()
            }
            return
        }
        loadingState().setValue(false)
        ListenerHolder.listenerRef().get()?.onFailure(VPErrorType.GoogleWalletCreationFailed)
        finishEvent().trigger()
    }


    /**
     * Loading is shown before the wallet lookup, because that lookup runs on Dispatchers.IO.
     * Encryption is then launched in a separate scope on defaultDispatcher.
     */
    private fun checkWalletAndProvision() {
        loadingState().setValue(true)
        CoroutineScope(Dispatchers.IO).launch {
            val activeWalletId = googlePayPushProvider.getActiveWalletId()
            // A null or empty wallet id both count as having no wallet.
            if (!activeWalletId.isNullOrEmpty()) {
                CoroutineScope(defaultDispatcher).launch {
                    encryptAndProvision()
                }
            } else {
                // No wallet yet: the creation result comes back with request code 1001
                navigator?.createWallet()
            }
        }
    }

    /**
     * The reference id is stored in token before activateToken is called, so the 1003 branch can
     * reopen the same token later.
     */
    private fun requestTokenActivation() {
        CoroutineScope(Dispatchers.IO).launch {
            token = googlePayPushProvider.getTokenReferenceId()
            navigator?.activateToken(cardInformation.last4digits, cardInformation.cardBrand, token)
        }
    }

    /**
     * Clears loading and forwards the raw result to the listener. Finish fires in every case
     * except RESULT_OK with isUserAuthenticated false, which leaves the flow open for a follow-up
     * activity. For example, code 1000 with RESULT_OK passes false, so nothing finishes. The later
     * 1002 result passes true, so finish fires whatever its result code is.
     */
    private fun completeProvisioning(
        resultCode: Int,
        data: Intent?,
        isUserAuthenticated: Boolean,
        isTokenActive: Boolean
    ) {
        loadingState().setValue(false)
        ListenerHolder.listenerRef().get()
            ?.onActivityResult(resultCode, data, isUserAuthenticated, isTokenActive)

        // A non-OK result always reaches the finish trigger, whatever the authentication flag is.
        if (resultCode == Activity.RESULT_OK) {
            if (!isUserAuthenticated) {
                return
            }
        }
        finishEvent().trigger()
    }

    /**
     * The caller's isUserAuthenticated is ignored, and super always receives false. Each branch
     * instead supplies its own flag, based on which activity produced the result.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        isUserAuthenticated: Boolean
    ) {
        super.onActivityResult(requestCode, resultCode, data, false)
        when (requestCode) {
            // completeProvisioning runs first. Then, if the result intent carries the expected
            // string extra, the token is opened with 1002, the code handled by the branch that
            // completes with isUserAuthenticated true.
            1000 -> {
                completeProvisioning(resultCode, data, false, activatePendingToken)
                data?.getStringExtra(
                    decode(
                        "", TextUtils.getOffsetBefore("", 0).toChar(), -342504953 - Color.green(0), "",
                        "",
                    ).intern()
                )?.let {
                    navigator?.openToken(it, cardInformation.cardBrand, 1002)
                }
            }
            // Result of the wallet creation started in checkWalletAndProvision.
            1001 -> {
                onWalletCreated(resultCode)
            }
            // Final step after openToken. Passing true here makes completeProvisioning trigger
            // finish.
            1002 -> {
                completeProvisioning(resultCode, data, true, activatePendingToken)
            }
            // Handled like 1000, except the token to open comes from the token field set in
            // requestTokenActivation rather than from the result intent.
            1003 -> {
                completeProvisioning(resultCode, data, false, activatePendingToken)
                if (token != "") navigator?.openToken(token, cardInformation.cardBrand, 1002)
            }

            else -> {
            }
        }
    }

    companion object {
        /**
         * These four constants are used only in the output XOR of decode. Each seed is XORed with
         * KEY_MASK there, and because all four are constant, their combined contribution is one
         * fixed value for every character.
         */
        private const val SEED_LONG = -6254652658846592012L
        private const val SEED_INT = 141624371
        private const val SEED_CHAR = '\u0433'
        private const val KEY_MASK = -0x46105F78F78EFBCDL

        // Rebuilds an obfuscated string; the helper methods it needs are looked up reflectively once and cached.
        private fun decode(
            keyText: String,
            keyXor: Char,
            tableShift: Int,
            tableText: String,
            dataText: String
        ): String {
            // Copies of the key and table are edited below, so every call starts from the text it
            // was given. A key of at least four characters is needed, because key is indexed by
            // state.index % 4.
            val data = dataText.toCharArray()
            val tableSource = tableText.toCharArray()
            val keySource = keyText.toCharArray()
            val state = DecodeState5()
            val key = CharArray(keySource.size)
            val table = CharArray(tableSource.size)
            System.arraycopy(keySource, 0, key, 0, keySource.size)
            System.arraycopy(tableSource, 0, table, 0, tableSource.size)
            // Only two positions are altered per call: the first key char is XORed with keyXor,
            // and the third table char is shifted by tableShift. Each call site passes its own
            // pair of values for these.
            key[0] = (key[0].code xor keyXor.code).toChar()
            table[2] = (table[2].code + tableShift).toChar()
            val output = CharArray(data.size)
            // state.index must be set before the loop, because the reflected methods read state as
            // well as this loop.
            state.index = 0
            while (state.index < data.size) {
                try {
                    // Each reflected Method is looked up once, stored in ByteTable.methodCache
                    // under a fixed int key, and reused on later characters and later calls.
                    val cache = ByteTable.methodCache
                    var firstIndexMethod = cache[-1662807287]
                    if (firstIndexMethod == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        firstIndexMethod = (ByteTable.loadClass(
                            KeyEvent.getDeadChar(0, 0),
                            49 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (5570 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-1662807287] = firstIndexMethod
                    }
                    val firstIndex = (firstIndexMethod as Method).invoke(null, state) as Int
                    var secondIndexMethod = cache[-2085509113]
                    if (secondIndexMethod == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        secondIndexMethod = (ByteTable.loadClass(
                            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1,
                            49 - TextUtils.getTrimmedLength(""),
                            (5569 - View.MeasureSpec.getSize(0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-2085509113] = secondIndexMethod
                    }
                    val secondIndex = (secondIndexMethod as Method).invoke(null, state) as Int
                    // Each character step computes two indices from state, feeds key and table
                    // values into the step method, and rewrites table[secondIndex] and
                    // key[secondIndex]. Later characters therefore depend on earlier ones, and the
                    // output must be produced in order.
                    val keyProduct = key[state.index % 4].code * 32718
                    val tableChar = table[firstIndex]
                    var stepMethod = cache[1814042405]
                    if (stepMethod == null) {
                        stepMethod = (ByteTable.loadClass(
                            View.MeasureSpec.getMode(0),
                            TextUtils.indexOf("", "") + 49,
                            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod(
                            "",
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[1814042405] = stepMethod
                    }
                    (stepMethod as Method).invoke(null, state, keyProduct, tableChar.code)
                    val mixProduct = key[secondIndex].code * 32718
                    val mixChar = table[firstIndex]
                    var mixMethod = cache[-151523722]
                    if (mixMethod == null) {
                        mixMethod = (ByteTable.loadClass(
                            View.getDefaultSize(0, 0),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 49,
                            (5569 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[-151523722] = mixMethod
                    }
                    table[secondIndex] = (mixMethod as Method).invoke(null, mixProduct, mixChar.code) as Char
                    val current = state.current
                    key[secondIndex] = current
                    val position = state.index
                    // state.current, the data char and the constant seed terms are XORed as Longs.
                    // toInt().toChar() then keeps only the low 16 bits as the output char at the
                    // same position.
                    output[position] = (current.code.toLong() xor data[position].code.toLong()
                        xor (SEED_LONG xor KEY_MASK)
                        xor (SEED_INT.toLong() xor KEY_MASK).toInt().toLong()
                        xor (SEED_CHAR.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    // Advancing state.index also moves the key slot chosen by index % 4 on the
                    // next pass.
                    state.index = position + 1
                } catch (e: Throwable) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException.
                    // Rethrowing its cause surfaces the original exception to the caller.
                    throw e.cause ?: e
                }
            }
            // The output has exactly as many chars as dataText.
            return String(output)
        }
    }
}
