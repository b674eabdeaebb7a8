/*
 * Holder for indent rows: bindItem sets nothing, so the row shows only what the shared bindFields
 * puts on the SNSIndentView.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.widget.applicantData.SNSIndentView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

internal class IndentViewHolder(
    itemView: SNSIndentView,
    callback: FormCallback?,
    valueProvider: FormValueProvider,
) : BaseFormViewHolder<FormItem, SNSIndentView>(itemView, callback, valueProvider) {

    /**
     * Left empty, but it still has to be overridden because it is abstract.
     */
    override fun bindItem(view: SNSIndentView, item: FormItem, itemCount: Int) {

    }
}
