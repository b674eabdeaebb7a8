/*
 * Binds a single-choice form item. It turns the field's options into selection entries and shows
 * them. On every selection it reports the value read back from the view through selectedValue to
 * the optional callback.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.presentation.form.selectedValue
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSelectionFieldView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.FormModel.Selection.SimpleSelectionItem

internal class SelectionFieldViewHolder(
    itemView: SNSApplicantDataSelectionFieldView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider
) : BaseFormViewHolder<FormItem.Select, SNSApplicantDataSelectionFieldView>(itemView, callback, valueProvider) {

    override fun bindItem(view: SNSApplicantDataSelectionFieldView, item: FormItem.Select, itemCount: Int) {
        // A null value or title falls back to the index as a string, so the first option without a
        // value gets id "0". A null option list shows no entries.
        val items = item.field.options?.mapIndexed { index, item ->
            SimpleSelectionItem.Option(
                id = item.value ?: index.toString(),
                description = item.title ?: index.toString(),
                iconUrl = item.iconUrl
            )
        } ?: emptyList()
        view.setItems(items)
        view.setOnSelectedCallback {
            // The reported value is read from the view for the bound item, so the callback
            // argument is not used.
            this.callback?.onValueChanged(item, view.selectedValue(item))
        }
    }
}
