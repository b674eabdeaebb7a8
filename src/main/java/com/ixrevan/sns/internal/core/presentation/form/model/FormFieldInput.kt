package com.ixrevan.sns.internal.core.presentation.form.model

import android.text.InputType
import com.ixrevan.sns.internal.features.data.model.common.FieldFormat
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FormField

/** The constraint the field's format names, if any. */
fun FormField.toFieldFormat(): FieldFormat? = format?.let { FieldFormat.parse(it) }

/** The keyboard a text field of this type asks for. */
fun FormField.toInputType(): Int = when (type?.lowercase()) {
    "number", "integer" -> InputType.TYPE_CLASS_NUMBER
    "decimal" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    "phone" -> InputType.TYPE_CLASS_PHONE
    else -> InputType.TYPE_CLASS_TEXT
}
