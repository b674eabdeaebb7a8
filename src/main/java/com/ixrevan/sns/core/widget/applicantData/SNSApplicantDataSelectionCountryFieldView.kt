package com.ixrevan.sns.core.widget.applicantData

import android.content.Context

/** A country select row: the options are countries, by code. */
class SNSApplicantDataSelectionCountryFieldView(context: Context) : SNSApplicantDataSelectionFieldView(context)
