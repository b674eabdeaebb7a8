package com.ixrevan.sns.core.presentation.form

import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBaseFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBoolFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataFileFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataMutilselectFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataPhoneFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataRadioGroupView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

/** Shows the value the form holds for [item] in this row. */
fun SNSApplicantDataBaseFieldView.update(item: FormItem, valueProvider: FormValueProvider) {
    when (this) {
        is SNSApplicantDataBoolFieldView -> isChecked = valueProvider.getValue(item).toBoolean()
        is SNSApplicantDataRadioGroupView -> setSelectedId(valueProvider.getValue(item))
        is SNSApplicantDataMutilselectFieldView -> setSelectedIds(valueProvider.getValues(item))
        is SNSApplicantDataFileFieldView -> setFiles(valueProvider.getValues(item))
        else -> editText?.let { input ->
            val value = valueProvider.getValue(item).orEmpty()
            // Setting the same text again would move the cursor and report a change.
            if (input.text.toString() != value) input.setText(value)
        }
    }
}

/** The value this row holds for [item]: the text, or "true"/"false" for a check box; blank is null. */
fun SNSApplicantDataBaseFieldView.readValue(item: FormItem): String? = when (this) {
    is SNSApplicantDataBoolFieldView -> isChecked.toString()
    is SNSApplicantDataRadioGroupView -> selectedId
    is SNSApplicantDataPhoneFieldView -> phoneValue(item)
    else -> editText?.text?.toString()?.takeIf { it.isNotBlank() }
}

/** The id of the option chosen for [item], or null. */
fun SNSApplicantDataRadioGroupView.selectedValue(item: FormItem): String? = selectedId

/** True when the option chosen is one of [item]'s options. */
fun SNSApplicantDataRadioGroupView.isSelectionValid(item: FormItem): Boolean {
    val id = selectedId ?: return false
    val options = item.field.options ?: return false
    return options.withIndex().any { (index, option) -> (option.value ?: index.toString()) == id }
}

/** The ids of the options chosen for [item]. */
fun SNSApplicantDataMutilselectFieldView.selectedValues(item: FormItem): List<String> = selectedIds

/** The phone number [item] holds, as the form sends it. */
fun SNSApplicantDataPhoneFieldView.phoneValue(item: FormItem): String? = phoneNumber
