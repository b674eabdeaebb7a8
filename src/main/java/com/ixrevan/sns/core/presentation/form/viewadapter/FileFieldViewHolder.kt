/*
 * Binds a single file-attachment item: it wires pick and delete taps to the callback, copies the
 * pick label, and maps the item's loading states onto the view's own State values. On recycling it
 * calls the view's cleanup, which the adapter reaches through onViewRecycled.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataFileFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataFileFieldView.State
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

internal class FileFieldViewHolder(
    itemView: SNSApplicantDataFileFieldView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider,
) : BaseFormViewHolder<FormItem.FileAttachment, SNSApplicantDataFileFieldView>(itemView, callback, valueProvider) {

    override fun bindItem(view: SNSApplicantDataFileFieldView, item: FormItem.FileAttachment, itemCount: Int) {
        view.apply {
            pickFileClickListener = {
                callback?.onPickFileClicked(item)
            }

            // The listener's argument is passed unchanged as the second value of
            // onDeleteFileClicked.
            deleteFileClickListener = {
                callback?.onDeleteFileClicked(item, it)
            }

            pickFileLabel = item.pickFileLabel.orEmpty()
            state = when (item.state) {
                FormItem.ItemState.LOADING -> State.LOADING
                FormItem.ItemState.DEFAULT -> State.DEFAULT
            }

            // The view takes a list of states, and here that list always has one element, mapped
            // from item.itemState rather than item.state.
            itemStates = listOf(
                when (item.itemState) {
                    FormItem.ItemState.LOADING -> State.LOADING
                    FormItem.ItemState.DEFAULT -> State.DEFAULT
                }
            )
        }
    }

    override fun recycle() {
        (itemView as? SNSApplicantDataFileFieldView)?.cleanup()
    }
}
