/*
 * Shows the proof-of-address photo preview. When its view model emits a form event, it swaps the
 * loading view for an embedded form and an enabled continue button. The document comes from the
 * ARGS_DOCUMENT argument that newInstance sets, and both the view model factory and idDocSetType
 * read it through non-null assertions, so the fragment needs that argument before either is
 * touched. The view model also serves as the form's view model through formViewModel. Any other
 * event falls through to the base preview handling.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa

import android.os.Bundle
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.core.presentation.form.FormFragment
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.bindView
import com.ixrevan.sns.internal.core.common.hideKeyboard
import com.ixrevan.sns.internal.core.presentation.form.FormViewModel
import com.ixrevan.sns.internal.core.presentation.form.FormViewModelOwner
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.presentation.preview.photo.PhotoPreviewFragment

import unnamed.getParcelableCompat

internal class ProofOfAddressFragment : PhotoPreviewFragment<ProofOfAddressViewModel>(), FormViewModelOwner {

    override var screen: Screen = Screen.ProofOfAddressFormScreen

    /**
     * Built lazily on first access, so the document is read from the arguments at that moment.
     */
    override val viewModel: ProofOfAddressViewModel by viewModels {
        ProofOfAddressViewModelFactory(document!!, this, serviceLocator, arguments)
    }

    override fun formViewModel(): FormViewModel = viewModel

    override val idDocSetType: String
        get() = document!!.type.value

    /**
     * Read once from the arguments and then cached; the lazy uses no synchronization.
     */
    private val document: Document? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getParcelableCompat("ARGS_DOCUMENT", Document::class.java)
    }

    private val formContainer: ViewGroup? by bindView(R.id.sns_form_placeholder)

    /**
     * Looked up on each access, so a form fragment that the child fragment manager restored after
     * recreation is found too.
     */
    private val formFragment: FormFragment?
        get() = childFragmentManager.findFragmentById(R.id.sns_form_placeholder) as? FormFragment

    private fun showForm(formEvent: ProofOfAddressViewModel.FormEvent) {
        // Resets the analytics screen before notifying the delegate, so the continue click below
        // is tracked against the form screen.
        screen = Screen.ProofOfAddressFormScreen
        analyticsDelegate.onScreenChanged()

        loadingView?.isVisible = false
        formContainer?.isVisible = true

        continueButton?.apply {
            isVisible = true
            isEnabled = true
            // Keeps the button's current text when the event carries none.
            formEvent.buttonText?.let { text = it }
            setOnClickListener {
                analyticsDelegate.trackClick(screen, idDocSetType, Control.ContinueButton)
                viewModel.onContinue()
            }
        }

        // Adds the form only once, so a repeated form event or a restored child fragment is not
        // replaced by a new instance.
        if (formFragment == null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.sns_form_placeholder,
                    FormFragment.newInstance("SNSProofOfAddress", idDocSetType)
                )
                .commit()
        }

        updatePoweredByVisibility(viewModel.shouldHideLogo())
        // Hides the keyboard of whichever view in the activity holds focus, if any.
        requireActivity().currentFocus?.let { it.hideKeyboard() }
    }

    override fun handleEvent(event: BaseViewModel.Event) {
        when (event) {
            is ProofOfAddressViewModel.FormEvent -> showForm(event)
            else -> super.handleEvent(event)
        }
    }

    override fun closeScreen() {
        finish()
    }

    companion object {
        /**
         * Stores the document under ARGS_DOCUMENT, the key the lazy document property reads.
         */
        fun newInstance(document: Document): Fragment = ProofOfAddressFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ARGS_DOCUMENT", document)
            }
        }
    }
}
