/*
 * Binds a radio-group form item. It builds options from the field's options and shows them. A
 * selection is forwarded to the callback only when isSelectionValid accepts the view's state for
 * this item.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.presentation.form.isSelectionValid
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataRadioGroupView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.FormModel.Selection.SimpleSelectionItem

internal class RadioGroupViewHolder(
    itemView: SNSApplicantDataRadioGroupView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider
) : BaseFormViewHolder<FormItem.RadioGroup, SNSApplicantDataRadioGroupView>(itemView, callback, valueProvider) {

    override fun bindItem(view: SNSApplicantDataRadioGroupView, item: FormItem.RadioGroup, itemCount: Int) {
        // The index as a string stands in for a missing value or title, so the second option
        // without a value gets id "1". A null option list gives an empty list.
        val items = item.field.options?.mapIndexed { index, item ->
            SimpleSelectionItem.Option(
                id = item.value ?: index.toString(),
                description = item.title ?: index.toString(),
                iconUrl = item.iconUrl
            )
        } ?: emptyList()
        view.setItems(items)
        view.setOnSelectionChanged {
            // An invalid selection sends nothing, so the last reported value stands. A valid one
            // sends the listener's own argument rather than a value read back from the view.
            if (view.isSelectionValid(item)) {
                callback?.onValueChanged(item, it)
            }
        }
    }
}
