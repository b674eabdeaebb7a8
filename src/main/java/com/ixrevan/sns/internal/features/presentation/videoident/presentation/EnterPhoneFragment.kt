/*
 * Shows the video-ident phone entry screen: it inflates and checks its layout, renders each
 * success state into the title, subtitle and primary button, and sends submissions to the view
 * model. Submission can start from the primary button or from PhoneNumberHandler's submit
 * callback, and both call viewModel.onSubmit. The view model ends the flow by sending a SetResult
 * event, which handleEvent turns into setResult(). The button is disabled on submit and enabled
 * again only when a later state marks it enabled.
 */
package com.ixrevan.sns.internal.features.presentation.videoident.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.F
import com.ixrevan.sns.core.presentation.base.ViewModelSingleEvent
import com.ixrevan.sns.core.widget.SNSBackgroundConstraintLayout
import com.ixrevan.sns.core.widget.SNSFlaggedInputLayout
import com.ixrevan.sns.core.widget.SNSH1TextView
import com.ixrevan.sns.core.widget.SNSPrimaryButton
import com.ixrevan.sns.core.widget.SNSSubtitle2TextView
import com.ixrevan.sns.core.widget.SNSTextInputEditText
import com.ixrevan.sns.core.widget.SNSToolbarView
import com.ixrevan.sns.databinding.VideoIdentEnterPhoneBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.KeyboardUtils
import com.ixrevan.sns.internal.core.common.SNSViewClickHelper
import com.ixrevan.sns.internal.features.presentation.verification2.phone.PhoneNumberHandler

internal class EnterPhoneFragment : F<VideoIdentEnterPhoneBinding, EnterPhoneViewModel.ViewState, EnterPhoneViewModel>() {

    /**
     * The view model is scoped to this fragment and built by EnterPhoneViewModelFactory, which is
     * given the fragment itself.
     */
    override val viewModel by viewModels<EnterPhoneViewModel>(
        factoryProducer = { EnterPhoneViewModelFactory(this) }
    )

    override fun getIdDocSetType(): String = "VIDEO_IDENT"

    override fun getScreen(): Screen = Screen.ConfirmationContactScreen

    override fun handleEvent(event: ViewModelSingleEvent) {
        // Only SetResult is handled here, and every other event goes to the base class handler.
        when (event) {
            is EnterPhoneViewModel.SetResult -> setResult()
            else -> super.handleEvent(event)
        }
    }

    /**
     * The handler gets lambdas rather than values, so viewModel is read only when the handler
     * calls them, not while the fragment is being constructed.
     */
    private val phoneNumberHandler =
        PhoneNumberHandler(
            this,
            { viewModel.phoneNumberController },
            { viewModel.onSubmit() }
        )

    // Inflates the layout and binds the required child views, failing if any of them is missing.
    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): VideoIdentEnterPhoneBinding {
        val view = inflater.inflate(R.layout.sns_fragment_video_ident_enter_phone, container, false)
        // missingId always holds the ID being checked, so the exception below names the first view
        // that is absent; for example, if sns_phone is missing, the chain stops with missingId set
        // to R.id.sns_phone.
        var missingId = R.id.sns_guideline_end
        // The guidelines, the flagged input layout and the toolbar are only checked for presence
        // and are not passed into the binding.
        if (ViewBindings.findChildViewById<Guideline>(view, missingId) != null) {
            missingId = R.id.sns_guideline_start
            if (ViewBindings.findChildViewById<Guideline>(view, missingId) != null) {
                missingId = R.id.sns_phone
                if (ViewBindings.findChildViewById<SNSFlaggedInputLayout>(view, missingId) != null) {
                    missingId = R.id.sns_phone_id
                    val phoneInput = ViewBindings.findChildViewById<SNSTextInputEditText>(view, missingId)
                    if (phoneInput != null) {
                        missingId = R.id.sns_primary_button
                        val primaryButton = ViewBindings.findChildViewById<SNSPrimaryButton>(view, missingId)
                        if (primaryButton != null) {
                            missingId = R.id.sns_subtitle
                            val subtitle = ViewBindings.findChildViewById<SNSSubtitle2TextView>(view, missingId)
                            if (subtitle != null) {
                                missingId = R.id.sns_title
                                val title = ViewBindings.findChildViewById<SNSH1TextView>(view, missingId)
                                if (title != null) {
                                    missingId = R.id.sns_toolbar
                                    if (ViewBindings.findChildViewById<SNSToolbarView>(view, missingId) != null) {
                                        // The root is cast to SNSBackgroundConstraintLayout, so a
                                        // layout with another root type fails with a
                                        // ClassCastException.
                                        return VideoIdentEnterPhoneBinding(
                                            view as SNSBackgroundConstraintLayout,
                                            phoneInput,
                                            primaryButton,
                                            subtitle,
                                            title
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun handleSuccessState(state: EnterPhoneViewModel.ViewState, savedInstanceState: Bundle?) {
        // If there is no binding, for example before the view exists, the state is ignored.
        val binding = getViewBinding() ?: return

        binding.title.text = state.title
        binding.subtitle.text = state.subtitle
        binding.primaryButton.text = state.primaryButton?.text
        // The button is enabled only when primaryButton is non-null and its enabled flag is true,
        // so a missing button state disables it.
        binding.primaryButton.isEnabled = state.primaryButton?.enabled == true
        SNSViewClickHelper.bindClick(this::onSubmitInternal, binding.primaryButton)
    }

    private fun onSubmitInternal() {
        // Disabling before submitting blocks repeated taps until a later success state sets
        // isEnabled again.
        getViewBinding()?.primaryButton?.isEnabled = false
        viewModel.onSubmit()
        // The keyboard is hidden only when the binding and its phone input are available.
        getViewBinding()?.phoneInput?.let(KeyboardUtils::hideKeyboard)
    }

    companion object {

        fun newInstance(): EnterPhoneFragment = EnterPhoneFragment()
    }
}
