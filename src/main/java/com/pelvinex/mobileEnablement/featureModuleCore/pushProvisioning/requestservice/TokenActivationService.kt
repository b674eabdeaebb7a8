/*
 * Routes a pending-token activation request by wallet code: only the Google Pay push provisioning
 * code goes on, and every other code gets a VerificationNotAllowed failure posted to the listener
 * on the callback dispatcher. The Google Pay path reads stored card information, creates a card
 * session and fetches the token status. It launches SpinnerActivity only when that status asks for
 * identity verification; every other outcome reports an analytics event and then a failure to the
 * listener. The analytics texts and default error codes come from decode at run time, which calls
 * reflectively loaded ByteTable methods held in its methodCache.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.annotation.VisibleForTesting

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.failure.HandlerSpec
import com.pelvinex.mobileEnablement.pushProvisioning.listener.ProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper
import com.pelvinex.mobileEnablement.pushProvisioning.ui.SpinnerActivity
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCursor
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.Method

import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider

/**
 * Service responsible for activating a pending token by routing it through the appropriate
 * identity verification flow.
 *
 * This handler delegates the operation to the correct wallet-specific flow
 * based on the wallet provider.
 */
class TokenActivationService : HandlerSpec<ProvisioningListener, ProvisionSource> {

    /**
     * Initiates the pending token activation process.
     *
     * @param tokenArg The [ProvisionSource] wrapper containing the [ProvisioningListener]
     *                 and the wallet code of the request.
     */
    override suspend fun activatePendingToken(tokenArg: ProvisionSource) {
        // The wallet code is logged before branching, so both paths leave a trace.
        Logger.log("activatePendingToken : ${tokenArg.getRequest().getWalletCode()}")

        // Any wallet code other than Google Pay fails here without an analytics event, unlike the
        // failures reported through notifyVerificationError.
        if (tokenArg.getRequest().getWalletCode() == VPSupportedWalletCode.GooglePayPushProvision) {
            // The wallet code itself is passed as inComingCardInformation; its enum name later
            // becomes the card alias given to the verification screen.
            activateTokenInGooglePay(
                listener = tokenArg.getListener(),
                inComingCardInformation = tokenArg.getRequest().getWalletCode()
            )
        } else {
            // The failure is posted to the callback dispatcher instead of being called in the
            // current coroutine, matching how notifyVerificationError delivers its failures.
            CoroutineLauncher.runOn(DispatcherProvider.callbackDispatcher()) {
                // The same error type, VerificationNotAllowed, is built with a null second
                // argument, as in notifyVerificationError.
                val attr =
                        PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.VerificationNotAllowed, null)
                tokenArg.getListener().onFailure(attr)
            }
        }
    }

    /**
     * Handles the Google Pay-specific activation flow.
     *
     * @param listener the [ProvisioningListener] to notify on failure
     * @param inComingCardInformation the [VPSupportedWalletCode] identifying the Google Pay wallet
     */
    private suspend fun activateTokenInGooglePay(
        listener: ProvisioningListener,
        inComingCardInformation: VPSupportedWalletCode
    ) {
        // With no stored card information, the flow stops before any session is created, and
        // notifyVerificationError uses its default error code.
        val cardInformation = ProvisioningStore.getCardInformation()
            ?: run {
                notifyVerificationError(
                    listener = listener
                )
                // run is inline, so this return leaves activateTokenInGooglePay itself and not
                // just the lambda.
                return
            }

        // A null session ends the flow the same way, with the default error code.
        val tokenName = ProvisionStatusMapper.createCardSession()
            ?: run {
                notifyVerificationError(listener)
                return
            }

        // The pair holds the token status first and an optional reason string second; the reason
        // becomes the reported error code when no verification is started.
        val tokenStatusReasonPair = tokenName.fetchTokenStatus()
        Logger.log("activateTokenInGooglePay : tokenStatusReasonPair : ${tokenStatusReasonPair.first.name} : ${tokenStatusReasonPair.second}")

        val tokenStatus = tokenStatusReasonPair.first

        // Only this status leads to verification; any other status is reported as a failure.
        if (tokenStatus == VPTokenStatus.GoogleTokenStateNeedsIdentityVerification) {
            // Only cardAlias and isGooglePay are set, so the digital name and expiration date stay
            // null and the art URI stays empty; the listener is not called on this path.
            startCardVerification(
                cardInformation = cardInformation,
                cardAlias = inComingCardInformation.name,
                isGooglePay = true
            )
        } else {
            // When Google gave no reason, a fallback code is decoded at run time with arguments
            // that differ from those of the parameter default.
            notifyVerificationError(
                listener = listener,
                errorCodeFromGoogle = tokenStatusReasonPair.second ?: decode(
                    KeyEvent.getMaxKeyCode() shr 16,
                    (17062 - TextUtils.lastIndexOf("", '0')).toChar(),
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 9
                ).intern()
            )
        }
    }

    /**
     * Notifies the listener of a verification error, reporting an analytics failure event
     * and dispatching the error to the listener.
     *
     * @param listener the [ProvisioningListener] to notify
     * @param errorCodeFromGoogle the error code string from Google Pay, if available
     */
    private suspend fun notifyVerificationError(
        listener: ProvisioningListener,
        errorCodeFromGoogle: String = decode(
            Color.argb(0, 0, 0, 0),
            (17063 - TextUtils.getTrimmedLength("")).toChar(),
            10 - AudioTrack.getMaxVolume().compareTo(0.0f)
        ).intern()
    ) {
        // The errorCodeFromGoogle default is evaluated only when a caller omits it, so decode runs
        // on each such call. The error is built first so that its type's description and code can
        // feed the analytics event.
        val error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.VerificationNotAllowed, null)

        // Analytics are sent before the failure reaches the listener; action and label are decoded
        // again on every call, and cardName reads the store afresh, falling back to an empty
        // string when the card or its brand is absent.
        MepAnalyticsReporter.trackFullEvent(
            action = decode(
                55 - Process.getGidForName(""),
                ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                21 - KeyEvent.normalizeMetaState(0)
            ).intern(),
            label = decode(
                TextUtils.getOffsetAfter("", 0),
                (TextUtils.indexOf("", "", 0, 0) + 17063).toChar(),
                8 - ExpandableListView.getPackedPositionChild(0L)
            ).intern(),
            eventType = error.getType().getDescription(),
            errorCode = errorCodeFromGoogle,
            errorDetails = error.getType().getCode(),
            cardName = ProvisioningStore.getCardInformation()?.getCardBrand()?.name ?: ""
        )

        // The listener gets the same error object whose type was just reported.
        CoroutineLauncher.runOn(DispatcherProvider.callbackDispatcher()) {
            listener.onFailure(error)
        }
    }

    /**
     * Launches the [SpinnerActivity] to initiate the identity verification flow.
     *
     * @param cardInformation the card information to verify
     * @param cardAlias the alias or brand name for display in the verification UI
     * @param cardDigitalName the digital name of the card, if available
     * @param expirationDate the card expiration date, if available
     * @param cardArtUri the card art URI
     * @param isGooglePay `true` if this verification is for a Google Pay flow
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun startCardVerification(
        cardInformation: PushProvisioningModels.CardInformation,
        cardAlias: String? = null,
        cardDigitalName: String? = null,
        expirationDate: String? = null,
        cardArtUri: String = "",
        isGooglePay: Boolean = false
    ) {
        // Uses the application context from the SDK config interface; nothing is returned, and the
        // outcome of the screen is not passed to any listener here.
        SpinnerActivity.launch(
            VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().getApplicationContext(),
            cardInformation,
            cardAlias,
            cardDigitalName,
            expirationDate = expirationDate,
            cardArtUri = cardArtUri,
            isGooglePay = isGooglePay
        )
    }

    /**
     * Holds the decode inputs that all instances of the service share.
     */
    companion object {

        /**
         * Source characters for decode, read at offset plus the current position.
         */
        private val encodedChars = charArrayOf()

        /**
         * Passed unchanged as the third argument of the transform helper for every character.
         */
        private const val decodeKey = 3226091518755589407L

        /**
         * Decodes [length] characters of [encodedChars] starting at [offset] through
         * reflectively loaded helpers of [ByteTable].
         */
        private fun decode(offset: Int, key: Char, length: Int): String {
            // Any failure inside, including one thrown by a reflective call, is caught below and
            // rethrown as its underlying cause.
            try {
                // cursor.position is the loop counter for both passes and is moved only by the
                // reflective advance call, so the loops end only if that call moves it forward.
                val cursor = DecodeCursor()
                // The first pass stores one transformed Long for each output character.
                val values = LongArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    val index = cursor.position
                    val encoded = encodedChars[offset + index]
                    val cache = ByteTable.methodCache
                    // Each helper is looked up in methodCache under a fixed key and loaded through
                    // ByteTable.loadClass only on a miss, then cached, so later characters and
                    // later calls skip the reflective lookup.
                    var widen = cache[880917567]
                    if (widen == null) {
                        widen = (ByteTable.loadClass(
                            TextUtils.indexOf("", "", 0),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 49,
                            (Process.getGidForName("") + 5570).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        cache[880917567] = widen
                    }
                    // The first helper widens the encoded character's code to a Long.
                    val widened = (widen as Method).invoke(null, encoded.code) as Long
                    widened.toLong()

                    // The second helper takes three longs and an int, matching the invoke call
                    // below.
                    var transform = cache[-48818808]
                    if (transform == null) {
                        transform = (ByteTable.loadClass(
                            View.MeasureSpec.getMode(0),
                            49 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (5569 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[-48818808] = transform
                    }
                    // Transform receives the widened value, the current position, decodeKey and
                    // the code of key, so the same input character can yield different results at
                    // different positions.
                    values[index] = (transform as Method).invoke(
                        null,
                        widened,
                        cursor.position.toLong(),
                        decodeKey,
                        key.code
                    ) as Long

                    // Advance is invoked with the cursor as both arguments and is what moves
                    // position on.
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        advance = (ByteTable.loadClass(
                            ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                            50 - AudioTrack.getMaxVolume().compareTo(0.0f),
                            (5569 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }

                // The second pass narrows each Long to Int and then to Char, which keeps only the
                // low 16 bits.
                val chars = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    val index = cursor.position
                    chars[index] = values[index].toInt().toChar()
                    val cache = ByteTable.methodCache
                    // It uses the same cache key as the first pass, so the method loaded there is
                    // reused here when present.
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        advance = (ByteTable.loadClass(
                            ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                            View.resolveSizeAndState(0, 0, 0) + 49,
                            (Color.red(0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }
                // Callers intern the result, so equal decoded strings share one instance.
                return String(chars)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the helper in
                // InvocationTargetException; rethrowing the cause brings up the original
                // exception, and a throwable without a cause is rethrown as it is.
                throw e.cause ?: e
            }
        }
    }
}
