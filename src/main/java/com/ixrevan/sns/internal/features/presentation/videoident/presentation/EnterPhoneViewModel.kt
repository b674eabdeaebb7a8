/*
 * Drives a screen that asks for a phone number before video identification, using a shared
 * phone-input controller for entry and validation. On start it loads the country list, passing
 * whether the applicant's phone verification step is required, and keeps the list in a state flow.
 * The view state is rebuilt whenever the controller's input, the country list or the submit flag
 * changes, and each rebuild first pushes the applicant and countries into the controller.
 * Submitting saves the phone on the applicant and, on success, fires a result event.
 */
package com.ixrevan.sns.internal.features.presentation.videoident.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.core.presentation.base.BaseViewState
import com.ixrevan.sns.core.presentation.base.ImageSourcePickerAction
import com.ixrevan.sns.core.presentation.base.ScreenData
import com.ixrevan.sns.core.presentation.base.UiState
import com.ixrevan.sns.internal.core.common.HtmlUtils
import com.ixrevan.sns.internal.core.domain.DomainContext
import com.ixrevan.sns.internal.features.data.model.common.AppError
import com.ixrevan.sns.internal.features.data.model.common.Applicant
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicStrings
import com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionProvider
import com.ixrevan.sns.internal.features.domain.CountriesUseCase
import com.ixrevan.sns.internal.features.domain.CountryList
import com.ixrevan.sns.internal.features.domain.SetApplicantPhoneUseCase
import com.ixrevan.sns.internal.features.domain.ValidationRules
import com.ixrevan.sns.internal.features.presentation.verification2.phone.PhoneInputState
import com.ixrevan.sns.internal.features.presentation.verification2.phone.PhoneNumberController
import com.ixrevan.sns.internal.log.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

