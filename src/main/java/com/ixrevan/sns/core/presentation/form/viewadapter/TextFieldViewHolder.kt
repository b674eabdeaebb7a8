/*
 * Binds text-entry items, and any view type the adapter has no branch for, onto an edit field. The
 * length limit and input type come from the field, each text change goes to the callback, and Text
 * items also get masks and input visibility.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import android.text.InputFilter
import androidx.core.view.isVisible
import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.presentation.form.readValue
import com.ixrevan.sns.core.widget.SNSTextInputEditText
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBaseFieldView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.core.presentation.form.model.toFieldFormat
import com.ixrevan.sns.internal.core.presentation.form.model.toInputType
import com.ixrevan.sns.internal.features.data.model.common.FieldFormat

internal class TextFieldViewHolder(
    itemView: SNSApplicantDataBaseFieldView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider,
) : BaseFormViewHolder<FormItem, SNSApplicantDataBaseFieldView>(itemView, callback, valueProvider) {

    var item: FormItem? = null

    override fun bindItem(view: SNSApplicantDataBaseFieldView, item: FormItem, itemCount: Int) {
        this.item = item
        val field = item.field
        val constraints = field.toFieldFormat()
        // Filters are replaced on each bind because views are reused: a Length format of 10 gives
        // LengthFilter(10), which stops input past 10 characters, and any other format clears a
        // limit left by an earlier item.
        if (constraints is FieldFormat.Length) {
            view.editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(constraints.maxLength))
        } else {
            view.editText?.filters = arrayOf<InputFilter>()
        }
        view.editText?.inputType = field.toInputType()

        // Each change reports the whole value read by readValue; onTextEntered follows only for
        // non-empty text, so clearing the field reports the value but no entry.
        view.textChangedCallback = { text ->
            callback?.onValueChanged(item, fieldView.readValue(item))
            if (text?.isNotEmpty() == true) {
                callback?.onTextEntered(item)
            }
        }

        if (item is FormItem.Text) {
            (view.editText as? SNSTextInputEditText)?.setMasksString(item.masks)
            view.inputLayout?.isVisible = !item.isInputHidden
        }
    }
}
