package com.ixrevan.sns.core.presentation.form.model

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

/** The part of a phone row that holds its country, as a row of its own: field id "<id>.country". */
fun FormItem.Phone.toCountryItem(): FormItem = FormItem.Other(sectionId, field.copy(id = "${field.id}.country"))

/** The part of a phone row that holds its number's mask: field id "<id>.mask". */
fun FormItem.Phone.toPhoneItem(): FormItem = FormItem.Other(sectionId, field.copy(id = "${field.id}.mask"))
