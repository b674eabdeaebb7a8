/*
 * Runs the screen where the user picks a verification contact and receives a one-time passcode for
 * a step-up request. setTncInfo must run first, because it reads the VSURequest from a Bundle and
 * both network calls need that request. loadContacts fetches contacts through OtpContactsService,
 * or reuses the cached list, and turns them into row view states. onContactSelected then either
 * shows a confirmation message or asks OtpGenerationService for a code. Results reach the UI
 * through LiveData fields and the navigator's event streams, and loadingLiveData works as a busy
 * flag that blocks overlapping requests.
 */
package com.pelvinex.mobileEnablement.visastepup.contacts

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.meplocale.util.LocaleUtils
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.ContactsListViewState
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpGenerationRequest
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpMethodsRequest
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.visaInAppStepUp.TNCInfo
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.analytics.AnalyticsTracker
import com.pelvinex.mobileEnablement.visastepup.analytics.SingleLiveEvent
import com.pelvinex.mobileEnablement.visastepup.analytics.dialog.AlertDialogType
import com.pelvinex.mobileEnablement.visastepup.cipher.BlockCipherState
import com.pelvinex.mobileEnablement.visastepup.cipher.ByteCipherState
import com.pelvinex.mobileEnablement.visastepup.cipher.CipherIndex
import com.pelvinex.mobileEnablement.visastepup.contacts.StepUpViewModel.UiEvent
import com.pelvinex.mobileEnablement.visastepup.errors.ErrorMapper
import com.pelvinex.mobileEnablement.visastepup.otp.OtpGenerationService
import com.pelvinex.mobileEnablement.visastepup.otp.OtpContactsService
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.statusCode
import kotlinx.coroutines.launch
import java.lang.reflect.Method

/**
 * Holds all contact-picker state for one screen; navigator is the shared StepUpViewModel that
 * receives alert and selected-contact events and supplies unitState.
 */
class OtpContactsViewModel(application: Application, private val navigator: StepUpViewModel) : AndroidViewModel(application) {
    /**
     * Row view states built by buildContactStates, one per contact, in the same order as the
     * contact list.
     */
    private val contactStatesLiveData: MutableLiveData<List<ContactsListViewState>> = MutableLiveData()
    /**
     * Stays null until setTncInfo finds a request; onContactSelected reads its two URLs to choose
     * which message to show.
     */
    private var tncInfo: TNCInfo? = null
    /**
     * Cache of the last fetched contacts; loadContacts reuses it instead of calling the network
     * again unless refresh is requested.
     */
    private val contactsLiveData: MutableLiveData<List<CardOwnerVerificationContact>> = MutableLiveData()
    /**
     * One-shot message that shows the selected contact's value without the terms links.
     */
    private val contactValueState: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * One-shot message built from the string that carries links, used only when both terms URLs
     * are present.
     */
    private val linkValueState: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Busy flag, true while a contact or OTP request is in flight; it starts out null, which the
     * checks treat as not busy.
     */
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set only in the first branch of onContactSelected; sendOtpToSelected and the show*Message
     * helpers throw UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var selectedContact: CardOwnerVerificationContact
    /**
     * Set for contacts that skip the confirmation message; updateLinkValue sends the OTP to it.
     */
    private lateinit var pendingContact: CardOwnerVerificationContact
    private val visaInAppConfig = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()
    /**
     * Environment and HTTP settings are read once, when the view model is built, and both services
     * share them.
     */
    private val environmentConfig = visaInAppConfig.getEnvironmentConfiguration(true)
    private val httpConfig = visaInAppConfig.getHttpConfiguration()
    private val otpRepository = OtpGenerationService(environmentConfig, httpConfig)
    private val verificationRepository = OtpContactsService(environmentConfig, httpConfig)
    /**
     * Taken from the navigator at construction, so this view model and the navigator expose the
     * same event object.
     */
    private val unitState = navigator.getUnitState()
    /**
     * Must be set through setRequest or setTncInfo before getRequest is called, or the lateinit
     * read throws.
     */
    private lateinit var request: VSURequest

    fun getRequest(): VSURequest {
        return request
    }

