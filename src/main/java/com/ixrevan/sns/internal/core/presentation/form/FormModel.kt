package com.ixrevan.sns.internal.core.presentation.form

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

/** What a form screen shows. */
sealed class FormModel {
    /** One page of a form: its index, title, description and rows. */
    data class Form(val index: Int, val title: String?, val description: String?, val items: List<FormItem>) : FormModel()
}
