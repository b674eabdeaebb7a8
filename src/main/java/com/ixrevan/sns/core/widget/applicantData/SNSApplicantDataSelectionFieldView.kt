package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import com.ixrevan.sns.internal.features.data.model.common.FormModel.Selection.SimpleSelectionItem

/** A select row: one option of a list is chosen. */
open class SNSApplicantDataSelectionFieldView(context: Context) : SNSApplicantDataRadioGroupView(context) {

    /** Called with the option chosen, or null when the choice is cleared. */
    fun setOnSelectedCallback(callback: ((SimpleSelectionItem.Option?) -> Unit)?) {
        setOnSelectionChanged(callback?.let { cb -> { id: String? -> cb(items.firstOrNull { it.id == id }) } })
    }
}
