package com.ixrevan.sns.core.widget.applicantData

import android.content.Context

/** A title row: only the label. */
class SNSApplicantDataTitleView(context: Context) : SNSApplicantDataBaseFieldView(context)
