package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

/**
 * Passes the rows' reports on to [callback], except while a row is being bound: what a row reports
 * while it fills its views from the form's values is no user input.
 */
internal class FormCallbackWrapper(private val callback: FormCallback) : FormCallback {

    var isBinding: Boolean = false

    private inline fun pass(block: FormCallback.() -> Unit) {
        if (!isBinding) callback.block()
    }

    override fun onValueChanged(item: FormItem?, value: String?) = pass { onValueChanged(item, value) }
    override fun onValuesChanged(item: FormItem, values: List<String>) = pass { onValuesChanged(item, values) }
    override fun onTextEntered(item: FormItem) = pass { onTextEntered(item) }
    override fun onLinkClicked(item: FormItem, key: String) = pass { onLinkClicked(item, key) }
    override fun onTitleClicked(item: FormItem) = pass { onTitleClicked(item) }
    override fun onPickFileClicked(item: FormItem) = pass { onPickFileClicked(item) }
    override fun onDeleteFileClicked(item: FormItem, file: String) = pass { onDeleteFileClicked(item, file) }
    override fun onPhoneValidated(item: FormItem, isValid: Boolean, isBlank: Boolean) = pass { onPhoneValidated(item, isValid, isBlank) }
}
