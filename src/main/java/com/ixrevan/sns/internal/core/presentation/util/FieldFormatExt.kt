package com.ixrevan.sns.internal.core.presentation.util

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import com.ixrevan.sns.internal.features.data.model.common.FieldFormat

/** Puts the constraint on the edit text, if there is one. */
fun FieldFormat.applyTo(editText: EditText?) {
    editText ?: return
    when (this) {
        is FieldFormat.Length -> editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        FieldFormat.Digits -> editText.inputType = InputType.TYPE_CLASS_NUMBER
    }
}
