/*
 * Runs a one-time-code step. It restores the card owner's names, birth date and chosen contact
 * from a saved Bundle, asks a generation service to send a code, checks the typed code against
 * ordered validators, and submits it to a validation service. Network calls run in viewModelScope
 * and report back through LiveData flags and one-shot events, while alerts, dismissal, completion
 * and verification are raised on the shared StepUpViewModel. restoreState must succeed before
 * requestCode or submitCode, because both requests read the lateinit contact. The companion holds
 * cipher state and helpers that build the strings used as analytics fields, Bundle keys and a
 * response header name.
 */
package com.pelvinex.mobileEnablement.visastepup.contacts

import android.app.Application
import android.os.Bundle
import android.view.inputmethod.EditorInfo

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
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
import com.pelvinex.mobileEnablement.visastepup.analytics.AnalyticsTracker
import com.pelvinex.mobileEnablement.visastepup.analytics.SingleLiveEvent
import com.pelvinex.mobileEnablement.visastepup.analytics.popup.ErrorPopup
import com.pelvinex.mobileEnablement.visastepup.crypto.CharCipherState
import com.pelvinex.mobileEnablement.visastepup.crypto.KeyedCipherState
import com.pelvinex.mobileEnablement.visastepup.crypto.LongCipherState
import com.pelvinex.mobileEnablement.visastepup.errors.ErrorMapper
import com.pelvinex.mobileEnablement.visastepup.impl.ActiveCallbackHolder
import com.pelvinex.mobileEnablement.visastepup.otp.OtpGenerationService
import com.pelvinex.mobileEnablement.visastepup.otp.OtpValidationService
import com.pelvinex.mobileEnablement.visastepup.validation.DigitLengthValidator
import com.pelvinex.mobileEnablement.visastepup.validation.FallbackValidator
import com.pelvinex.mobileEnablement.visastepup.validation.Validator
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getMessage
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode

import java.lang.reflect.Method

import kotlinx.coroutines.launch

/**
 * ViewModel for requesting, entering and submitting a one-time code sent to a card owner contact.
 */
