/*
 * Drives the contact-selection screen of a card step-up check: it reads a VSURequest from a
 * Bundle, fetches the cardholder's verification contacts with OtpContactsService, turns them into
 * ContactsListViewState rows, and asks OtpGenerationService to send a one-time code to the contact
 * the user picks. Contacts of one decoded type go through a confirmation dialog first
 * (selectedContact, then sendSelectedOtp), and the rest are requested at once (pendingContact,
 * then onContinue). loadingState blocks new taps and requests while a call is running, and results
 * go out through the shared StepUpViewModel streams. initFromBundle has to run before loadContacts
 * or any tap, because both read the lateinit request. Analytics names and contact-type constants
 * are rebuilt at run time by companion helpers that call reflected methods.
 */
package com.pelvinex.mobileEnablement.visastepup.otp2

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
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpMethodsResponse
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.visaInAppStepUp.TNCInfo
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import com.pelvinex.mobileEnablement.visastepup.ClassResolver
import com.pelvinex.mobileEnablement.visastepup.cipher.BlockCipher2
import com.pelvinex.mobileEnablement.visastepup.cipher.CharState
import com.pelvinex.mobileEnablement.visastepup.cipher.DecodeState2
import com.pelvinex.mobileEnablement.visastepup.errors.VSUErrorMapper
import com.pelvinex.mobileEnablement.visastepup.events.OnceLiveData
import com.pelvinex.mobileEnablement.visastepup.events.StepUpAnalytics
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogUseCase
import com.pelvinex.mobileEnablement.visastepup.otp.OtpContactsService
import com.pelvinex.mobileEnablement.visastepup.otp.OtpGenerationService
import com.pelvinex.mobileEnablement.visastepup.otp2.StepUpViewModel.AlertEvents.AlertErrorType
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import kotlinx.coroutines.launch
import java.lang.reflect.Method

/**
 * Takes the Application for AndroidViewModel and a StepUpViewModel shared with the other step-up
 * screens. Errors and the "code sent" result are posted to that shared model's screenEvent and
 * otpSentContact streams, not to LiveData owned here.
 */
