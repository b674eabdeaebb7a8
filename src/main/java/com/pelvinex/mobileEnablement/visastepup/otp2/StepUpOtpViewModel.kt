/*
 * Drives a one-time-passcode step-up screen. It restores the card owner contact and three keys
 * from a Bundle, asks a generation service to send a code, and checks the typed code against local
 * rules. It then submits the code to a validation service and reports the outcome. Screen state
 * flows out through LiveData fields: errorLiveData serves as the generation-in-flight flag,
 * verifyingLiveData as the validation-in-flight flag, and loading is always recomputed as their
 * OR. Results and failures go to the parent StepUpViewModel's events and to StepUpAnalytics, and
 * onRetry must run with a complete Bundle first, because it alone assigns the three lateinit keys
 * that requestOtp and verifyOtp read.
 */
package com.pelvinex.mobileEnablement.visastepup.otp2

import android.app.Application
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.meplocale.util.LocaleUtils
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.APIErrorDetail
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpGenerationRequest
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpValidationRequest
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUResponse
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.controller.StepUpResultHolder
import com.pelvinex.mobileEnablement.visastepup.cipher.CharDecoder
import com.pelvinex.mobileEnablement.visastepup.cipher.DecodeState
import com.pelvinex.mobileEnablement.visastepup.cipher.IndexCounter
import com.pelvinex.mobileEnablement.visastepup.error.ErrorFactory
import com.pelvinex.mobileEnablement.visastepup.events.OnceLiveData
import com.pelvinex.mobileEnablement.visastepup.events.StepUpAnalytics
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogUseCase
import com.pelvinex.mobileEnablement.visastepup.otp.OtpGenerationService
import com.pelvinex.mobileEnablement.visastepup.otp.OtpValidationService
import com.pelvinex.mobileEnablement.visastepup.validation.DigitLengthValidator
import com.pelvinex.mobileEnablement.visastepup.validation.FallbackValidator
import com.pelvinex.mobileEnablement.visastepup.validation.Validator
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.message
import com.pelvinex.mobileFoundation.dataProvider.statusCode
import java.lang.reflect.Method
import kotlinx.coroutines.launch

/**
 * storeOwner receives every navigation and alert signal raised here: back when restored state is
 * incomplete, alert on API failure, completion after a successful validation and dismiss after the
 * default error.
 */
