package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.widget.TextView
import androidx.core.view.isVisible

/** The head of a form section: its label and a description under it. */
class SNSApplicantDataSectionView(context: Context) : SNSApplicantDataBaseFieldView(context) {

    private val descriptionView = TextView(context).apply { isVisible = false }

    init {
        content.addView(descriptionView)
    }

    fun setDescription(text: CharSequence?) {
        descriptionView.text = text
        descriptionView.isVisible = !text.isNullOrEmpty()
    }
}