internal class StepUpContactsViewModel(
    application: Application,
    private val events: StepUpViewModel,
) : AndroidViewModel(application) {
    /**
     * Raw contacts from the last successful fetch. loadContacts fetches again whenever this is
     * null or empty.
     */
    private val contactsLiveData = MutableLiveData<List<CardOwnerVerificationContact>>()
    /**
     * Rows built by setContacts. Each call replaces the whole list.
     */
    private val contactListLiveData = MutableLiveData<List<ContactsListViewState>>()
    val unitEvents = events.unitEvent()

    /**
     * True from the moment a fetch or code request starts until its result arrives.
     * onContactSelected and requestOtp return early while it is true, so double taps cannot start
     * a second call. It is written with value, so writes must happen on the main thread.
     */
    var loadingState = MutableLiveData<Boolean>()
        private set
    /**
     * One-shot dialog texts. The link variant is used when the request carries both a terms URL
     * and a privacy URL, and the plain variant otherwise.
     */
    val dialogMessage = OnceLiveData<String>()
    val dialogMessageWithLink = OnceLiveData<String>()

    /**
     * Copied from request in initFromBundle. While it is null, the link dialog is never chosen.
     */
    private var tncInfo: TNCInfo? = null
    /**
     * Set only by initFromBundle. Reading it earlier, or after initFromBundle finds no request,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var request: VSURequest

    /**
     * Set on the dialog path of onContactSelected and read by the dialog builders and by
     * sendSelectedOtp. pendingContact is set on the direct path and read by onContinue. Reading
     * either one before it is set throws.
     */
    private lateinit var selectedContact: CardOwnerVerificationContact
    private lateinit var pendingContact: CardOwnerVerificationContact

    /**
     * The environment and HTTP settings are read once, when the view model is built, and both
     * services share them for the life of the view model.
     */
    private val sdkConfig = VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface
    private val environment = sdkConfig.getEnvironmentConfiguration(true)
    private val httpConfig = sdkConfig.httpConfiguration
    val otpGenerator = OtpGenerationService(environment, httpConfig)
    val otpMethodsService = OtpContactsService(environment, httpConfig)

    /**
     * Exposes the backing MutableLiveData itself, so writes from outside change what loadContacts
     * treats as cached.
     */
    val contacts: MutableLiveData<List<CardOwnerVerificationContact>>
        get() = contactsLiveData

    val contactList: LiveData<List<ContactsListViewState>>
        get() = contactListLiveData

    /**
     * Builds the masked third line of a row, but only for contacts whose label equals the text
     * label from getContactLabel. For the other label it returns an empty string. The contact
     * value is copied character by character, with a decoded separator string placed between
     * neighbours. For example, a four-character value gets three separators and none after its
     * last character.
     */
    fun maskContactValue(contact: CardOwnerVerificationContact, context: Context): String {
        val contactLabel = getContactLabel(contact, context)
        val maskedContactValue = StringBuilder()

        if (contactLabel == context.getString(R.string.vsu_card_cbp_verify_text)) {
            val contactValue = contact.contactValue
            val contactValueLength = contactValue.length
            for (i in 0..<contactValueLength) {
                maskedContactValue.append(contact.contactValue[i])
                if (i != contactValueLength - 1) {
                    maskedContactValue.append(decodeBlocks(intArrayOf(1853075471, 960278401), 1).intern())
                }
            }

            // Evaluated only once, when it is read in the return statement below. The masked value
            // fills the template's single format slot.
            val sendCodeMessage by lazy {
                String.format(
                    LocaleUtils.localeContext(context).getString(R.string.vsu_card_send_verification_code_to),
                    maskedContactValue,
                )
            }

            // The result is the localized text label, a space, and then the send-code message with
            // the masked value.
            return String.format(
                "${LocaleUtils.localeContext(
                    context,
                ).getString(R.string.vsu_card_cbp_verify_text)} $sendCodeMessage",
            )
        }

        return ""
    }

    /**
     * Unlike maskContactValue, this puts the unmasked contact value into the localized template.
     * The locale comes from LocaleUtils, not from the passed context directly.
     */
    fun getSendCodeMessage(contact: CardOwnerVerificationContact, context: Context): String {
        val message = LocaleUtils.localeContext(context).getString(
            R.string.vsu_card_send_verification_code_to,
        )
        return String.format(message, contact.contactValue)
    }

    /**
     * Used on the direct path, after onContactSelected has stored pendingContact. It goes through
     * requestOtp, so it does nothing while a request is running.
     */
    fun onContinue(context: Context) {
        val contact = pendingContact
        requestOtp(contact, context)
    }

    /**
     * Must run after selectedContact is assigned, because the dialog text shows that contact's
     * value. Setting the OnceLiveData value requires the main thread.
     */
    private fun showOtpDialog(context: Context) {
        dialogMessage.value = String.format(
            LocaleUtils.localeContext(
                context,
            ).getString(R.string.vsu_card_mup_alert_phone_number_dialog_message),
            selectedContact.contactValue,
        )
        Logger.log("" + dialogMessage.value.toString())
    }

    /**
     * Same as showOtpDialog, but fills the template variant that carries links. It is chosen only
     * when both TNC URLs are non-empty.
     */
    private fun setDialogMessageWithLink(context: Context) {
        dialogMessageWithLink.value = String.format(
            LocaleUtils.localeContext(
                context,
            ).getString(R.string.vsu_card_mup_alert_phone_number_dialog_message_with_link),
            selectedContact.contactValue,
        )
        Logger.log("" + dialogMessageWithLink.value.toString())
    }

    /**
     * Sends one analytics event: three decoded constants, with the caller's string in the third
     * position.
     */
    private fun showNotice(string: String) {
        StepUpAnalytics.logEvent(
            decodeIndexed(1568597476, 0, 61, -1875759708, -20).intern(),
            decodeBlocks(intArrayOf(-1589333191, -1135166710), 4).intern(),
            string,
            decodeBlocks(intArrayOf(), 15).intern(),
        )
    }

    /**
     * Logs the screen-entry event, then reads the request stored under a decoded key. If the
     * extras are null or the key is missing, it posts a dismissable generic API error carrying the
     * SDK correlation id and returns, leaving request unset. A value of any other type makes the
     * cast below throw ClassCastException.
     */
    fun initFromBundle(extras: Bundle?) {
        StepUpAnalytics.logEvent(
            decodeBlocks(intArrayOf(), 11).intern(),
            decodeBlocks(intArrayOf(), 11).intern(),
            decodeBlocks(intArrayOf(), 15).intern(),
            decodeBlocks(intArrayOf(), 15).intern(),
        )

        val request: Any? = extras?.get(decodeBlocks(intArrayOf(), 11).intern())

        if (extras == null || request == null) {
            events.screenEvent().postValue(
                AlertErrorType(
                    AlertDialogUseCase.GENERIC_API_ERROR_WITH_DISMISS,
                    VSUError(
                        VSUErrorType.ApiError,
                        sdkConfig.correlationId,
                        "",
                    ),
                ),
            )
            return
        }

        this.request = request as VSURequest
        // tncInfo may still be null if the request carries none. That only turns off the link
        // dialog.
        this.tncInfo = this.request.tncInfo
    }

    /**
     * Ignored while loadingState is true. A contact whose type matches the decoded constant is
     * stored as selectedContact and gets a confirmation dialog, and the code is sent later through
     * sendSelectedOtp. Every other type is stored as pendingContact and requested at once. Each
     * path logs its own notice first.
     */
    fun onContactSelected(contact: CardOwnerVerificationContact, context: Context) {
        if (loadingState.value == true) return
        when (contact.contactType) {
            decodeBlocks(intArrayOf(), 12).intern() -> {
                selectedContact = contact
                showNotice(decodeBlocks(intArrayOf(), 10).intern())
                // TextUtils.isEmpty is true for both null and "", so a missing tncInfo or either
                // missing URL selects the plain dialog.
                val isTNCPPAvailable =
                    !TextUtils.isEmpty(tncInfo?.termsAndConditionsUrl) &&
                        !TextUtils.isEmpty(tncInfo?.privacyPolicyUrl)
                if (isTNCPPAvailable) {
                    setDialogMessageWithLink(context)
                } else {
                    showOtpDialog(context)
                }
            }
            else -> {
                pendingContact = contact
                showNotice(decodeIndexed(1568597461, 0, -112, -1875759717, -20).intern())
                onContinue(context)
            }
        }
    }

    /**
     * Does nothing while loading or when contact is null. loadingState is set to true before the
     * coroutine starts, so a second call made before the response arrives returns early. The
     * request carries the signed nonce, the contact id, the SDK locale string and the event type.
     * Success posts the contact to otpSentContact. Failure maps the network error to a VSUError
     * and posts an alert. SuccessEmpty only clears loading.
     */
    private fun requestOtp(contact: CardOwnerVerificationContact?, context: Context) {
        if (loadingState.value == true) return
        contact?.let {
            loadingState.value = true
            viewModelScope.launch {
                // request is read inside the coroutine, so it must already have been set by
                // initFromBundle.
                val otpGenerationRequest = OtpGenerationRequest(
                    request.signedNonce,
                    contact.contactId,
                    LocaleUtils.localeContext(context)
                        .getString(R.string.vsu_sdk_locale),
                    request.eventType,
                )

                when (val result = otpGenerator.requestOtp(otpGenerationRequest)) {
                    is NetworkResult.Success -> {
                        // Loading is cleared before the result is posted, so observers reacting to
                        // otpSentContact see the screen as idle.
                        loadingState.value = false
                        events.otpSentContact().postValue(contact)
                        StepUpAnalytics.logScreen(
                            decodeOtpString("", 4).intern(),
                            decodeOtpString("", 9).intern(),
                        )
                    }
                    is NetworkResult.Failure -> {
                        val networkError = result.error
                        // The error type is always ApiError here, whatever the network failure
                        // was. Only the mapped alert and the status code vary.
                        val error = VSUErrorMapper.createError(VSUErrorType.ApiError, networkError)
                        loadingState.value = false
                        // Unlike loadOtpMethods, getAlertType is called here without the second
                        // boolean argument.
                        events.screenEvent().postValue(AlertErrorType(VSUErrorMapper.getAlertType(error.type), error))
                        StepUpAnalytics.logError(
                            decodeOtpString("", 4).intern(),
                            decodeOtpString("", 9).intern(),
                            error.type.description,
                            networkError.getStatusCode().toString(),
                            "" + networkError.getStatusCode(),
                        )
                    }
                    is NetworkResult.SuccessEmpty -> loadingState.value = false
                }
            }
        }
    }

    /**
     * Called once the user confirms the dialog opened by onContactSelected. It sends the code to
     * the contact stored on that path.
     */
    fun sendSelectedOtp(context: Context) {
        val contact = selectedContact
        requestOtp(contact, context)
    }

    /**
     * Builds one row per contact. The indicator stays VISIBLE for every row except the last, which
     * gets GONE. For example, three contacts give VISIBLE, VISIBLE, GONE, and a single contact
     * gives GONE. An empty list publishes an empty row list. The rows are set synchronously, so
     * this must run on the main thread.
     */
    fun setContacts(contacts: List<CardOwnerVerificationContact>, context: Context) {
        var hideIndicator = View.VISIBLE
        val items: MutableList<ContactsListViewState> = ArrayList()
        for (j in contacts.indices) {
            if (j == contacts.size - 1) hideIndicator = View.GONE
            items.add(
                ContactsListViewState(
                    getContactLabel(contacts[j], context),
                    getSendCodeMessage(contacts[j], context),
                    hideIndicator,
                    contacts[j],
                    maskContactValue(contacts[j], context),
                ),
            )
        }
        contactListLiveData.value = items
    }

    /**
     * Sends the encrypted payload and event type to fetch the contacts. A successful reply with no
     * contacts is turned into an OTPContactsFailed error rather than an empty screen. Every error
     * path here passes true as the second argument of getAlertType.
     */
    private fun loadOtpMethods(context: Context) {
        loadingState.value = true
        viewModelScope.launch {
            val otpMethodsRequest = OtpMethodsRequest(request.encPayload, request.eventType)

            when (val result = otpMethodsService.fetchOtpContacts(otpMethodsRequest)) {
                is NetworkResult.Success -> {
                    val statusCode = result.statusCode
                    // Unchecked cast. A result of any other type throws ClassCastException inside
                    // the coroutine.
                    val response = result.result as OtpMethodsResponse
                    loadingState.value = false
                    if (response.cardOwnerVerificationContacts.isEmpty()) {
                        val error = VSUErrorMapper.createError(VSUErrorType.OTPContactsFailed)
                        events.screenEvent().postValue(AlertErrorType(VSUErrorMapper.getAlertType(error.type, true), error))
                        StepUpAnalytics.logError(
                            decodeMethodsString("", 4).intern(),
                            decodeMethodsString("", 13).intern(),
                            error.type.description,
                            statusCode.toString(),
                            "" + statusCode,
                        )
                    } else {
                        // postValue is applied later on the main thread, while setContacts updates
                        // the rows at once. As a result, contactList can change before contacts
                        // does.
                        contacts.postValue(response.cardOwnerVerificationContacts)
                        setContacts(response.cardOwnerVerificationContacts, context)
                        StepUpAnalytics.logScreen(
                            decodeMethodsString("", 4).intern(),
                            decodeMethodsString("", 13).intern(),
                        )
                    }
                }
                is NetworkResult.SuccessEmpty -> loadingState.value = false
                is NetworkResult.Failure -> {
                    val networkError = result.error
                    loadingState.value = false
                    val error = VSUErrorMapper.createError(VSUErrorType.ApiError, networkError)
                    events.screenEvent().postValue(AlertErrorType(VSUErrorMapper.getAlertType(error.type, true), error))
                    StepUpAnalytics.logError(
                        decodeMethodsString("", 4).intern(),
                        decodeMethodsString("", 13).intern(),
                        error.type.description,
                        networkError.getStatusCode().toString(),
                        "" + networkError.getStatusCode(),
                    )
                }
            }
        }
    }

    /**
     * With forceReload, the cache is cleared first, so a network fetch always follows. Otherwise,
     * cached contacts are turned back into rows with the given context, so labels follow the
     * current locale without a new request.
     */
    fun loadContacts(context: Context, forceReload: Boolean = false) {
        // Clear the existing list if we're forcing a reload
        if (forceReload) {
            contactsLiveData.value = emptyList()
        }

        // Fetch the contacts when none are loaded yet
        val existingContacts = contactsLiveData.value
        if (existingContacts == null || existingContacts.isEmpty()) {
            loadOtpMethods(context)
        } else {
            contactsLiveData.value?.let { setContacts(it, context) }
        }
    }

    /**
     * Any contact whose type equals the decoded constant gets the email label, and every other
     * type gets the text label. maskContactValue compares against the text-label string, so the
     * two must resolve through the same resources.
     */
    fun getContactLabel(
        contact: CardOwnerVerificationContact,
        context: Context,
    ): String = if (contact.contactType == decodeBlocks(intArrayOf(), 5).intern()) {
        LocaleUtils.localeContext(
            context,
        ).getString(R.string.vsu_card_cbp_verify_email)
    } else {
        LocaleUtils.localeContext(context).getString(R.string.vsu_card_cbp_verify_text)
    }

    /**
     * Keys and masks used by the decode helpers. They are combined with MASK or CHAR_MASK before
     * use, never used raw.
     */
    companion object {
        private const val MASK = -0x7CCFE1767C3A1B21L
        private const val CHAR_MASK = -0x40745C559848A085L
        private const val TABLE_OFFSET = -335006022
        private const val INDEX_SEED = -2084182836
        private const val APPEND_SEED = 558169679

        private const val METHODS_KEY_1 = '\u0a6e'
        private const val METHODS_KEY_2 = '\ubae2'
        private const val METHODS_KEY_3 = '\u3238'
        private const val METHODS_KEY_4 = '\u0d00'

        private const val OTP_KEY_1 = '\u703b'
        private const val OTP_KEY_2 = '\uf123'
        private const val OTP_KEY_3 = '\uf095'
        private const val OTP_KEY_4 = '\u24e4'

        /**
         * keyTable and byteTable are empty arrays and shortTable is null. decodeIndexed picks the
         * byte branch or the short branch depending on which table is non-null.
         */
        private val keyTable: IntArray? = intArrayOf()
        private val byteTable: ByteArray? = byteArrayOf()
        private val shortTable: ShortArray? = null

        // Looks up a decoding helper method, caching it under the given key
        private fun cachedMethod(key: Int, vararg parameterTypes: Class<*>): Method {
            val cache = ClassResolver.methodCache
            var method = cache[key]
            if (method == null) {
                method = (ClassResolver.loadClass(44, 0.toChar(), 0) as Class<*>).getMethod("", *parameterTypes)
                cache[key] = method
            }
            return method as Method
        }

        // Decodes a string stored as pairs of encrypted ints
        private fun decodeBlocks(encoded: IntArray, length: Int): String {
            try {
                val cipher = BlockCipher2()
                val block = CharArray(4)
                val output = CharArray(encoded.size * 2)
                var table = keyTable
                if (table != null) {
                    val converted = IntArray(table.size)
                    for (index in table.indices) {
                        converted[index] = cachedMethod(-2017662199, Int::class.java)
                            .invoke(null, table[index]) as Int
                    }
                    table = converted
                }
                val keys = IntArray(table!!.size)
                var source = keyTable
                if (source != null) {
                    val converted = IntArray(source.size)
                    for (index in source.indices) {
                        converted[index] = cachedMethod(-2017662199, Int::class.java)
                            .invoke(null, source[index]) as Int
                    }
                    source = converted
                }
                System.arraycopy(source!!, 0, keys, 0, keys.size)
                cipher.position = 0
                // The loop ends only because the reflected call at the bottom of each pass
                // advances cipher.position.
                while (cipher.position < encoded.size) {
                    val index = cipher.position
                    val first = encoded[index]
                    block[0] = (first shr 16).toChar()
                    block[1] = first.toChar()
                    block[2] = (encoded[index + 1] shr 16).toChar()
                    block[3] = encoded[index + 1].toChar()
                    cipher.left = (block[0].code shl 16) + block[1].code
                    cipher.right = (block[2].code shl 16) + block[3].code
                    BlockCipher2.reverseKeys(keys)
                    for (round in 0 until 16) {
                        cipher.left = keys[round] xor cipher.left
                        val mixed = BlockCipher2.mix(cipher.left)
                        val next = cachedMethod(
                            458819226,
                            Any::class.java,
                            Int::class.java,
                            Any::class.java,
                            Any::class.java,
                        ).invoke(null, cipher, mixed, cipher, cipher) as Int
                        cipher.left = cipher.right
                        cipher.right = next
                    }
                    val lastLeft = cipher.left
                    val lastRight = cipher.right
                    cipher.left = lastRight
                    cipher.right = lastLeft
                    val right = lastLeft xor keys[16]
                    cipher.right = right
                    val left = lastRight xor keys[17]
                    cipher.left = left
                    block[0] = (left ushr 16).toChar()
                    block[1] = left.toChar()
                    block[2] = (right ushr 16).toChar()
                    block[3] = right.toChar()
                    BlockCipher2.reverseKeys(keys)
                    val outputIndex = cipher.position
                    output[outputIndex * 2] = block[0]
                    output[outputIndex * 2 + 1] = block[1]
                    output[outputIndex * 2 + 2] = block[2]
                    output[outputIndex * 2 + 3] = block[3]
                    cachedMethod(884266366, Any::class.java, Any::class.java).invoke(null, cipher, cipher)
                }
                return String(output, 0, length)
            } catch (thrown: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException. Rethrowing the cause
                // surfaces the helper's own exception to the caller.
                throw thrown.cause ?: thrown
            }
        }

        // Decodes a string from the byte or short tables starting at the given position
        private fun decodeIndexed(offset: Int, xorKey: Byte, shift: Short, start: Int, lookup: Int): String {
            try {
                val state = DecodeState2()
                val builder = StringBuilder()
                var count = cachedMethod(921365250, Int::class.java, Int::class.java)
                    .invoke(null, lookup, INDEX_SEED) as Int
                // A lookup result of -1 means the length is read from the tables
                val fromTable = if (count == -1) 1 else 0
                if (fromTable != 0) {
                    var bytes = byteTable
                    if (bytes != null) {
                        val converted = ByteArray(bytes.size)
                        for (index in bytes.indices) {
                            converted[index] = cachedMethod(-2017394080, Int::class.java)
                                .invoke(null, bytes[index].toInt()) as Byte
                        }
                        bytes = converted
                    }
                    if (bytes != null) {
                        val position = cachedMethod(921365250, Int::class.java, Int::class.java)
                            .invoke(null, start, TABLE_OFFSET) as Int
                        count = ((byteTable!![position].toLong() xor MASK).toInt().toByte() +
                            (INDEX_SEED.toLong() xor MASK).toInt()).toByte().toInt()
                    } else {
                        count = ((shortTable!![start + (TABLE_OFFSET.toLong() xor MASK).toInt()].toLong() xor MASK)
                            .toInt().toShort() + (INDEX_SEED.toLong() xor MASK).toInt()).toShort().toInt()
                    }
                }
                if (count > 0) {
                    // The start position is the last element of the run, so the loop below reads
                    // the run from its end towards start.
                    state.index = start + count - 2 + (TABLE_OFFSET.toLong() xor MASK).toInt() + fromTable
                    val appended = cachedMethod(
                        -1624016284,
                        Any::class.java,
                        Int::class.java,
                        Int::class.java,
                        Any::class.java,
                    ).invoke(null, state, offset, APPEND_SEED, builder) as StringBuilder
                    appended.append(state.current)
                    state.previous = state.current
                    var bytes = byteTable
                    if (bytes != null) {
                        val converted = ByteArray(bytes.size)
                        for (index in bytes.indices) {
                            converted[index] = (bytes[index].toLong() xor MASK).toInt().toByte()
                        }
                        bytes = converted
                    }
                    val useBytes = bytes != null
                    state.counter = 1
                    // The counter starts at 1 because the first character was already appended
                    // above.
                    while (state.counter < count) {
                        if (useBytes) {
                            val index = state.index
                            state.index = index - 1
                            val value = (byteTable!![index].toLong() xor MASK).toInt().toByte()
                            state.current =
                                (state.previous.code + ((value + shift).toByte().toInt() xor xorKey.toInt())).toChar()
                        } else {
                            val value = (shortTable!![state.index--].toLong() xor MASK).toInt().toShort()
                            state.current =
                                (state.previous.code + ((value + shift).toShort().toInt() xor xorKey.toInt())).toChar()
                        }
                        builder.append(state.current)
                        state.previous = state.current
                        state.counter = state.counter + 1
                    }
                }
                return builder.toString()
            } catch (thrown: Throwable) {
                // Unwraps reflection failures, the same way decodeBlocks does.
                throw thrown.cause ?: thrown
            }
        }

        // Decodes a string used while loading the verification methods
        private fun decodeMethodsString(encoded: String, length: Int): String {
            try {
                val input = encoded.toCharArray()
                val state = CharState()
                val output = CharArray(input.size)
                state.index = 0
                val pair = CharArray(2)
                while (state.index < input.size) {
                    pair[0] = input[state.index]
                    pair[1] = input[state.index + 1]
                    var sum = 58224
                    for (round in 0 until 16) {
                        val second = pair[1]
                        val first = pair[0]
                        val mixedFirst = (first.code + sum) xor
                            ((first.code shl 4) + (METHODS_KEY_1.code.toLong() xor CHAR_MASK).toInt().toChar().code)
                        val updated = cachedMethod(
                            1691169767,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                        ).invoke(null, second.code, mixedFirst, first.code ushr 5, METHODS_KEY_2.code) as Char
                        pair[1] = updated
                        val other = pair[0]
                        val mixedSecond = (updated.code + sum) xor
                            ((updated.code shl 4) + (METHODS_KEY_3.code.toLong() xor CHAR_MASK).toInt().toChar().code)
                        pair[0] = cachedMethod(
                            1691169767,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                        ).invoke(null, other.code, mixedSecond, updated.code ushr 5, METHODS_KEY_4.code) as Char
                        sum -= 40503
                    }
                    output[state.index] = pair[0]
                    output[state.index + 1] = pair[1]
                    // Advances state.index past the pair. Without this call the while loop would
                    // never end.
                    cachedMethod(1665986639, Any::class.java, Any::class.java).invoke(null, state, state)
                }
                // A length larger than the input size throws, because the output array is only as
                // long as the input.
                return String(output, 0, length)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        }

        // Decodes a string used while requesting the one-time code
        private fun decodeOtpString(encoded: String, length: Int): String {
            try {
                val input = encoded.toCharArray()
                val state = CharState()
                val output = CharArray(input.size)
                state.index = 0
                val pair = CharArray(2)
                while (state.index < input.size) {
                    pair[0] = input[state.index]
                    pair[1] = input[state.index + 1]
                    var sum = 58224
                    for (round in 0 until 16) {
                        val second = pair[1]
                        val first = pair[0]
                        val mixedFirst = (first.code + sum) xor
                            ((first.code shl 4) + (OTP_KEY_1.code.toLong() xor CHAR_MASK).toInt().toChar().code)
                        val updated = cachedMethod(
                            1691169767,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                        ).invoke(null, second.code, mixedFirst, first.code ushr 5, OTP_KEY_2.code) as Char
                        pair[1] = updated
                        val other = pair[0]
                        val mixedSecond = (updated.code + sum) xor
                            ((updated.code shl 4) + (OTP_KEY_3.code.toLong() xor CHAR_MASK).toInt().toChar().code)
                        pair[0] = cachedMethod(
                            1691169767,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                            Int::class.java,
                        ).invoke(null, other.code, mixedSecond, updated.code ushr 5, OTP_KEY_4.code) as Char
                        sum -= 40503
                    }
                    output[state.index] = pair[0]
                    output[state.index + 1] = pair[1]
                    // Advances state.index to the next pair. The loop depends on this call to end.
                    cachedMethod(1665986639, Any::class.java, Any::class.java).invoke(null, state, state)
                }
                return String(output, 0, length)
            } catch (thrown: Throwable) {
                // Unwraps reflection failures, the same way the other decode helpers do.
                throw thrown.cause ?: thrown
            }
        }
    }
}
