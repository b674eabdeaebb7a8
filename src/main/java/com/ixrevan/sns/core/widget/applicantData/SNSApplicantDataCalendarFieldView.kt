/*
 * A date row built on the text row: the input takes no focus, so a click while enabled opens a
 * date picker starting at today and writes the chosen date.
 */
package com.ixrevan.sns.core.widget.applicantData

import android.app.DatePickerDialog
import android.content.Context
import com.ixrevan.sns.core.widget.SNSApplicantDataFieldView
import java.util.Calendar
import java.util.Locale

/** A date row: a click opens a date picker, and the date is put in as yyyy-MM-dd. */
open class SNSApplicantDataCalendarFieldView(context: Context) : SNSApplicantDataFieldView(context) {
    init {
        editText.isFocusable = false
        editText.setOnClickListener { if (isEnabled) pickDate() }
    }

    /**
     * When then is given, the chosen date goes to it instead of into the text; the date-time row
     * chains its time picker this way.
     */
    protected fun pickDate(then: ((Calendar) -> Unit)? = null) {
        val now = Calendar.getInstance()
        DatePickerDialog(context, { _, y, m, d ->
            val date = Calendar.getInstance().apply { set(y, m, d) }
            // The picker's month is zero-based, hence m + 1: m = 2 and d = 5 write "03" and "05",
            // zero-padded, with ASCII digits under Locale.US.
            if (then != null) then(date) else editText.setText(String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d))
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }
}
