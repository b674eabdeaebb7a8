/*
 * Shows the step-up contact choice. newInstance places the request in the arguments. onCreate then
 * builds a StepUpContactsViewModel from those arguments and observes its contact list, loading
 * flag, two dialog messages and unit events. onCreateView inflates the layout and sets the
 * localised texts, and onViewCreated starts the first contact load. Each contact becomes a
 * clickable row, and a confirm dialog's positive button asks the view model to send the code.
 */
package com.pelvinex.mobileEnablement.visastepup.codeverification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.meplocale.util.LocaleUtils
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.ContactsListViewState
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity.StepUpActivity
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import com.pelvinex.mobileEnablement.visastepup.events.DialogFontApplier
import com.pelvinex.mobileEnablement.visastepup.otp2.ActivityViewModelFactory
import com.pelvinex.mobileEnablement.visastepup.otp2.StepUpContactsViewModel

/**
 * The step-up's first screen: the card owner's contacts (loaded for the request), one row each;
 * a chosen contact gets a code sent, after a confirmation for a text message.
 */
internal class CardOwnerVerificationFragment : Fragment() {

    companion object {
        /**
         * The request is stored under StepUpActivity.KEY_VSU_REQUEST, the key initFromBundle reads
         * in onCreate. Because it sits in the arguments, it survives when the fragment is
         * recreated.
         */
        fun newInstance(request: VSURequest): CardOwnerVerificationFragment {
            val fragment = CardOwnerVerificationFragment()
            fragment.arguments = Bundle().apply { putParcelable(StepUpActivity.KEY_VSU_REQUEST, request) }
            return fragment
        }
    }

    private lateinit var viewModel: StepUpContactsViewModel
    /**
     * Assigned in onCreateView. The loading observer and showContacts both read it, so they rely
     * on the view having been created first.
     */
    private lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = ActivityViewModelFactory(requireActivity(), requireActivity().application)
        // Passing this fragment to ViewModelProvider scopes the view model to the fragment. The
        // factory receives the activity and its application.
        viewModel = ViewModelProvider(this, factory).get(StepUpContactsViewModel::class.java)
        viewModel.initFromBundle(arguments)
        viewModel.contactList.observe(this, FunctionObserver(::showContacts))
        viewModel.loadingState.observe(this, FunctionObserver<Boolean> { loading ->
            rootView.requireViewById<ProgressBar>(R.id.progress_bar).visibility = if (loading) View.VISIBLE else View.GONE
        })
        // Both dialog messages open the same dialog. A plain message confirms with the
        // vsu_continue text, and a message with a link confirms with vsu_bt_i_agree.
        viewModel.dialogMessage.observe(this, FunctionObserver<String> { showSendCodeDialog(it, R.string.vsu_continue) })
        viewModel.dialogMessageWithLink.observe(this, FunctionObserver<String> { showSendCodeDialog(it, R.string.vsu_bt_i_agree) })
        // A unit event reloads the contacts with the extra argument true. The first load in
        // onViewCreated passes only the context.
        viewModel.unitEvents.observe(this, FunctionObserver<Unit> { viewModel.loadContacts(requireContext(), true) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.vsu_fragment_cardowner_verification_method, container, false)
        // Strings come through the context that LocaleUtils.localeContext returns, not through the
        // fragment's own resources.
        val context = LocaleUtils.localeContext(requireActivity())
        rootView.requireViewById<VDETextView>(R.id.vsuTextMethodsTitle).text =
            context.getString(R.string.vsu_card_otp_verify_screen_title)
        rootView.requireViewById<VDETextView>(R.id.vsuVerifyIdentityDescription).text =
            context.getString(R.string.vsu_card_otp_verify_screen_description)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load runs only once the view exists, so the rows it produces have a container
        // to fill.
        viewModel.loadContacts(requireContext())
    }

    private fun showContacts(items: List<ContactsListViewState>) {
        val container = rootView.requireViewById<LinearLayout>(R.id.vsuContactOptionsContainer)
        // Clearing the container first means a new list replaces the rows. For example, three rows
        // followed by a reload of two contacts leaves two rows, not five.
        container.removeAllViews()
        for (item in items) {
            // Inflating with attachToRoot false and then calling addView gives each row the
            // container's layout params without adding it twice.
            val row = layoutInflater.inflate(R.layout.vsu_contact_methods, container, false)
            row.requireViewById<VDETextView>(R.id.vsuContactMethodTitle).text = item.title
            row.requireViewById<VDETextView>(R.id.vsuContactMethodDesc).text = item.description
            row.requireViewById<View>(R.id.vsuContactMethodDividerView).visibility = item.viewDividerVisibility
            row.contentDescription = item.contentDescription
            // A click sends that row's contactMethod and the current context to the view model.
            // The row itself shows nothing more.
            row.setOnClickListener { viewModel.onContactSelected(item.contactMethod, requireContext()) }
            container.addView(row)
        }
    }

    private fun showSendCodeDialog(message: String, confirmText: Int) {
        val context = LocaleUtils.localeContext(requireActivity())
        // The positive button calls sendSelectedOtp. The cancel button has a null listener, so it
        // only closes the dialog.
        val dialog = AlertDialog.Builder(requireActivity(), R.style.vsuAppCompatAlertDialogStyle)
            .setTitle(context.getString(R.string.vsu_card_mup_alert_phone_number_dialog_title))
            .setMessage(message)
            .setPositiveButton(context.getString(confirmText)) { _, _ -> viewModel.sendSelectedOtp(requireContext()) }
            .setNegativeButton(context.getString(R.string.vsu_bt_cancel), null)
            .show()
        // The font is applied after show(), once the dialog's views exist.
        DialogFontApplier.applyGlobalFont(dialog)
    }
}
