/*
 * The holders of the form rows that have no holder file of their own: title, date, date-time,
 * text area, yes/no, country and multiple-country rows. Text-like rows report their text on every
 * change, choice rows report the choice.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.presentation.form.readValue
import com.ixrevan.sns.core.presentation.form.selectedValue
import com.ixrevan.sns.core.presentation.form.selectedValues
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBaseFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBoolFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataCalendarFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataDateTimeFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataMultipleCountrySelectionFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataMutilselectFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSelectionCountryFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSelectionFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataTextAreaFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataTitleView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.FormModel.Selection.SimpleSelectionItem

/**
 * Binds the form rows that have no holder file of their own, each on BaseFormViewHolder; bindItem
 * wires the view's change listener to the FormCallback. Calendar, date-time and text area rows
 * share TextLikeViewHolder and send onValueChanged with readValue on each text change, and the
 * yes/no row does the same on each check change. The country row sends its one selected id, while
 * the multiple-country row sends its id list through onValuesChanged. A title row wires nothing,
 * and a null callback drops every change.
 */
internal class TitleViewHolder(
    itemView: SNSApplicantDataTitleView,
    callback: FormCallback?,
    valueProvider: FormValueProvider,
) : BaseFormViewHolder<FormItem, SNSApplicantDataTitleView>(itemView, callback, valueProvider) {
    /** The label, set by bindFields, is all a title shows. */
    override fun bindItem(view: SNSApplicantDataTitleView, item: FormItem, itemCount: Int) {}
}

/** Reports the row's text to [callback] on every change. */
internal abstract class TextLikeViewHolder<V : SNSApplicantDataBaseFieldView>(
    itemView: V,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider,
) : BaseFormViewHolder<FormItem, V>(itemView, callback, valueProvider) {
    override fun bindItem(view: V, item: FormItem, itemCount: Int) {
        // The closure captures this bind's item, so after a view is recycled its changes are
        // reported for the new item; readValue turns blank text into null.
        view.textChangedCallback = { callback?.onValueChanged(item, view.readValue(item)) }
    }
}

internal class CalendarFieldViewHolder(
    itemView: SNSApplicantDataCalendarFieldView,
    callback: FormCallback?,
    valueProvider: FormValueProvider,
) : TextLikeViewHolder<SNSApplicantDataCalendarFieldView>(itemView, callback, valueProvider)

internal class DateTimeFieldViewHolder(
    itemView: SNSApplicantDataDateTimeFieldView,
    callback: FormCallback?,
    valueProvider: FormValueProvider,
) : TextLikeViewHolder<SNSApplicantDataDateTimeFieldView>(itemView, callback, valueProvider)

internal class TextAreaFieldViewHolder(
    itemView: SNSApplicantDataTextAreaFieldView,
    callback: FormCallback?,
    valueProvider: FormValueProvider,
) : TextLikeViewHolder<SNSApplicantDataTextAreaFieldView>(itemView, callback, valueProvider)

internal class BoolFieldViewHolder(
    itemView: SNSApplicantDataBoolFieldView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider,
) : BaseFormViewHolder<FormItem, SNSApplicantDataBoolFieldView>(itemView, callback, valueProvider) {
    override fun bindItem(view: SNSApplicantDataBoolFieldView, item: FormItem, itemCount: Int) {
        // For a check box readValue gives "true" or "false", so the form receives the check state
        // as text.
        view.onCheckedChanged = { callback?.onValueChanged(item, view.readValue(item)) }
    }
}

/** The field's options as choices; a missing value or title falls back to the option's index. */
private fun FormItem.selectionOptions() = field.options?.mapIndexed { index, option ->
    SimpleSelectionItem.Option(
        id = option.value ?: index.toString(),
        description = option.title ?: index.toString(),
        iconUrl = option.iconUrl
    )
} ?: emptyList()

/**
 * The country view is held as its selection-view supertype, where setItems and the selection
 * callback are reached.
 */
internal class CountrySelectionFieldViewHolder(
    itemView: SNSApplicantDataSelectionCountryFieldView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider,
) : BaseFormViewHolder<FormItem, SNSApplicantDataSelectionFieldView>(itemView, callback, valueProvider) {
    override fun bindItem(view: SNSApplicantDataSelectionFieldView, item: FormItem, itemCount: Int) {
        // An option with no value gets its index as its id, so the third option without a value
        // has id "2"; isSelectionValid matches ids the same way.
        view.setItems(item.selectionOptions())
        // selectedValue gives the view's selected id, which is one of the ids built above, or null
        // when nothing is chosen.
        view.setOnSelectedCallback { callback?.onValueChanged(item, view.selectedValue(item)) }
    }
}

internal class MultipleCountrySelectionViewHolder(
    itemView: SNSApplicantDataMultipleCountrySelectionFieldView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider,
) : BaseFormViewHolder<FormItem, SNSApplicantDataMutilselectFieldView>(itemView, callback, valueProvider) {
    override fun bindItem(view: SNSApplicantDataMutilselectFieldView, item: FormItem, itemCount: Int) {
        view.setItems(item.selectionOptions())
        // Each change sends the full current list of selected ids, not only the one that changed.
        view.setOnSelectionChanged { callback?.onValuesChanged(item, view.selectedValues(item)) }
    }
}
