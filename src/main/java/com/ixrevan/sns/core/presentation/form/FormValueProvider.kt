package com.ixrevan.sns.core.presentation.form

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

/** The values the form holds for its rows; a row shows them when it is bound. */
interface FormValueProvider {
    fun getValue(item: FormItem): String?
    fun getValues(item: FormItem): List<String>?
}