internal class StepUpOtpViewModel(
    private val application: Application,
    private val storeOwner: StepUpViewModel
) : AndroidViewModel(application) {
    /**
     * Assigned only in onRetry from the restored Bundle; reading any of the three keys before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contactKey: String
    private lateinit var mobileKey: String
    private lateinit var codeKey: String
    /**
     * Set through setCardOwnerContact, which onRetry calls; getCardOwnerContact throws
     * UninitializedPropertyAccessException until then.
     */
    private lateinit var cardOwner: CardOwnerVerificationContact

    /**
     * One-shot event fired after a generation request returns Success, so the view can react to a
     * code having been sent.
     */
    private val otpSentEvent = OnceLiveData<Unit>()
    /**
     * Raw text of the code field, set to an empty string by onRetry and resetState. A null value
     * is turned into the text "null" by the toString calls that read it.
     */
    private val otpInputLiveData = MutableLiveData<String>()
    /**
     * Despite its name, this holds the result of findOtpCode, that is, a validation message or
     * null, not the code itself; null or blank means the input passed every rule.
     */
    private val otpCodeLiveData = OnceLiveData<String>()
    /**
     * Fired by resetState so the view can clear its input widgets.
     */
    private val clearEvent = OnceLiveData<Unit>()
    /**
     * True from the start of a validation request until its response resets it; requestOtp and
     * verifyOtp both refuse to start while it is true.
     */
    private val verifyingLiveData = MutableLiveData<Boolean>()
    /**
     * Always written as verifyingLiveData OR errorLiveData, so it reads true while either request
     * is in flight.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Used as the generation-in-flight flag: requestOtp sets it true before sending and false when
     * a Success, SuccessEmpty or non-404 Failure returns. While it is true, submit stays disabled
     * and verifyOtp does nothing.
     */
    private val errorLiveData= MutableLiveData<Boolean>()
    /**
     * Whether submission is allowed: true only when the validation message is null or blank and
     * errorLiveData is not true.
     */
    private val submitLiveData = MutableLiveData<Boolean>()

    fun getErrorLiveData(): MutableLiveData<Boolean> = errorLiveData

    /**
     * Built lazily, so the localized messages are read on first use rather than at construction.
     * The fallback rule runs first, so its message wins when both rules would fail. The !! calls
     * throw NullPointerException if a message resolves to null. DigitLengthValidator receives
     * true, 4 and 16 as given.
     */
    private val validationRules: List<Validator> by lazy {
        listOf(
            FallbackValidator(messages().getString(R.string.vsu_enter_code_error)!!),
            DigitLengthValidator(true, 4, 16,
                messages().getString(R.string.vsu_otp_code_length_error)!!)
        )
    }

    /**
     * Single access point for the rule list used by verifyOtp, setLoading and refreshValidity.
     */
    private fun getRules(): List<Validator> {
        return validationRules
    }

    /**
     * Read once at construction from the SDK factory; both services below are built from its
     * environment configuration, requested with true, and its HTTP configuration.
     */
    private val environmentConfig: VisaInAppConfigInterface =
        VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface

    /**
     * Sends code-generation requests for requestOtp; built once per view model instance.
     */
    private val generationService: OtpGenerationService =
        OtpGenerationService(
            environmentConfig.getEnvironmentConfiguration(true),
            environmentConfig.httpConfiguration
        )

    /**
     * Sends code-validation requests for verifyOtp; it shares its configuration with the
     * generation service.
     */
    private val validationService: OtpValidationService =
        OtpValidationService(
            environmentConfig.getEnvironmentConfiguration(true),
            environmentConfig.httpConfiguration
        )

    /**
     * Localized context supplying the rule messages and the locale sent with generation requests;
     * it is resolved again on every call.
     */
    private fun messages() = LocaleUtils.localeContext(application)

    fun getHostApplication(): Application = application

    /**
     * Sends an analytics event, then reads the card owner contact and the code, contact and mobile
     * keys from data under key names built at run time. All four values must be present. If data
     * is null, the contact is missing or any key is null, nothing is assigned and the parent's
     * back event fires instead. The input field is cleared in every case.
     */
    fun onRetry(data: Bundle?) {
        StepUpAnalytics.instance.sendAnalyticEvents(
            decodeTable(
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 11,
                TextUtils.indexOf("", ""),
                TextUtils.indexOf("", "", 0).toChar()
            ).intern(),
            decodeTable(
                11 - View.MeasureSpec.getSize(0),
                Color.blue(0),
                View.MeasureSpec.getMode(0).toChar()
            ).intern(),
            decodeTable(
                Color.red(0) + 10,
                compareToZero(TypedValue.complexToFloat(0)) + 11,
                (TextUtils.indexOf("", "", 0, 0) + 49271).toChar()
            ).intern(),
            decodeTable(
                10 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                11 - KeyEvent.normalizeMetaState(0),
                (TextUtils.getCapsMode("", 0, 0) + 49271).toChar()
            ).intern()
        )

        // A null Bundle or an absent key yields null here, which leads to the back branch below.
        val savedCardOwnerContact = data?.getParcelable<CardOwnerVerificationContact>(
            decodeTable(
                23 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                21 - TextUtils.getOffsetAfter("", 0),
                (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toChar()
            ).intern()
        )
        val savedCodeKey = data?.getString(
            decodeText("", 600 - Process.getElapsedCpuTime().compareTo(0L)).intern()
        )
        val savedContactKey = data?.getString(
            decodeTable(
                10 - View.MeasureSpec.getSize(0),
                43 - MotionEvent.axisFromString(""),
                (61813 - compareToZero(AudioTrack.getMaxVolume())).toChar()
            ).intern()
        )
        val savedMobileKey = data?.getString(
            decodeText("", 29207 - ExpandableListView.getPackedPositionType(0L)).intern()
        )
        // The four values are applied together or not at all, so a partial Bundle never leaves
        // some keys restored and others unset.
        savedCardOwnerContact?.let {
            if (savedCodeKey != null && savedContactKey != null && savedMobileKey != null) {
                setCardOwnerContact(it)
                codeKey = savedCodeKey
                contactKey = savedContactKey
                mobileKey = savedMobileKey
            } else {
                // The contact was found but a key is missing; the parent is asked to navigate back
                // rather than keep incomplete state.
                storeOwner.getBackEvent().call()
            }
        } ?: run {
            storeOwner.getBackEvent().call()
        }
        // Runs on both branches, so the input reads empty even after a back event.
        otpInputLiveData.value = ""
    }

    /**
     * Throws UninitializedPropertyAccessException if neither onRetry nor setCardOwnerContact has
     * stored a contact.
     */
    fun getCardOwnerContact(): CardOwnerVerificationContact = cardOwner

    //region livedata
    fun getOtpInputLiveData(): MutableLiveData<String> = otpInputLiveData
    /**
     * These getters hand out the live objects themselves, so observers and writers outside this
     * class share the same state.
     */
    fun getOtpCodeLiveData(): OnceLiveData<String> = otpCodeLiveData
    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData
    fun getSubmitLiveData(): MutableLiveData<Boolean> =  submitLiveData
    fun getVerifyingLiveData(): MutableLiveData<Boolean> = verifyingLiveData
    fun getClearEvent(): OnceLiveData<Unit> = clearEvent
    fun getOtpSentEvent(): OnceLiveData<Unit> = otpSentEvent
    fun getGenerationService(): OtpGenerationService = generationService
    fun getValidationService(): OtpValidationService = validationService
    //endregion

    //region otp operations
    fun requestOtp() {
        // Logged on every call, even when the guard below rejects the request.
        sendAnalytic(
            decodeTable(
                4 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                62 - KeyEvent.getDeadChar(0, 0),
                (Color.rgb(0, 0, 0) + 16777216).toChar()
            ).intern(),
            decodeText("", 26839 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).intern()
        )
        // Rejects the call while a generation or validation request is in flight, so repeated taps
        // start at most one generation at a time.
        if (getErrorLiveData().value != true && verifyingLiveData.value != true) {
            // The flag is marked first so the loading recompute on the next line yields true and
            // resetState leaves submit disabled.
            getErrorLiveData().value = true
            loadingLiveData.value = verifyingLiveData.value == true || getErrorLiveData().value == true
            // Clears the input, fires the clear event and nulls the message; updateSubmitState
            // then sets submit to false because errorLiveData is now true.
            resetState()
            // Read before the coroutine starts, so the request carries the locale resolved at call
            // time.
            val locale = messages().getString(R.string.vsu_sdk_locale)
            // viewModelScope runs on the main dispatcher, so the setValue calls in the result
            // branches run on the main thread; the job is cancelled when the view model is
            // cleared.
            viewModelScope.launch {
                // Reads codeKey, contactKey and the contact, so this throws if onRetry has not
                // restored them.
                val result = generationService.requestOtp(
                    OtpGenerationRequest(
                        codeKey,
                        getCardOwnerContact().contactId,
                        locale,
                        contactKey
                    )
                )
                when (result) {
                    is NetworkResult.Success -> {
                        // The flag is cleared before loading is recomputed, so loading drops to
                        // false unless a validation is running; after that the view and analytics
                        // are notified.
                        getErrorLiveData().value = false
                        loadingLiveData.value = verifyingLiveData.value == true || getErrorLiveData().value == true
                        otpSentEvent.call()
                        StepUpAnalytics.instance.sendAnalyticResult(
                            decodeGenerationText("", View.MeasureSpec.getSize(0)).intern(),
                            decodeGenerationText("", ViewConfiguration.getLongPressTimeout() shr 16).intern()
                        )
                    }

                    is NetworkResult.Failure -> {
                        val error = result.error
                        // A 404 server error goes to the default-error path instead. Every other
                        // failure is turned into an ApiError VSUError and shown as an alert.
                        if (!handleNetworkError(error)) {
                            // The dispatch result is cast to VSUError; any other return type
                            // throws ClassCastException here.
                            val networkError = ErrorFactory.dispatch(
                                arrayOf(ErrorFactory.instance, VSUErrorType.ApiError, error),
                                1486359357, -1486359357, System.identityHashCode(ErrorFactory.instance)
                            ) as VSUError
                            // Generation is no longer in flight, so loading is recomputed before
                            // the alert is posted.
                            getErrorLiveData().value = false
                            loadingLiveData.value = verifyingLiveData.value == true || getErrorLiveData().value == true
                            // postValue delivers the alert asynchronously on the main thread,
                            // unlike the setValue calls around it.
                            storeOwner.getAlertEvent().postValue(
                                StepUpViewModel.AlertEvents.AlertErrorType(
                                    ErrorFactory.alertFor(ErrorFactory.instance, networkError.type, false, 2, null),
                                    networkError
                                )
                            )
                            // The analytics payload carries two fixed strings built at run time,
                            // the error description, the status code as text, and the same code
                            // again through string concatenation.
                            StepUpAnalytics.dispatch(
                                arrayOf(
                                    StepUpAnalytics.instance,
                                    decodeGenerationText("", compareToZero(TypedValue.complexToFloat(0))).intern(),
                                    decodeGenerationText("", Process.getElapsedCpuTime().compareTo(0L) - 1).intern(),
                                    networkError.type.description,
                                    error.statusCode.toString(),
                                    "" + error.statusCode
                                ),
                                730382883, -730382883, System.identityHashCode(StepUpAnalytics.instance)
                            )
                        } else {
                            // Shows the alert for a synthetic 404 and fires the parent's dismiss
                            // event.
                            showDefaultError()
                        }
                    }
                    is NetworkResult.SuccessEmpty -> {
                        // An empty success only ends the in-flight state; no sent event or
                        // analytics follows.
                        getErrorLiveData().value = false
                        loadingLiveData.value = verifyingLiveData.value == true || getErrorLiveData().value == true
                    }
                }
            }
        }
    }

    /**
     * Recomputes the validation message from the current input and goes on only if it is null or
     * blank and no generation is running. The code is then sent as typed, together with the keys
     * and contact id, to the validation service. On success, the contact id and a response header
     * value go to the registered callback and completion fires. Failures become alerts and
     * analytics, and a 404 first passes through a check of the JSON reason.
     */
    fun verifyOtp() {
        otpCodeLiveData.value = findOtpCode(getRules(), otpInputLiveData.value.toString())
        // Example: if the first rule returns a non-blank message for the input, that message is
        // stored, this test fails and nothing is sent.
        if (otpCodeLiveData.value.isNullOrBlank() && getErrorLiveData().value != true) {
            sendAnalytic(
                decodeText("", (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 13337).intern(),
                decodeTable(
                    (KeyEvent.getMaxKeyCode() shr 16) + 8,
                    TextUtils.getCapsMode("", 0, 0) + 54,
                    (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 18296).toChar()
                ).intern()
            )
            // This inner guard adds the validation-in-flight check, so a double tap submits only
            // once.
            if (getErrorLiveData().value != true && verifyingLiveData.value != true) {
                // Set before launching, so a second call during the request is rejected by the
                // guard above.
                verifyingLiveData.value = true
                loadingLiveData.value = verifyingLiveData.value == true || getErrorLiveData().value == true

                viewModelScope.launch {
                    // Throws UninitializedPropertyAccessException if the keys or the contact were
                    // never restored.
                    val request = OtpValidationRequest(
                        codeKey,
                        otpInputLiveData.value.toString(),
                        getCardOwnerContact().contactId,
                        contactKey,
                        mobileKey
                    )
                    val result = validationService.validateOtp(request)
                    when(result){
                        is  NetworkResult.Success -> {
                            val responseHeaders = result.headers
                            // Validation is over, so loading drops unless a generation request is
                            // still in flight.
                            verifyingLiveData.value = false
                            loadingLiveData.value = verifyingLiveData.value == true || getErrorLiveData().value == true
                            // Takes the first value of the named response header, or an empty
                            // string when the check finds none, and passes it on in the
                            // VSUResponse.
                            val headers = if (responseHeaders.values(
                                    decodeValidationText("", 1 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern()
                                ).isNotEmpty()
                            ) {
                                responseHeaders.values(
                                    decodeValidationText("", -ImageFormat.getBitsPerPixel(0)).intern()
                                )[0]
                            } else {
                                ""
                            }

                            // With no callback registered the result is dropped, but the
                            // completion event and analytics still fire.
                            StepUpResultHolder.getCallback()?.onStepUpSuccess(VSUResponse(
                                getCardOwnerContact().contactId,
                                headers
                            ))
                            storeOwner.getCompletionEvent().call()
                            StepUpAnalytics.instance.sendAnalyticResult(
                                decodeValidationText("", -TextUtils.lastIndexOf("", '0', 0)).intern(),
                                decodeValidationText("", 1 - View.MeasureSpec.getMode(0)).intern()
                            )
                        }
                        is  NetworkResult.Failure -> {
                            val error = result.error
                            // Only a 404 server error reaches the body check; any other failure
                            // goes straight to the alert steps below.
                            if (handleNetworkError(error)) {
                                // The error message is parsed as JSON. Malformed text gives null
                                // instead of throwing, and a null detail makes the reason test
                                // below fail.
                                val detail = try {
                                    Gson().fromJson(error.message, APIErrorDetail::class.java) as APIErrorDetail?
                                } catch (e: JsonSyntaxException) {
                                    null
                                }
                                // A 404 carrying this specific reason is reported like any other API error
                                val isKnownReason = detail?.reason != null &&
                                    detail.reason == decodeValidationText("", View.MeasureSpec.getMode(0) + 1).intern()
                                // Exits the coroutine after the default error, so none of the
                                // steps below run for this case.
                                if (!isKnownReason) {
                                    showDefaultError()
                                    return@launch
                                }
                            }
                            // Reached by non-404 failures and by a 404 whose reason matched.
                            verifyingLiveData.value = false
                            loadingLiveData.value = verifyingLiveData.value == true || getErrorLiveData().value == true
                            // Same conversion as in requestOtp: an ApiError VSUError whose type
                            // selects the alert through alertFor.
                            val networkError = ErrorFactory.dispatch(
                                arrayOf(ErrorFactory.instance, VSUErrorType.ApiError, error),
                                1486359357, -1486359357, System.identityHashCode(ErrorFactory.instance)
                            ) as VSUError
                            showErrorEvent(
                                ErrorFactory.alertFor(ErrorFactory.instance, networkError.type, false, 2, null),
                                networkError
                            )
                            val eventName = decodeValidationText("", 1 - TextUtils.indexOf("", "", 0)).intern()
                            val eventType = decodeValidationText("", View.resolveSizeAndState(0, 0, 0) + 1).intern()
                            val description = networkError.type.description
                            // The code is nullable here. A null code is replaced by a string built
                            // at run time for the first status field, while the last field still
                            // concatenates the raw value and gives "null".
                            var statusCode: Any? = error.statusCode
                            if (statusCode == null) {
                                statusCode = decodeValidationText("", KeyEvent.getDeadChar(0, 0) + 1).intern()
                            }
                            StepUpAnalytics.dispatch(
                                arrayOf(
                                    StepUpAnalytics.instance,
                                    eventName,
                                    eventType,
                                    description,
                                    statusCode.toString(),
                                    "" + error.statusCode
                                ),
                                730382883, -730382883, System.identityHashCode(StepUpAnalytics.instance)
                            )
                        }
                        is NetworkResult.SuccessEmpty -> {}
                    }
                }
            }
        }
    }
    //endregion


    //region setter getter
    fun setCardOwnerContact(cardOwnerContact: CardOwnerVerificationContact) {
        // Plain setter; onRetry calls it during restoration, and it is the only other way to make
        // getCardOwnerContact usable.
        cardOwner = cardOwnerContact
    }

    /**
     * Only code 6 has an effect, which is to end the loading state; every other code is ignored.
     */
    fun onResultCode(code: Int) {
        when (code) {
            6 -> setLoading(false)
            else -> Unit
        }
    }

    /**
     * A true status does nothing. False re-validates the current input into otpCodeLiveData and
     * refreshes the submit flag.
     */
    fun setLoading(status: Boolean) {
        if (!status) {
            otpCodeLiveData.value = findOtpCode(getRules(), otpInputLiveData.value.toString())
            updateSubmitState()
        }
    }

    /**
     * Clears the input, signals the view and drops the stored message; requestOtp calls it before
     * each generation. The message is nulled before updateSubmitState reads it, so submit depends
     * only on errorLiveData at that point.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun resetState() {
        otpInputLiveData.value = ""
        clearEvent.call()
        otpCodeLiveData.value = null
        updateSubmitState()
    }
    //endregion


    //region validations
    private fun findOtpCode(rules: List<Validator>, code: String): String? {
        // Runs the rules in order and stops at the first non-blank message. If all rules pass, the
        // last rule's result is returned as is, null or blank, and an empty rule list returns
        // null. Example: when the fallback rule returns a message, the length rule is never run.
        var message: String? = null
        for (rule in rules) {
            message = rule.validate(code)
            if (!message.isNullOrBlank()) {
                break
            }
        }
        return message
    }

    fun refreshValidity() {
        val findOtpCode = findOtpCode(getRules(), otpInputLiveData.value.toString())
        // Unlike setLoading, this recomputes the message from the live input without storing it.
        // Submit is enabled when the message is null or blank and no generation is running.
        submitLiveData.value = findOtpCode.isNullOrBlank() && getErrorLiveData().value != true
    }

    fun updateSubmitState() {
        // Uses the stored message rather than re-running the rules. Example: a stored null message
        // with errorLiveData false gives true, while the same message during a generation gives
        // false.
        submitLiveData.value = otpCodeLiveData.value.isNullOrBlank() && getErrorLiveData().value != true
    }
    //endregion


    //region errors
    private fun showDefaultError() {
        // Builds an ApiError VSUError from a synthetic 404 server error with no headers and an
        // empty body, so the default alert is chosen by the same factory as real failures.
        val networkError = ErrorFactory.dispatch(
            arrayOf(ErrorFactory.instance, VSUErrorType.ApiError, NetworkError.Server(404, Headers.headersOf(), "")),
            1486359357, -1486359357, System.identityHashCode(ErrorFactory.instance)
        ) as VSUError
        showErrorEvent(
            ErrorFactory.alertFor(ErrorFactory.instance, networkError.type, false, 2, null),
            networkError
        )
        // Fires the parent's dismiss event after the alert has been posted.
        storeOwner.dismissEvent.setValue(Unit)
    }

    private fun showErrorEvent(errorEvent: AlertDialogUseCase, e: VSUError) {
        // Uses postValue, so it may be called from any thread; the parent wraps the alert use case
        // and the error into one AlertErrorType.
        storeOwner.getAlertEvent().postValue(StepUpViewModel.AlertEvents.AlertErrorType(errorEvent, e))
    }

    /**
     * True only for a server error with HTTP status 404; every other NetworkError kind or status
     * gives false.
     */
    private fun handleNetworkError(networkError: NetworkError) = when (networkError) {
        is NetworkError.Server -> networkError.httpStatusCode == 404
        else -> false
    }

    private fun sendAnalytic(type: String, message: String) {
        // Wraps the given type and message between two fixed strings built at run time and sends
        // all four as one analytics event.
        StepUpAnalytics.instance.sendAnalyticEvents(
            decodeTable(
                3 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                (ViewConfiguration.getJumpTapTimeout() shr 16) + 66,
                (TextUtils.indexOf("", '0') + 1).toChar()
            ).intern(),
            type,
            message,
            decodeTable(
                10 - TextUtils.getTrimmedLength(""),
                KeyEvent.getDeadChar(0, 0) + 11,
                (Color.green(0) + 49271).toChar()
            ).intern()
        )
    }
    //endregion

    companion object {
        /**
         * Source table for decodeTable; each output character reads the entry at offset plus its
         * position.
         */
        private val cipherTable = charArrayOf()
        /**
         * These constants are passed unchanged into the reflective steps: cipherKey in
         * decodeTable, cipherMask in decodeText, and the two seeds in their matching CharDecoder
         * helpers.
         */
        private const val cipherKey = 2197625209779743581L
        private const val cipherMask = -8389736181081559874L
        private const val VALIDATION_SEED = 4966935433975870915L
        private const val GENERATION_SEED = -2959467076213473470L

        /**
         * Sign of a float as -1, 0 or 1. Examples: 2.5f gives 1, 0f and -0f give 0, and NaN gives
         * -1 because both comparisons are false for it.
         */
        private fun compareToZero(value: Float): Int =
            if (value > 0f) 1 else if (value == 0f) 0 else -1

        // Builds a string from the cipher table through cached reflective helpers
        private fun decodeTable(length: Int, offset: Int, key: Char): String {
            // Method.invoke wraps failures in InvocationTargetException; the catch rethrows the
            // cause so callers see the original exception.
            try {
                // The counter is moved only by the cached reflective step, which receives it
                // twice; the loop ends only if that step increments counter.index.
                val counter = IndexCounter()
                val values = LongArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val position = counter.index
                    val symbol = cipherTable[offset + position]
                    // Each helper Method is looked up by a fixed key in the shared
                    // ReflectionCache.methods and stored there, so loadClass and getMethod run
                    // only on a cache miss.
                    val cache = ReflectionCache.methods
                    val toLong = cache[-2018943212] as Method? ?: (ReflectionCache.loadClass(
                        45 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                        (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toChar(),
                        View.MeasureSpec.getSize(0)
                    ) as Class<*>).getMethod("", Int::class.java).also { cache[-2018943212] = it }
                    val raw = toLong.invoke(null, symbol.code) as Long
                    val mix = cache[1182054479] as Method? ?: (ReflectionCache.loadClass(
                        44 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (SystemClock.elapsedRealtime().compareTo(0L) - 1).toChar(),
                        ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1
                    ) as Class<*>).getMethod("", Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        .also { cache[1182054479] = it }
                    // For each character, the mix step combines the looked-up value, the position,
                    // cipherKey and the key char's code into one Long.
                    values[position] = mix.invoke(null, raw, counter.index.toLong(), cipherKey, key.code) as Long
                    val advance = cache[1001266518] as Method? ?: (ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 44,
                        View.getDefaultSize(0, 0).toChar(),
                        TextUtils.indexOf("", "", 0)
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java).also { cache[1001266518] = it }
                    advance.invoke(null, counter, counter)
                }
                // The second pass narrows each Long to its low 16 bits through toInt and toChar.
                // Example: 0x10041L becomes char code 0x41.
                val chars = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val position = counter.index
                    chars[position] = values[position].toInt().toChar()
                    val cache = ReflectionCache.methods
                    val advance = cache[1001266518] as Method? ?: (ReflectionCache.loadClass(
                        44 - (KeyEvent.getMaxKeyCode() shr 16),
                        (TextUtils.indexOf("", '0') + 1).toChar(),
                        ViewConfiguration.getKeyRepeatTimeout() shr 16
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java).also { cache[1001266518] = it }
                    advance.invoke(null, counter, counter)
                }
                return String(chars)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a string from the given text and seed through cached reflective helpers
        private fun decodeText(text: String, seed: Int): String {
            // As in decodeTable, invoke failures are unwrapped to their cause before being
            // rethrown.
            try {
                val chars = text.toCharArray()
                // The state object goes to every reflective step, so the seed and the running
                // index travel together between calls.
                val state = DecodeState()
                state.seed = seed
                val length = chars.size
                val values = LongArray(length)
                state.index = 0
                while (state.index < chars.size) {
                    val position = state.index
                    val symbol = chars[position]
                    val cache = ReflectionCache.methods
                    val step = cache[2032543816] as Method? ?: (ReflectionCache.loadClass(
                        44 - Color.alpha(0),
                        (compareToZero(AudioTrack.getMaxVolume()) - 1).toChar(),
                        Process.myPid() shr 22
                    ) as Class<*>).getMethod("", Int::class.java, Any::class.java, Any::class.java)
                        .also { cache[2032543816] = it }
                    val value = step.invoke(null, symbol.code, state, state) as Long
                    // Each step result is XORed with a fixed mask derived from cipherMask before
                    // it is stored.
                    values[position] = value xor (cipherMask xor 0xbd239d12e8899c22uL.toLong())
                    val advance = cache[-204100477] as Method? ?: (ReflectionCache.loadClass(
                        44 - TextUtils.getCapsMode("", 0, 0),
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        View.MeasureSpec.makeMeasureSpec(0, 0)
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java).also { cache[-204100477] = it }
                    advance.invoke(null, state, state)
                }
                // Same narrowing pass as in decodeTable: each stored Long keeps only its low 16
                // bits as the output char.
                val result = CharArray(length)
                state.index = 0
                while (state.index < chars.size) {
                    val position = state.index
                    result[position] = values[position].toInt().toChar()
                    val cache = ReflectionCache.methods
                    val advance = cache[-204100477] as Method? ?: (ReflectionCache.loadClass(
                        Color.rgb(0, 0, 0) + 16777260,
                        compareToZero(AudioTrack.getMinVolume()).toChar(),
                        TextUtils.getOffsetAfter("", 0)
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java).also { cache[-204100477] = it }
                    advance.invoke(null, state, state)
                }
                return String(result)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a string used by the OTP validation flow
        private fun decodeValidationText(text: String, seed: Int): String {
            try {
                val chars = text.toCharArray()
                // CharDecoder.decode yields an array whose first four chars act as a repeating
                // key; the returned string starts after them.
                val decoder = CharDecoder()
                val decoded = CharDecoder.decode(VALIDATION_SEED xor 0xca9431f28e7c1062uL.toLong(), chars, seed)
                decoder.position = 4
                // Only positions from 4 on are rewritten, so the key chars at 0 to 3 stay intact
                // while later positions read them. Example: position 6 is XORed with the char at 6
                // % 4 = 2 and unmixed with index 2.
                while (decoder.position < decoded.size) {
                    val position = decoder.position
                    val index = position - 4
                    decoder.index = index
                    val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                    val cache = ReflectionCache.methods
                    val unmix = cache[212427230] as Method? ?: (ReflectionCache.loadClass(
                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 43,
                        TextUtils.getCapsMode("", 0, 0).toChar(),
                        KeyEvent.normalizeMetaState(0)
                    ) as Class<*>).getMethod("", Long::class.java, Long::class.java, Long::class.java)
                        .also { cache[212427230] = it }
                    // The unmix step must return a Char; any other boxed type throws
                    // ClassCastException on this cast.
                    decoded[position] = unmix.invoke(null, mixed, index.toLong(), VALIDATION_SEED) as Char
                    val advance = cache[-269673648] as Method? ?: (ReflectionCache.loadClass(
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 44,
                        ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                        View.resolveSizeAndState(0, 0, 0)
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java).also { cache[-269673648] = it }
                    advance.invoke(null, decoder, decoder)
                }
                // Needs at least four chars in decoded; fewer makes the count negative, and the
                // String constructor throws.
                return String(decoded, 4, decoded.size - 4)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a string used by the OTP generation flow
        private fun decodeGenerationText(text: String, seed: Int): String {
            // Mirrors decodeValidationText step for step and differs only in using
            // GENERATION_SEED.
            try {
                val chars = text.toCharArray()
                val decoder = CharDecoder()
                val decoded = CharDecoder.decode(GENERATION_SEED xor 0xca9431f28e7c1062uL.toLong(), chars, seed)
                decoder.position = 4
                while (decoder.position < decoded.size) {
                    val position = decoder.position
                    val index = position - 4
                    decoder.index = index
                    val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                    val cache = ReflectionCache.methods
                    val unmix = cache[212427230] as Method? ?: (ReflectionCache.loadClass(
                        44 - TextUtils.indexOf("", "", 0, 0),
                        View.combineMeasuredStates(0, 0).toChar(),
                        ViewConfiguration.getScrollBarSize() shr 8
                    ) as Class<*>).getMethod("", Long::class.java, Long::class.java, Long::class.java)
                        .also { cache[212427230] = it }
                    decoded[position] = unmix.invoke(null, mixed, index.toLong(), GENERATION_SEED) as Char
                    val advance = cache[-269673648] as Method? ?: (ReflectionCache.loadClass(
                        -16777172 - Color.rgb(0, 0, 0),
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        ViewConfiguration.getScrollBarFadeDuration() shr 16
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java).also { cache[-269673648] = it }
                    advance.invoke(null, decoder, decoder)
                }
                // Drops the four key chars, with the same minimum-length requirement as the
                // validation variant.
                return String(decoded, 4, decoded.size - 4)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }
}
