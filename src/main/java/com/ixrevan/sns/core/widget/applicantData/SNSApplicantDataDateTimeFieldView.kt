package com.ixrevan.sns.core.widget.applicantData

import android.app.TimePickerDialog
import android.content.Context
import java.util.Calendar
import java.util.Locale

/** A date-and-time row: a date picker, then a time picker; put in as yyyy-MM-dd HH:mm. */
class SNSApplicantDataDateTimeFieldView(context: Context) : SNSApplicantDataCalendarFieldView(context) {
    init {
        editText.setOnClickListener {
            if (isEnabled) pickDate { date ->
                TimePickerDialog(context, { _, h, min ->
                    editText.setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                        date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH), h, min))
                }, 12, 0, true).show()
            }
        }
    }
}
