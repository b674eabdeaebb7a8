/*
 * Binds a file-upload form item to its file field view. Pick and delete clicks go to the optional
 * callback, and the item's overall and per-file loading states are mapped onto the view's own
 * state enum. recycle asks the view to clean up when the holder is released.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataFileFieldView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

internal class AltFileFieldViewHolder(
    itemView: SNSApplicantDataFileFieldView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider
) : BaseFormViewHolder<FormItem.MultipleFileAttachments, SNSApplicantDataFileFieldView>(itemView, callback, valueProvider) {

    override fun bindItem(view: SNSApplicantDataFileFieldView, item: FormItem.MultipleFileAttachments, position: Int) {
        // Listeners are set again on every bind, so each one captures the item currently bound
        // rather than an earlier one.
        view.setPickFileClickListener { callback?.onPickFileClicked(item) }
        // The argument the view passes for the file being deleted is handed to the callback
        // unchanged.
        view.setDeleteFileClickListener { callback?.onDeleteFileClicked(item, it) }
        view.setPickFileLabel(item.pickFileLabel.orEmpty())
        // The widget's state is set from the item's overall state.
        view.setState(item.state.toState())
        // The view gets one state per file, in the same order as item.itemStates.
        view.setItemStates(item.itemStates.map { it.toState() })
    }

    /**
     * The when is exhaustive, so a new ItemState constant will not compile until it is mapped
     * here.
     */
    private fun FormItem.ItemState.toState() = when (this) {
        FormItem.ItemState.LOADING -> SNSApplicantDataFileFieldView.State.LOADING
        FormItem.ItemState.DEFAULT -> SNSApplicantDataFileFieldView.State.DEFAULT
    }

    /**
     * Because of the safe cast, recycle does nothing when itemView is not an
     * SNSApplicantDataFileFieldView.
     */
    override fun recycle() {
        (itemView as? SNSApplicantDataFileFieldView)?.cleanup()
    }
}