internal class EnterPhoneViewModel(
    private val countriesUseCase: CountriesUseCase,
    private val setApplicantPhoneUseCase: SetApplicantPhoneUseCase,
    commonRepository: CommonRepository,
    dataRepository: DynamicRepository,
    savedStateHandle: SavedStateHandle,
    private val extensionProvider: ExtensionProvider,
) : BaseViewModel(commonRepository, dataRepository) {

    /**
     * Owns phone entry for this screen: its phoneInput flow feeds both the view state and
     * onSubmit, and its phoneState decides whether the locked texts are shown.
     */
    internal val phoneNumberController = PhoneNumberController(
        viewModel = this,
        savedStateHandle = savedStateHandle,
        documentType = DocumentType.fromValue("VIDEO_IDENT"),
        screenId = "SNSVideoIdent",
        validationRules = ValidationRules(),
    )

    /**
     * True only while the save call runs, so the primary button stays disabled during a submit.
     */
    private val _submitInProgress = MutableStateFlow(false)

    /**
     * Stays null until loadCountries succeeds, and remains null if loading fails, so until then
     * the controller is updated with a null list.
     */
    private val _countryData = MutableStateFlow<CountryList?>(null)

    data class ButtonState(
        val text: CharSequence? = null,
        val enabled: Boolean = false,
    )

    data class ViewState(
        val title: CharSequence? = null,
        val subtitle: CharSequence? = null,
        val primaryButton: ButtonState? = null,
    ) : BaseViewState()

    /**
     * Fired once the phone is saved on the applicant.
     */
    data object SetResult : ImageSourcePickerAction

    override val documentType: String
        get() = "VIDEO_IDENT"

    init {
        // Starts loading as soon as the view model is created, so countries are usually ready by
        // the time the view state is first built.
        loadCountries()
    }

    private fun buildViewState(
        applicant: Applicant,
        strings: DynamicStrings,
        state: PhoneInputState?,
        countryData: CountryList?,
        submitInProgress: Boolean,
    ): ViewState {
        // Runs on every combined emission, before phoneState is read, so the lock flag below
        // reflects the current applicant and country list.
        phoneNumberController.update(
            applicant = applicant,
            list = countryData,
            currentDocType = null,
        )
        val phoneControllerState = phoneNumberController.phoneState.value
        // A missing controller state counts as unlocked.
        val isLocked = phoneControllerState?.isLocked ?: false

        // A missing string leaves the title null rather than empty.
        val title = strings.getString(
            if (isLocked) STR_LOCKED_TITLE else STR_TITLE
        )?.let {
            // The cast requires the extension provider to also be a DomainContext.
            HtmlUtils.toSpanned(it, (extensionProvider as DomainContext).extensionsHolder.extensions)
        }

        val subtitle = strings.getString(
            if (isLocked) STR_LOCKED_SUBTITLE else STR_SUBTITLE
        )?.let {
            HtmlUtils.toSpanned(it, (extensionProvider as DomainContext).extensionsHolder.extensions)
        }

        return ViewState(
            title = title,
            subtitle = subtitle,
            primaryButton = ButtonState(
                text = strings.getString(
                    if (isLocked) STR_LOCKED_ACTION_CONTINUE else STR_ACTION_CONTINUE
                ),
                enabled = state?.valid == true && !submitInProgress,
            ),
        )
    }

    override fun buildViewStateFlow(data: ScreenData): Flow<UiState> {
        // Without an applicant or strings the screen gets a single empty ViewState with no button.
        val applicant = data.applicant ?: return flowOf(ViewState())
        val strings = data.strings ?: return flowOf(ViewState())
        // All three sources are state flows holding a value, so combine emits at once and again on
        // any change.
        return combine(phoneNumberController.phoneInput, _countryData, _submitInProgress) { state, countryData, submitInProgress ->
            buildViewState(applicant, strings, state, countryData, submitInProgress)
        }
    }

    private fun loadCountries() {
        viewModelScope.launch {
            val strings = getData()
            // Missing data or a missing requirement is treated as not required.
            val isPhoneVerificationRequired = strings?.applicant?.requirement(DocumentType.fromValue("PHONE_VERIFICATION"))?.isRequired()
                ?: false
            countriesUseCase.execute(isPhoneVerificationRequired)
                .onSuccess {
                    _countryData.value = it
                }
                .onFailure { throwError(AppError(it), documentType) }
        }
    }

    fun onSubmit() {
        // With no input state or no phone, nothing happens and no progress is shown.
        val phoneState = phoneNumberController.phoneInput.value ?: return
        val phone = phoneState.phone ?: return
        AppLogger.i("EnterPhoneViewModel", "Phone entered, trying to save it in applicant...")
        showProgress(true)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Set inside the try so the catch block can reset it if the save throws.
                _submitInProgress.value = true
                setApplicantPhoneUseCase.execute(phone)
                    .onFailure {
                        AppLogger.w("EnterPhoneViewModel", "Can not save applicant phone")
                        throwError(it, documentType, SNSViewState.EnterPhone)
                    }.onSuccess {
                        AppLogger.i("EnterPhoneViewModel", "Phone successfully saved in applicant!")
                        fireEvent(EnterPhoneViewModel.SetResult)
                    }
                // Reached after either result branch; a thrown exception skips it and is reset and
                // rethrown below.
                _submitInProgress.value = false
            } catch (e: Throwable) {
                _submitInProgress.value = false
                throw(e)
            } finally {
                // Progress is hidden on success, failure and exception alike.
                showProgress(false)
            }
        }
    }

    /**
     * Keys looked up in the dynamic strings; the locked variants are used when the controller
     * reports the phone as locked.
     */
    private companion object {
        private const val STR_TITLE = "sns_confirmation_contact_phone_beforeVideoIdent_title"
        private const val STR_SUBTITLE = "sns_confirmation_contact_phone_beforeVideoIdent_subtitle"
        private const val STR_ACTION_CONTINUE = "sns_confirmation_contact_phone_beforeVideoIdent_action_continue"
        private const val STR_LOCKED_TITLE = "sns_confirmation_contact_phoneLocked_beforeVideoIdent_title"
        private const val STR_LOCKED_SUBTITLE = "sns_confirmation_contact_phoneLocked_beforeVideoIdent_subtitle"
        private const val STR_LOCKED_ACTION_CONTINUE = "sns_confirmation_contact_phoneLocked_beforeVideoIdent_action_continue"
    }

}
