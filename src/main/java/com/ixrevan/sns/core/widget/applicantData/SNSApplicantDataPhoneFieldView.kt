package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import com.ixrevan.sns.core.widget.SNSTextInputLayout

/**
 * A phone row. The phone kit that the holder attaches lays out the number; the view gives the
 * number without layout through the purifier, and only a number its validator accepts.
 */
class SNSApplicantDataPhoneFieldView(context: Context) : SNSApplicantDataBaseFieldView(context) {

    val phoneInputLayout = SNSTextInputLayout(context)
    private val input = EditText(context).apply { inputType = InputType.TYPE_CLASS_PHONE }
    private var purifier: ((String) -> String)? = null
    private var validator: (() -> Boolean)? = null
    private var onClear: (() -> Unit)? = null

    override val inputLayout: SNSTextInputLayout get() = phoneInputLayout
    override val editText: EditText get() = input

    init {
        phoneInputLayout.addView(input)
        content.addView(phoneInputLayout)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                textChangedCallback?.invoke(s)
            }
        })
    }

    fun setPhoneNumberPurifier(purifier: (String) -> String) {
        this.purifier = purifier
    }

    fun setPhoneNumberValidator(validator: () -> Boolean) {
        this.validator = validator
    }

    fun setOnClear(onClear: () -> Unit) {
        this.onClear = onClear
    }

    /** The number as the form keeps it: purified, and null while the validator rejects it. */
    val phoneNumber: String?
        get() {
            val text = input.text.toString()
            if (validator?.invoke() == false) return null
            return (purifier?.invoke(text) ?: text).ifEmpty { null }
        }

    /** Ends the previous binding: its kit lets go of the input, and the callback is dropped. */
    fun clear() {
        onClear?.invoke()
        onClear = null
        textChangedCallback = null
    }
}
