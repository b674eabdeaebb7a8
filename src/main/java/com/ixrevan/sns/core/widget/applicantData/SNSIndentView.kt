package com.ixrevan.sns.core.widget.applicantData

import android.content.Context

/** Empty space between rows of the form. */
class SNSIndentView(context: Context) : SNSApplicantDataBaseFieldView(context) {
    init {
        minimumHeight = (16 * resources.displayMetrics.density).toInt()
    }
}
