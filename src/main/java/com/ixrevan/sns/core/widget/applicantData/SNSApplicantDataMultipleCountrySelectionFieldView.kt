package com.ixrevan.sns.core.widget.applicantData

import android.content.Context

/** A row where several countries are chosen, by code. */
class SNSApplicantDataMultipleCountrySelectionFieldView(context: Context) : SNSApplicantDataMutilselectFieldView(context)
