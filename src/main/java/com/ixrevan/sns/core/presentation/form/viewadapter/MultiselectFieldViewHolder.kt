/*
 * Binds a multi-select form item. It builds selection options from the field's options and shows
 * them, then reports the full set of selected values to the optional callback on every change.
 * Last, it applies the item's grouped flag to the view.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.presentation.form.selectedValues
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataMutilselectFieldView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.FormModel.Selection.SimpleSelectionItem

internal class MultiselectFieldViewHolder(
    itemView: SNSApplicantDataMutilselectFieldView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider
) : BaseFormViewHolder<FormItem.MultiSelect, SNSApplicantDataMutilselectFieldView>(itemView, callback, valueProvider) {

    override fun bindItem(view: SNSApplicantDataMutilselectFieldView, item: FormItem.MultiSelect, itemCount: Int) {
        // A missing value or title falls back to the option's index as a string, so an option at
        // index 2 with no value gets id "2". A null option list becomes an empty list.
        val items = item.field.options?.mapIndexed { index, item ->
            SimpleSelectionItem.Option(
                id = item.value ?: index.toString(),
                description = item.title ?: index.toString(),
                iconUrl = item.iconUrl
            )
        } ?: emptyList()
        view.setItems(items)
        view.setOnSelectionChanged {
            // Every change reports all values currently selected, read back from the view through
            // selectedValues, not only the toggled one.
            callback?.onValuesChanged(item, view.selectedValues(item))
        }
        view.setGrouped(item.isGrouped)
    }
}