    fun setRequest(value: VSURequest) {
        request = value
    }

    /**
     * Sets the busy flag, then posts the payload and event type from the current request and
     * handles the outcome on the coroutine.
     */
    private fun loadOtpMethods(context: Context) {
        loadingLiveData.setValue(true)
        // viewModelScope runs on the main dispatcher, so setValue on the LiveData fields inside
        // this coroutine is allowed.
        viewModelScope.launch {
            val request = OtpMethodsRequest(
                    getRequest().encPayload,
                    getRequest().eventType
            )
            // The busy flag is cleared in both branches, so a failed call does not leave the
            // screen locked.
            when (val result = verificationRepository.postOtpContacts(request)) {
                is NetworkResult.Success -> {
                    val statusCode = result.statusCode
                    val otpMethodsResponse = result.result
                    loadingLiveData.setValue(false)
                    // A successful response with no contacts is reported as an OTPContactsFailed
                    // alert rather than an empty list.
                    if (otpMethodsResponse.cardOwnerVerificationContacts.isEmpty()) {
                        val sdkError = ErrorMapper.createError(VSUErrorType.OTPContactsFailed)
                        navigator.alertEvent.postValue(UiEvent.AlertErrorType(ErrorMapper.getAlertDialogConfig(sdkError.type, true), sdkError))
                        AnalyticsTracker.trackEventWithKeys(decodeLoadText("", 4), decodeLoadText("", 13),
                                sdkError.type.description, statusCode.toString(), "" + statusCode)
                    } else {
                        val contacts = otpMethodsResponse.cardOwnerVerificationContacts
                        // The list is posted to the cache before the row states are built, so a
                        // later loadContacts call can rebuild the rows without a request.
                        contactsLiveData.postValue(contacts)
                        buildContactStates(contacts, context)
                        AnalyticsTracker.trackSimpleEvent(decodeLoadText("", 4), decodeLoadText("", 13))
                    }
                }
                is NetworkResult.Failure -> {
                    val error = result.error
                    loadingLiveData.setValue(false)
                    // Network failures are mapped to an ApiError and shown through the navigator's
                    // alert event, with the status code sent to analytics.
                    val sdkError = ErrorMapper.mapNetworkError(VSUErrorType.ApiError, error)
                    navigator.alertEvent.postValue(UiEvent.AlertErrorType(ErrorMapper.getAlertDialogConfig(sdkError.type, true), sdkError))
                    AnalyticsTracker.trackEventWithKeys(decodeLoadText("", 4), decodeLoadText("", 13),
                            sdkError.type.description, error.statusCode.toString(), "" + error.statusCode)
                }
            }
        }
    }

    /**
     * Builds one row state per contact, with label, message, divider visibility and masked text.
     * For three contacts the dividers come out VISIBLE, VISIBLE, GONE, and an empty list gives an
     * empty state list.
     */
    fun buildContactStates(contacts: List<CardOwnerVerificationContact>, context: Context) {
        val states = mutableListOf<ContactsListViewState>()
        // Only the last index changes this variable, so every earlier row keeps VISIBLE.
        var divider = View.VISIBLE
        contacts.forEachIndexed { index, contact ->
            // The last entry hides its divider
            if (index == contacts.size - 1) {
                divider = View.GONE
            }
            states.add(ContactsListViewState(
                    getContactLabel(contact, context),
                    getVerificationMessage(contact, context),
                    divider,
                    contact,
                    buildMaskedContactText(contact, context)
            ))
        }
        // setValue requires the main thread; both callers, loadContacts and the coroutine in
        // loadOtpMethods, run there.
        contactStatesLiveData.setValue(states)
    }

    fun getContactStates(): LiveData<List<ContactsListViewState>> {
        return contactStatesLiveData
    }

    fun getContactValue(): SingleLiveEvent<String> {
        return contactValueState
    }

    fun getLinkValue(): SingleLiveEvent<String> {
        return linkValueState
    }

