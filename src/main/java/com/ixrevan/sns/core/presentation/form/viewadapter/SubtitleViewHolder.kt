/*
 * Binds a subtitle item by setting the view's label to the field's title. This adapter installs no
 * listeners, so it sends nothing to the callback.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSubtitleView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

internal class SubtitleViewHolder(
    itemView: SNSApplicantDataSubtitleView,
    callback: FormCallback?,
    valueProvider: FormValueProvider
) : BaseFormViewHolder<FormItem, SNSApplicantDataSubtitleView>(itemView, callback, valueProvider) {

    override fun bindItem(view: SNSApplicantDataSubtitleView, item: FormItem, position: Int) {
        // The title is passed through unchanged, including when it is null.
        view.setLabel(item.field.title)
    }
}
