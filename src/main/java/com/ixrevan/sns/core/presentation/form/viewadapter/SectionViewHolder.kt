/*
 * Binds a section item by showing the field's description, formatted against the view's context. A
 * null description reaches the view as null.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSectionView
import com.ixrevan.sns.internal.core.common.toFormattedText
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

internal class SectionViewHolder(
    itemView: SNSApplicantDataSectionView,
    callback: FormCallback?,
    valueProvider: FormValueProvider
) : BaseFormViewHolder<FormItem, SNSApplicantDataSectionView>(itemView, callback, valueProvider) {

    override fun bindItem(view: SNSApplicantDataSectionView, item: FormItem, position: Int) {
        // From here on, the local name item refers to the item's field, not to the FormItem.
        val item = item.field
        view.setDescription(item.description?.toFormattedText(view.context))
    }
}
