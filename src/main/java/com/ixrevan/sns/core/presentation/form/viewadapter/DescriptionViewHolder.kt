/*
 * Shows a description item from its label alone; all other state comes from the shared bindFields.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataDescriptionView
import com.ixrevan.sns.internal.core.common.toSpanned
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

internal class DescriptionViewHolder(
    itemView: SNSApplicantDataDescriptionView,
    callback: FormCallback?,
    valueProvider: FormValueProvider,
) : BaseFormViewHolder<FormItem, SNSApplicantDataDescriptionView>(itemView, callback, valueProvider) {

    override fun bindItem(view: SNSApplicantDataDescriptionView, item: FormItem, itemCount: Int) {
        // bind calls this before bindFields, which sets label again from the same text with
        // formatLabel applied, so the formatted value is the one left on the view.
        view.label = item.field.let { json -> json.label?.toSpanned(view.context) }
    }
}
