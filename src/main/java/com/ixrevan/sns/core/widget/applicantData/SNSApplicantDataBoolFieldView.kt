/*
 * A yes/no row whose check box sits in the base row's content area and reports each change of its
 * checked state to onCheckedChanged.
 */
package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.widget.CheckBox

/** A yes/no row: a check box labelled with the field's label. */
class SNSApplicantDataBoolFieldView(context: Context) : SNSApplicantDataBaseFieldView(context) {

    private val checkBox = CheckBox(context)

    var onCheckedChanged: ((Boolean) -> Unit)? = null

    var isChecked: Boolean
        get() = checkBox.isChecked
        set(value) {
            // Setting this in code also fires the listener below when the value changes, so
            // onCheckedChanged sees those changes too.
            checkBox.isChecked = value
        }

    init {
        content.addView(checkBox)
        checkBox.setOnCheckedChangeListener { _, checked -> onCheckedChanged?.invoke(checked) }
    }
}