    fun getContacts(): MutableLiveData<List<CardOwnerVerificationContact>> {
        return contactsLiveData
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * Reuses the cached contacts when there are any and otherwise fetches them. For example, with
     * two cached contacts and refresh false, only the rows are rebuilt and no request is made.
     */
    fun loadContacts(context: Context, refresh: Boolean = false) {
        if (refresh) {
            // Clearing the cache makes the check below fail, which forces a new fetch.
            contactsLiveData.setValue(emptyList())
        }
        if (!contactsLiveData.getValue().isNullOrEmpty()) {
            contactsLiveData.getValue()?.let { buildContactStates(it, context) }
            return
        }
        loadOtpMethods(context)
    }

    /**
     * Sends to the contact confirmed through onContactSelected's message branch; selectedContact
     * must already be set.
     */
    fun sendOtpToSelected(context: Context) {
        sendOtp(selectedContact, context)
    }

    /**
     * Requests an OTP for the contact unless another request is running. On success the contact
     * goes to the navigator, and on failure an alert is posted.
     */
    private fun sendOtp(contact: CardOwnerVerificationContact?, context: Context) {
        // Guards against double taps: a second call while busy is ignored instead of being queued.
        if (loadingLiveData.getValue() == true) {
            return
        }
        contact ?: return
        loadingLiveData.setValue(true)
        viewModelScope.launch {
            // Uses the signed nonce, not the payload that the contact lookup uses, together with
            // the locale string taken from the localized context.
            val request = OtpGenerationRequest(
                    getRequest().signedNonce,
                    contact.contactId,
                    LocaleUtils.localeContext(context).getString(R.string.vsu_sdk_locale),
                    getRequest().eventType
            )
            when (val result = otpRepository.generateOtp(request)) {
                is NetworkResult.Success -> {
                    result.statusCode
                    result.result
                    loadingLiveData.setValue(false)
                    // postValue hands the chosen contact to the navigator, which owns the next
                    // step of the flow.
                    navigator.selectedContactEvent.postValue(contact)
                    AnalyticsTracker.trackSimpleEvent(decodeSendText("", 4), decodeSendText("", 9))
                }
                is NetworkResult.Failure -> {
                    val error = result.error
                    val sdkError = ErrorMapper.mapNetworkError(VSUErrorType.ApiError, error)
                    loadingLiveData.setValue(false)
                    navigator.alertEvent.postValue(UiEvent.AlertErrorType(ErrorMapper.getAlertDialogConfig(sdkError.type), sdkError))
                    AnalyticsTracker.trackEventWithKeys(decodeSendText("", 4), decodeSendText("", 9),
                            sdkError.type.description, error.statusCode.toString(), "" + error.statusCode)
                }
            }
        }
    }

    /**
     * Fills the selected contact's value into the message that has links and logs the result; the
     * caller checks that both terms URLs exist.
     */
    private fun showContactLinkMessage(context: Context) {
        linkValueState.setValue(String.format(
                LocaleUtils.localeContext(context).getString(R.string.vsu_card_mup_alert_phone_number_dialog_message_with_link),
                selectedContact.contactValue))
        Logger.log("" + linkValueState.getValue())
    }

    /**
     * Same as showContactLinkMessage but uses the plain message; chosen when either terms URL is
     * missing or tncInfo is null.
     */
    private fun showContactValueMessage(context: Context) {
        contactValueState.setValue(String.format(
                LocaleUtils.localeContext(context).getString(R.string.vsu_card_mup_alert_phone_number_dialog_message),
                selectedContact.contactValue))
        Logger.log("" + contactValueState.getValue())
    }

    /**
     * Does nothing while busy. Contacts whose type matches the constant decoded here are stored
     * and only get a confirmation message, so the OTP waits for sendOtpToSelected. Every other
     * contact is sent a code at once through updateLinkValue.
     */
    fun onContactSelected(contact: CardOwnerVerificationContact, context: Context) {
        if (loadingLiveData.getValue() == true) {
            return
        }
        if (contact.contactType == decodeBlockText(intArrayOf(), 12)) {
            selectedContact = contact
            logEvent(decodeBlockText(intArrayOf(), 10))
            // TextUtils.isEmpty treats null as empty, so a null tncInfo or a missing URL leads to
            // the plain message.
            if (!TextUtils.isEmpty(tncInfo?.termsAndConditionsUrl)) {
                if (!TextUtils.isEmpty(tncInfo?.privacyPolicyUrl)) {
                    showContactLinkMessage(context)
                    return
                }
            }
            showContactValueMessage(context)
            return
        }
        // Stored as pendingContact rather than selectedContact, so a contact kept earlier for
        // confirmation is not replaced.
        pendingContact = contact
        logEvent(decodeShortText(1568597461, 0, -112, -1875759717, -20))
        updateLinkValue(context)
    }

    /**
     * Formats the localized send-to text with the contact's raw, unmasked value.
     */
    fun getVerificationMessage(contact: CardOwnerVerificationContact, context: Context): String {
        return String.format(LocaleUtils.localeContext(context).getString(R.string.vsu_card_send_verification_code_to), contact.contactValue)
    }

    /**
     * Picks the email label when the type equals the decoded constant; every other type gets the
     * text label.
     */
    fun getContactLabel(contact: CardOwnerVerificationContact, context: Context): String {
        return if (contact.contactType == decodeBlockText(intArrayOf(), 5)) {
            LocaleUtils.localeContext(context).getString(R.string.vsu_card_cbp_verify_email)
        } else LocaleUtils.localeContext(context).getString(R.string.vsu_card_cbp_verify_text)
    }

    /**
     * For contacts labelled as text, builds the label followed by the send-to message with a
     * separator between each pair of characters; other contacts get an empty string.
     */
    fun buildMaskedContactText(contact: CardOwnerVerificationContact, context: Context): String {
        if (getContactLabel(contact, context) == context.getString(R.string.vsu_card_cbp_verify_text)) {
            val masked = StringBuilder()
            val value = contact.contactValue
            // The separator goes after every character except the last, so a four-character value
            // gets three separators.
            for (index in value.indices) {
                masked.append(value[index])
                if (index != value.length - 1) {
                    masked.append(decodeBlockText(intArrayOf(1853075471, 960278401), 1))
                }
            }
            // The lazy delegate delays formatting until the return line reads it, and it is read
            // only once.
            val sendText by lazy {
                String.format(LocaleUtils.localeContext(context).getString(R.string.vsu_card_send_verification_code_to), masked)
            }
            return String.format(LocaleUtils.localeContext(context).getString(R.string.vsu_card_cbp_verify_text) + " " + sendText)
        }
        return ""
    }

    /**
     * Sends one analytics event whose category, label and value come from decoded constants and
     * whose action is the given argument.
     */
    private fun logEvent(action: String) {
        AnalyticsTracker.trackEvent(
                decodeShortText(1568597476, 0, 61, -1875759708, -20),
                decodeBlockText(intArrayOf(-1589333191, -1135166710), 4),
                action,
                decodeBlockText(intArrayOf(), 15))
    }

    /**
     * Sends the OTP to pendingContact, which must already be set by onContactSelected.
     */
    fun updateLinkValue(context: Context) {
        sendOtp(pendingContact, context)
    }

    /**
     * Records an analytics event, then reads the request stored in the Bundle under a decoded key.
     * A null Bundle or a missing entry posts a generic dismissible API error that carries the
     * config's correlation ID.
     */
    fun setTncInfo(bundleData: Bundle?) {
        AnalyticsTracker.trackEvent(
                decodeBlockText(intArrayOf(), 11),
                decodeBlockText(intArrayOf(), 11),
                decodeBlockText(intArrayOf(), 15),
                decodeBlockText(intArrayOf(), 15))
        if (bundleData != null) {
            val `object`: Any? = bundleData[decodeBlockText(intArrayOf(), 11)]
            if (`object` != null) {
                // The unchecked cast throws ClassCastException if the entry is not a VSURequest.
                setRequest(`object` as VSURequest)
                tncInfo = getRequest().tncInfo
                return
            }
        }
        navigator.alertEvent.postValue(UiEvent.AlertErrorType(AlertDialogType.GENERIC_API_ERROR_WITH_DISMISS,
                VSUError(VSUErrorType.ApiError, visaInAppConfig.correlationId, "")))
    }

    fun getVerificationRepository(): OtpContactsService {
        return verificationRepository
    }

    fun getOtpRepository(): OtpGenerationService {
        return otpRepository
    }

    /**
     * Returns the navigator's event object captured at construction.
     */
    fun getUnitState(): SingleLiveEvent<Unit> {
        return unitState
    }

    /**
     * Shared decoding routines and constant tables used to rebuild the strings that the instance
     * methods pass to analytics, label checks and Bundle lookups.
     */
    companion object {
        /**
         * Long masks that the decoders XOR with table entries and char constants before using
         * them.
         */
        private val STRING_KEY = 0x83301e8983c5e4dfuL.toLong()
        private val CHAR_KEY = 0xbf8ba3aa67b75f7buL.toLong()
        /**
         * Parameter-type lists for reflective lookups: the primitive int class and Object.
         */
        private val INT_TYPE: Class<*>? = Int::class.javaPrimitiveType
        private val ANY_TYPE: Class<*>? = Any::class.java

        /**
         * Read by decodeBlockText, which converts each entry through a reflected call and copies
         * the result into a per-call schedule.
         */
        private val keySchedule: IntArray? = intArrayOf()
        private val indexKey = -335006022
        private val lengthKey = -2084182836
        private val seedKey = 558169679
        /**
         * Tables read by decodeShortText, which uses encodedBytes when it is non-null and
         * encodedShorts otherwise.
         */
        private val encodedBytes: ByteArray? = byteArrayOf()
        private val encodedShorts: ShortArray? = null

        /**
         * Round constants for decodeLoadText and decodeSendText; each MIX value is XORed with
         * CHAR_KEY before it is added.
         */
        private const val LOAD_FIRST_MIX = '\u0a6e'
        private const val LOAD_FIRST_KEY = '\ubae2'
        private const val LOAD_SECOND_MIX = '\u3238'
        private const val LOAD_SECOND_KEY = '\u0d00'
        private const val SEND_FIRST_MIX = '\u703b'
        private const val SEND_FIRST_KEY = '\uf123'
        private const val SEND_SECOND_MIX = '\uf095'
        private const val SEND_SECOND_KEY = '\u24e4'

        // Looks up (and caches) a reflected helper method and invokes it, rethrowing the underlying cause
        private fun invokeCached(key: Int, parameterTypes: Array<Class<*>?>, vararg args: Any?): Any? {
            try {
                val cache = ReflectionCache.methodCache
                // A Method is looked up once per integer key and then served from the shared
                // ReflectionCache.
                var method = cache[key]
                if (method == null) {
                    method = (ReflectionCache.loadClass(44, '\u0000', 0) as Class<*>).getMethod("", *parameterTypes)
                    cache[key] = method
                }
                // Static call with a null receiver; Method.invoke wraps exceptions from the
                // target, which is why the catch rethrows the cause.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Decodes an obfuscated string literal used while loading the contacts
        private fun decodeLoadText(encoded: String, length: Int): String {
            // Decodes characters two at a time, running 16 rounds on each pair and writing the
            // pair back in place; only the first length characters are returned.
            val chars = encoded.toCharArray()
            val state = CipherIndex()
            val decoded = CharArray(chars.size)
            state.index = 0
            val pair = CharArray(2)
            // Reads index and index + 1 on each pass, so the input is expected to have an even
            // length.
            while (state.index < chars.size) {
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
                // The round sum starts at 58224 and drops by 40503 after each of the 16 rounds.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    val firstMix = (left.code + sum) xor
                            ((left.code shl 4) + (LOAD_FIRST_MIX.code.toLong() xor CHAR_KEY).toInt().toChar().code)
                    // Each half is rebuilt by a reflected helper from the other half, the mixed
                    // value, the shifted left value and a key constant, so the two halves feed
                    // each other in turn.
                    val first = invokeCached(1691169767, arrayOf(INT_TYPE, INT_TYPE, INT_TYPE, INT_TYPE),
                            right.code, firstMix, left.code ushr 5, LOAD_FIRST_KEY.code) as Char
                    pair[1] = first
                    val secondMix = (first.code + sum) xor
                            ((first.code shl 4) + (LOAD_SECOND_MIX.code.toLong() xor CHAR_KEY).toInt().toChar().code)
                    pair[0] = invokeCached(1691169767, arrayOf(INT_TYPE, INT_TYPE, INT_TYPE, INT_TYPE),
                            pair[0].code, secondMix, first.code ushr 5, LOAD_SECOND_KEY.code) as Char
                    sum -= 40503
                }
                decoded[state.index] = pair[0]
                decoded[state.index + 1] = pair[1]
                // Only this reflected call moves state.index, so the loop ends only if the call
                // advances it.
                invokeCached(1665986639, arrayOf(ANY_TYPE, ANY_TYPE), state, state)
            }
            return String(decoded, 0, length)
        }

        // Decodes an obfuscated string literal used while sending the OTP
        private fun decodeSendText(encoded: String, length: Int): String {
            // Works the same way as decodeLoadText, but the four round constants come from the
            // SEND set.
            val chars = encoded.toCharArray()
            val state = CipherIndex()
            val decoded = CharArray(chars.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < chars.size) {
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    val firstMix = (left.code + sum) xor
                            ((left.code shl 4) + (SEND_FIRST_MIX.code.toLong() xor CHAR_KEY).toInt().toChar().code)
                    val first = invokeCached(1691169767, arrayOf(INT_TYPE, INT_TYPE, INT_TYPE, INT_TYPE),
                            right.code, firstMix, left.code ushr 5, SEND_FIRST_KEY.code) as Char
                    pair[1] = first
                    val secondMix = (first.code + sum) xor
                            ((first.code shl 4) + (SEND_SECOND_MIX.code.toLong() xor CHAR_KEY).toInt().toChar().code)
                    pair[0] = invokeCached(1691169767, arrayOf(INT_TYPE, INT_TYPE, INT_TYPE, INT_TYPE),
                            pair[0].code, secondMix, first.code ushr 5, SEND_SECOND_KEY.code) as Char
                    sum -= 40503
                }
                decoded[state.index] = pair[0]
                decoded[state.index + 1] = pair[1]
                invokeCached(1665986639, arrayOf(ANY_TYPE, ANY_TYPE), state, state)
            }
            return String(decoded, 0, length)
        }

        // Decodes an obfuscated string literal stored in the byte or short tables
        private fun decodeShortText(seed: Int, xorKey: Byte, shift: Short, offset: Int, lengthSeed: Int): String {
            // Builds a string by walking a table backwards and adding each decoded difference to
            // the previous character. The length comes from a reflected call, or from the table
            // itself when that call returns -1.
            val state = ByteCipherState()
            val builder = StringBuilder()
            var count = invokeCached(921365250, arrayOf(INT_TYPE, INT_TYPE), lengthSeed, lengthKey) as Int
            // A -1 count means the real length is stored in the table at a position taken from
            // offset.
            val fromBytes = count == -1
            if (fromBytes) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val unpacked = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        unpacked[index] = invokeCached(-2017394080, arrayOf(INT_TYPE), bytes[index].toInt()) as Byte
                    }
                    bytes = unpacked
                }
                // The length is read from the byte table when it exists and from the short table
                // otherwise, each time XORed with STRING_KEY and adjusted by lengthKey.
                count = if (bytes != null) {
                    val index = invokeCached(921365250, arrayOf(INT_TYPE, INT_TYPE), offset, indexKey) as Int
                    ((encodedBytes!![index].toLong() xor STRING_KEY).toInt().toByte() +
                            (lengthKey.toLong() xor STRING_KEY).toInt()).toByte().toInt()
                } else {
                    ((encodedShorts!![offset + (indexKey.toLong() xor STRING_KEY).toInt()].toLong() xor STRING_KEY).toInt().toShort() +
                            (lengthKey.toLong() xor STRING_KEY).toInt()).toShort().toInt()
                }
            }
            // A zero or negative count skips decoding and returns an empty builder.
            if (count > 0) {
                // The walk starts near the end of this string's slice and moves toward offset; a
                // length taken from the table moves the start one entry further.
                state.position = offset + count - 2 + (indexKey.toLong() xor STRING_KEY).toInt() + (if (fromBytes) 1 else 0)
                // The reflected helper sets the first character in state, and that character is
                // appended here before the loop adds the rest.
                val appended = invokeCached(-1624016284, arrayOf(ANY_TYPE, INT_TYPE, INT_TYPE, ANY_TYPE),
                        state, seed, seedKey, builder) as StringBuilder
                appended.append(state.current)
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val unpacked = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        unpacked[index] = (bytes[index].toLong() xor STRING_KEY).toInt().toByte()
                    }
                    bytes = unpacked
                }
                val useBytes = bytes != null
                state.count = 1
                while (state.count < count) {
                    if (useBytes) {
                        // Each following character is the previous character plus the table value
                        // after the shift and the XOR, so a single wrong entry changes every
                        // character that comes after it.
                        val value = (encodedBytes!![state.position--].toLong() xor STRING_KEY).toInt().toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.position--].toLong() xor STRING_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count = state.count + 1
                }
            }
            return builder.toString()
        }

        // Decodes an obfuscated string literal packed into 32-bit blocks
        private fun decodeBlockText(encoded: IntArray, length: Int): String {
            // Decodes pairs of ints as 64-bit blocks, running a 16-round Feistel-style network
            // against the schedule built from keySchedule. Each int gives two characters, and the
            // first length characters are returned.
            val state = BlockCipherState()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)
            var keys = keySchedule
            if (keys != null) {
                val unpacked = IntArray(keys.size)
                for (index in keys.indices) {
                    unpacked[index] = invokeCached(-2017662199, arrayOf(INT_TYPE), keys[index]) as Int
                }
                keys = unpacked
            }
            // The schedule needs at least 18 entries, because entries 16 and 17 are read after the
            // rounds.
            val keyCount = keys!!.size
            val schedule = IntArray(keyCount)
            var source = keySchedule
            if (source != null) {
                val unpacked = IntArray(source.size)
                for (index in source.indices) {
                    unpacked[index] = invokeCached(-2017662199, arrayOf(INT_TYPE), source[index]) as Int
                }
                source = unpacked
            }
            // The working schedule is a converted copy, so reverseKey changes it without touching
            // keySchedule.
            System.arraycopy(source, 0, schedule, 0, keyCount)
            state.index = 0
            while (state.index < encoded.size) {
                val position = state.index
                // Each block reads encoded[position] and encoded[position + 1] and splits each int
                // into its high and low 16-bit halves.
                val high = encoded[position]
                block[0] = (high shr 16).toChar()
                block[1] = high.toChar()
                block[2] = (encoded[position + 1] shr 16).toChar()
                block[3] = encoded[position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseKey is applied to the schedule before each block's rounds and again after
                // them.
                BlockCipherState.reverseKey(schedule)
                // In each round left is XORed with the round key and passed through roundFunction,
                // a reflected helper combines the result, and the halves swap.
                for (round in 0 until 16) {
                    state.left = state.left xor schedule[round]
                    val mixed = BlockCipherState.roundFunction(state.left)
                    val next = invokeCached(458819226, arrayOf(ANY_TYPE, INT_TYPE, ANY_TYPE, ANY_TYPE),
                            state, mixed, state, state) as Int
                    state.left = state.right
                    state.right = next
                }
                val left = state.left
                val right = state.right
                // Undoes the last swap, then whitens both halves with the two final schedule
                // entries.
                state.left = right
                state.right = left
                val newRight = left xor schedule[16]
                state.right = newRight
                val newLeft = right xor schedule[17]
                state.left = newLeft
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                BlockCipherState.reverseKey(schedule)
                // Each block writes four characters starting at twice the block's index, which
                // fits the output buffer of twice the input size.
                val offset = state.index * 2
                decoded[offset] = block[0]
                decoded[offset + 1] = block[1]
                decoded[offset + 2] = block[2]
                decoded[offset + 3] = block[3]
                // Only this reflected call advances state.index, so the loop ends only if the call
                // moves it forward.
                invokeCached(884266366, arrayOf(ANY_TYPE, ANY_TYPE), state, state)
            }
            return String(decoded, 0, length)
        }
    }
}
