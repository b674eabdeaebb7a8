package com.ixrevan.sns.core.widget.applicantData

import android.content.Context

/** A description row: only the label, with its links. */
class SNSApplicantDataDescriptionView(context: Context) : SNSApplicantDataBaseFieldView(context)
