/*
 * A text row whose input takes multi-line text and is at least three lines tall.
 */
package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.text.InputType
import com.ixrevan.sns.core.widget.SNSApplicantDataFieldView

/** A multi-line text row. */
class SNSApplicantDataTextAreaFieldView(context: Context) : SNSApplicantDataFieldView(context) {
    init {
        // Setting the input type replaces it whole, so the plain text class is given along with
        // the multi-line flag.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        editText.minLines = 3
    }
}
