/*
 * Lets a form row holder report changes to its row: a single value, a list of values, entered
 * text, a clicked link or title, file picks and deletions, or phone validity.
 */
package com.ixrevan.sns.core.presentation.form

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

/** What the form list reports about its rows. */
interface FormCallback {
    fun onValueChanged(item: FormItem?, value: String?)
    fun onValuesChanged(item: FormItem, values: List<String>)
    fun onTextEntered(item: FormItem)
    fun onLinkClicked(item: FormItem, key: String)
    fun onTitleClicked(item: FormItem)
    fun onPickFileClicked(item: FormItem)
    fun onDeleteFileClicked(item: FormItem, file: String)
    fun onPhoneValidated(item: FormItem, isValid: Boolean, isBlank: Boolean)
}
