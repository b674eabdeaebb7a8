package com.ixrevan.sns.core.widget.applicantData

import android.content.Context

/** A subtitle row: only the label. */
class SNSApplicantDataSubtitleView(context: Context) : SNSApplicantDataBaseFieldView(context) {
    fun setLabel(text: String?) {
        label = text
    }
}
