/*
 * Builds a single-line text row. A text input sits inside its frame, the frame goes into the base
 * row's content area, and after each edit the text is handed to the row's text-changed callback.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBaseFieldView

/** A text row of the applicant-data form. */
open class SNSApplicantDataFieldView(context: Context) : SNSApplicantDataBaseFieldView(context) {

    final override val inputLayout: SNSTextInputLayout = SNSTextInputLayout(context)

    final override val editText: EditText = SNSTextInputEditText(context)

    init {
        // The input is added to inputLayout so that the layout's own editText lookup finds this
        // same input.
        inputLayout.addView(editText)
        content.addView(inputLayout)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The callback is read at each change, so one set or cleared later takes effect
                // without re-adding the watcher; while none is set, edits go unreported.
                textChangedCallback?.invoke(s)
            }
        })
    }
}