class  OtpViewModel(
    val app: Application,
    private val callbacks: StepUpViewModel
) : AndroidViewModel(app) {

    /**
     * The name and birth-date fields are filled only by restoreState and may stay null. They are
     * passed as they are into both OTP requests.
     */
    private var lastName: String? = null
    private var firstName: String? = null
    /**
     * getContact throws UninitializedPropertyAccessException if this is read before setContact or
     * a successful restoreState, and both generateOtp and validateOtp read it.
     */
    private lateinit var contact: CardOwnerVerificationContact
    private var birthDate: String? = null

    /**
     * completionEvent fires after a code is sent. errorEvent holds the current validation message,
     * where null or blank means the code passes. clearEvent asks the view to wipe its field.
     */
    val completionEvent = SingleLiveEvent<Unit>()
    val errorEvent = SingleLiveEvent<String>()
    /**
     * Every read goes through codeInput.value.toString(), so an unset value is validated and sent
     * as the four-character text null.
     */
    val codeInput = MutableLiveData<String>()
    val clearEvent = SingleLiveEvent<Unit>()
    /**
     * verifying and requesting stop overlapping network calls. loading is derived from both by
     * updateLoading, and submitEnabled is derived from errorEvent and requesting.
     */
    val verifying = MutableLiveData<Boolean>()
    val requesting = MutableLiveData<Boolean>()
    val submitEnabled = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()

    /**
     * These are created on first use because the messages come from the locale-adjusted context.
     * Order matters: firstError stops at the first failing rule, so the FallbackValidator message
     * wins over the DigitLengthValidator message when both fail.
     */
    private val lazyRules: Lazy<List<Validator>> = lazy {
        listOf(
            FallbackValidator(LocaleUtils.localeContext(app).getString(R.string.vsu_enter_code_error)),
            DigitLengthValidator(true, 4, 16,
                LocaleUtils.localeContext(app).getString(R.string.vsu_otp_code_length_error))
        )
    }

    /**
     * Both services are built once per ViewModel from the same environment and HTTP configuration.
     */
    private val sdkConfig: VisaInAppConfigInterface = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()

    val generationService = OtpGenerationService(
        sdkConfig.getEnvironmentConfiguration(true), sdkConfig.getHttpConfiguration()
    )
    val validationService = OtpValidationService(
        sdkConfig.getEnvironmentConfiguration(true), sdkConfig.getHttpConfiguration()
    )

    fun setContact(contact: CardOwnerVerificationContact) { this.contact = contact }

    fun getContact(): CardOwnerVerificationContact = contact

    /**
     * Only the IME Done action triggers validation. Any other editor action is ignored.
     */
    fun onKeyPressed(actionId: Int) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateCode(false)
        }
    }

    private val validationRules: List<Validator> get() = lazyRules.value

    /**
     * The rules run only when setErrors is false. In that case the first message goes to
     * errorEvent and submitEnabled is recomputed. With true nothing happens.
     */
    fun validateCode(setErrors: Boolean) {
        if (!setErrors) {
            errorEvent.value = firstError(validationRules, codeInput.value.toString())
            updateSubmitState()
        }
    }

    /**
     * updateSubmitState reads errorEvent, so the error is cleared before the recompute. Submit
     * then becomes enabled unless a code request is in flight.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun clear() {
        codeInput.value = ""
        clearEvent.call()
        errorEvent.value = null
        updateSubmitState()
    }

    /**
     * Logs a screen event, then reads the contact, first name, last name and birth date from the
     * Bundle. If the Bundle is null or any value is missing, the shared dismiss event fires and
     * the fields keep their previous values.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        AnalyticsTracker.instance.logEvent(
            decodeIndexed(11, 0, '\u0000').intern(),
            decodeIndexed(11, 0, '\u0000').intern(),
            decodeIndexed(10, 11, '\uC077').intern(),
            decodeIndexed(10, 11, '\uC077').intern()
        )
        val savedContact = savedInstanceState?.getParcelable<CardOwnerVerificationContact>(decodeIndexed(23, 21, '\u0000').intern())
        val savedFirst = savedInstanceState?.getString(decodeSeeded("", 599).intern())
        val savedLast  = savedInstanceState?.getString(decodeIndexed(10, 44, '\uF174').intern())
        val savedBirth = savedInstanceState?.getString(decodeSeeded("", 29207).intern())
        if (savedContact == null || savedFirst == null || savedLast == null || savedBirth == null) {
            callbacks.getDismissEvent().call()
        } else {
            setContact(savedContact)
            firstName = savedFirst
            lastName  = savedLast
            birthDate = savedBirth
        }
        // This runs on both branches, so a restored screen starts with an empty code.
        codeInput.value = ""
    }

    /**
     * The tap is logged before the guard, so repeated taps are still logged. The request is
     * refused while either call is running.
     */
    fun requestCode() {
        logInteraction(decodeIndexed(4, 62, '\u0000').intern(), decodeSeeded("", 26839).intern())
        if (requesting.value == true || verifying.value == true) return
        // requesting is set before clear(), so the updateSubmitState inside clear() sees it and
        // disables submit.
        requesting.value = true
        updateLoading()
        clear()
        // The locale string is resolved from the locale-adjusted resources before the coroutine
        // starts.
        val locale = LocaleUtils.localeContext(app).getString(R.string.vsu_sdk_locale)
        viewModelScope.launch { generateOtp(locale) }
    }

    /**
     * The code is validated first, so errors show even while a code request is running. The later
     * guard also blocks while verifying, so a second tap during validation is logged but sends
     * nothing.
     */
    fun submitCode() {
        errorEvent.value = firstError(validationRules, codeInput.value.toString())
        if (!errorEvent.value.isNullOrBlank()) return
        if (requesting.value == true) return
        logInteraction(decodeSeeded("", 13337).intern(), decodeIndexed(8, 54, '\u4779').intern())
        if (requesting.value == true || verifying.value == true) return
        verifying.value = true
        updateLoading()
        viewModelScope.launch { validateOtp() }
    }

    /**
     * Applies each validation rule to [input] in order, returning the first non-blank error
     * message, or the last result when all rules pass.
     */
    private fun firstError(rules: List<Validator>, input: String): String? {
        // Example: with rules [A, B], if A returns null and B returns a length message, the result
        // is that message. If both return null, the result is null.
        var msg: String? = null
        for (rule in rules) {
            msg = rule.validate(input)
            if (!msg.isNullOrBlank()) break
        }
        return msg
    }

    /**
     * Runs on viewModelScope's main dispatcher, so LiveData values are set directly. On success it
     * clears requesting, fires completionEvent and logs the result. A 404 server error takes the
     * not-found path. Any other failure is mapped to an alert and recorded in analytics.
     */
    private suspend fun generateOtp(locale: String) {
        val request = OtpGenerationRequest(firstName, getContact().contactId, locale, lastName)
        val response = generationService.generateOtp(request)
        if (response is NetworkResult.Success) {
            requesting.value = false
            updateLoading()
            completionEvent.call()
            AnalyticsTracker.instance.logResult(
                decodeKeyed(GENERATION_STRING_KEY, "", 0).intern(),
                decodeKeyed(GENERATION_STRING_KEY, "", 0).intern()
            )
        }
        if (response is NetworkResult.Failure) {
            val ne = response.error
            // requesting is left set on this path. emitNotFoundError instead ends the flow through
            // the shared complete event.
            if (isNotFound(ne)) {
                emitNotFoundError()
            } else {
                val vsuError = toVsuError(ne)
                requesting.value = false
                updateLoading()
                postAlert(popupFor(vsuError), vsuError)
                val tracker = AnalyticsTracker.instance
                // The array carries the tracker, then action, label, error description, and the
                // status code twice: once through toString and once through string concatenation.
                // A null code becomes the text null in both.
                AnalyticsTracker.dispatch(
                    arrayOf<Any?>(
                        tracker,
                        decodeKeyed(GENERATION_STRING_KEY, "", 0).intern(),
                        decodeKeyed(GENERATION_STRING_KEY, "", 0).intern(),
                        vsuError.type.description,
                        getStatusCode(ne).toString(),
                        "" + getStatusCode(ne)
                    ), 730382883, -730382883, System.identityHashCode(tracker)
                )
            }
        }
    }

    /**
     * Sends the names, the typed code, the contact id and the birth date. The response is handled
     * on the main dispatcher like generateOtp.
     */
    private suspend fun validateOtp() {
        val request = OtpValidationRequest(firstName, codeInput.value.toString(), getContact().contactId, lastName, birthDate)
        val response = validationService.validateOtp(request)
        if (response is NetworkResult.Success) {
            val headers = response.headers
            verifying.value = false
            updateLoading()
            // The first value of the header becomes the token. If the header is absent, an empty
            // token is used so VSUResponse always receives a string.
            val token = if (headers.values(decodeKeyed(VALIDATION_STRING_KEY, "", 1).intern()).isNotEmpty()) {
                headers.values(decodeKeyed(VALIDATION_STRING_KEY, "", 1).intern())[0]
            } else {
                ""
            }
            // The active callback, if one is registered, receives the contact id and token before
            // the shared verified event fires.
            ActiveCallbackHolder.getCallback()?.onSuccess(VSUResponse(getContact().contactId, token))
            callbacks.getVerifiedEvent().call()
            AnalyticsTracker.instance.logResult(
                decodeKeyed(VALIDATION_STRING_KEY, "", 1).intern(),
                decodeKeyed(VALIDATION_STRING_KEY, "", 1).intern()
            )
        }
        if (response is NetworkResult.Failure) {
            val ne = response.error
            if (isNotFound(ne)) {
                // The 404 message is parsed as JSON. Gson yields null for an empty message, which
                // leaves reason null and leads to emitNotFoundError.
                val detail: APIErrorDetail? = Gson().fromJson(getMessage(ne), APIErrorDetail::class.java)
                val reason = detail?.reason
                // Only a 404 carrying the expected reason is shown as a regular API error
                if (reason == null || reason != decodeKeyed(VALIDATION_STRING_KEY, "", 1).intern()) {
                    emitNotFoundError()
                    return
                }
            }
            // This point is reached for every failure other than a 404, and for a 404 whose reason
            // matches. Both go through the normal mapping and alert.
            verifying.value = false
            updateLoading()
            val vsuError = toVsuError(ne)
            postAlert(popupFor(vsuError), vsuError)
            val tracker = AnalyticsTracker.instance
            val action = decodeKeyed(VALIDATION_STRING_KEY, "", 1).intern()
            val label = decodeKeyed(VALIDATION_STRING_KEY, "", 1).intern()
            val description = vsuError.type.description
            // If getStatusCode returns null, a fixed decoded string is sent as the fifth field
            // instead. The sixth field still concatenates the raw value.
            val statusCode: Any = getStatusCode(ne) ?: decodeKeyed(VALIDATION_STRING_KEY, "", 1).intern()
            AnalyticsTracker.dispatch(
                arrayOf<Any?>(tracker, action, label, description, statusCode.toString(), "" + getStatusCode(ne)),
                730382883, -730382883, System.identityHashCode(tracker)
            )
        }
    }

    /**
     * Assumes errorEvent already holds the latest message. Example: errorEvent null and requesting
     * false gives true; requesting true always gives false.
     */
    fun updateSubmitState() {
        submitEnabled.value = errorEvent.value.isNullOrBlank() && requesting.value != true
    }

    /**
     * Recomputes validity from the rules without touching errorEvent, so submit can update while
     * no error is shown.
     */
    fun refreshSubmitState() {
        val rules = validationRules
        val err = firstError(rules, codeInput.value.toString())
        submitEnabled.value = err.isNullOrBlank() && requesting.value != true
    }

    /**
     * True while either call runs. For example, verifying true with requesting still null gives
     * true.
     */
    private fun updateLoading() {
        loading.value = verifying.value == true || requesting.value == true
    }

    /**
     * Passes the mapper, the ApiError type and the network error to ErrorMapper.dispatch. The
     * result is cast to VSUError, so any other return type throws ClassCastException.
     */
    private fun toVsuError(ne: NetworkError): VSUError {
        val mapper = ErrorMapper.instance
        return ErrorMapper.dispatch(
            arrayOf<Any?>(mapper, VSUErrorType.ApiError, ne), 1486359357, -1486359357,
            System.identityHashCode(mapper)
        ) as VSUError
    }

    private fun popupFor(error: VSUError): ErrorPopup =
        ErrorMapper.errorFor(ErrorMapper.instance, error.type, false, 2, null)

    /**
     * postValue queues delivery to the main thread rather than setting the value immediately.
     */
    private fun postAlert(popup: ErrorPopup, error: VSUError) {
        callbacks.getAlertEvent().postValue(StepUpViewModel.UiEvent.Alert(popup, error))
    }

    /**
     * Only server errors with HTTP status 404 qualify. Other NetworkError kinds never do.
     */
    private fun isNotFound(ne: NetworkError): Boolean =
        ne is NetworkError.Server && ne.httpStatusCode == 404

    /**
     * Builds a 404 server error with empty headers and body so the mapper produces its not-found
     * error. It then posts the alert and sets the shared complete event.
     */
    private fun emitNotFoundError() {
        val vsuError = toVsuError(NetworkError.Server(404, Headers.of(), ""))
        postAlert(popupFor(vsuError), vsuError)
        callbacks.getCompleteEvent().value = Unit
    }

    /**
     * Fills in a fixed first and last field, so callers supply only the action and label.
     */
    private fun logInteraction(action: String, label: String) {
        AnalyticsTracker.instance.logEvent(
            decodeIndexed(3, 66, '\u0000').intern(),
            action,
            label,
            decodeIndexed(10, 11, '\uC077').intern()
        )
    }

    companion object {
        /**
         * decodeKeyed uses the validation key for validation-result strings and the generation key
         * for generation-result strings.
         */
        private const val VALIDATION_STRING_KEY = 4966935433975870915L
        private const val GENERATION_STRING_KEY = -2959467076213473470L

        /**
         * Shared state read by the decoders. It is set in init through initCipherTables, which can
         * be called again and restores the same values.
         */
        private var cipherTable: CharArray = charArrayOf()
        private var cipherKey = 0L
        private var cipherMask = 0L

        init {
            initCipherTables()
        }

        @JvmStatic
        fun initCipherTables() {
            cipherTable = charArrayOf()
            cipherKey = 2197625209779743581L
            cipherMask = -8389736181081559874L
        }

        /** Looks up a cipher step method, resolving and caching it on first use. */
        private fun cachedMethod(cacheKey: Int, vararg parameterTypes: Class<*>?): Method {
            // The cache is keyed by the integer id, so each step is resolved once and reused. A
            // missing entry triggers resolution again.
            val cache = ReflectionCache.cache
            var method = cache[cacheKey]
            if (method == null) {
                method = (ReflectionCache.resolveClass(44, '\u0000', 0) as Class<*>).getMethod("", *parameterTypes)
                cache[cacheKey] = method
            }
            return method as Method
        }

        /** Decodes [length] characters of the cipher table starting at [offset]. */
        private fun decodeIndexed(length: Int, offset: Int, key: Char): String {
            try {
                val state = LongCipherState()
                val values = LongArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    val encoded = cipherTable[offset + position]
                    val expanded = cachedMethod(-2018943212, Int::class.javaPrimitiveType)
                        .invoke(null, encoded.code) as Long
                    val longType = Long::class.javaPrimitiveType
                    values[position] = cachedMethod(1182054479, longType, longType, longType, Int::class.javaPrimitiveType)
                        .invoke(null, expanded, state.index.toLong(), cipherKey, key.code) as Long
                    cachedMethod(1001266518, Any::class.java, Any::class.java).invoke(null, state, state)
                }
                val decoded = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    decoded[position] = values[position].toInt().toChar()
                    cachedMethod(1001266518, Any::class.java, Any::class.java).invoke(null, state, state)
                }
                return String(decoded)
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so rethrowing the cause
                // surfaces the original exception to the caller.
                throw e.cause ?: e
            }
        }

        /** Decodes [encoded] with the cipher mask and the given [seed]. */
        private fun decodeSeeded(encoded: String, seed: Int): String {
            try {
                val chars = encoded.toCharArray()
                val state = KeyedCipherState()
                state.key = seed
                val length = chars.size
                val values = LongArray(length)
                state.index = 0
                while (state.index < chars.size) {
                    val position = state.index
                    val expanded = cachedMethod(2032543816, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        .invoke(null, chars[position].code, state, state) as Long
                    // The expanded value is XORed with cipherMask combined with a fixed constant
                    // before being narrowed to a char in the second loop.
                    values[position] = expanded xor (cipherMask xor 0xbd239d12e8899c22uL.toLong())
                    cachedMethod(-204100477, Any::class.java, Any::class.java).invoke(null, state, state)
                }
                val decoded = CharArray(length)
                state.index = 0
                while (state.index < chars.size) {
                    val position = state.index
                    decoded[position] = values[position].toInt().toChar()
                    cachedMethod(-204100477, Any::class.java, Any::class.java).invoke(null, state, state)
                }
                return String(decoded)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /** Decodes [encoded] with a per-flow [key]; the first four decoded characters are a header. */
        private fun decodeKeyed(key: Long, encoded: String, seed: Int): String {
            // prepare builds the working array from the key mixed with a constant, the input and
            // the seed. Each character from index 4 onward is XORed with header character position
            // % 4, then passed with its zero-based output position and the key to a reflected
            // step. For example, position 6 mixes with header index 2 and becomes output position
            // 2.
            try {
                val state = CharCipherState()
                val chars = CharCipherState.prepare(key xor 0xca9431f28e7c1062uL.toLong(), encoded.toCharArray(), seed)
                state.index = 4
                while (state.index < chars.size) {
                    val position = state.index
                    state.offset = position - 4
                    val mixed = (chars[position].code xor chars[position % 4].code).toLong()
                    val longType = Long::class.javaPrimitiveType
                    chars[position] = cachedMethod(212427230, longType, longType, longType)
                        .invoke(null, mixed, (position - 4).toLong(), key) as Char
                    cachedMethod(-269673648, Any::class.java, Any::class.java).invoke(null, state, state)
                }
                // The four header characters are dropped. An array shorter than four makes the
                // count negative and String throws.
                return String(chars, 4, chars.size - 4)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }
}
