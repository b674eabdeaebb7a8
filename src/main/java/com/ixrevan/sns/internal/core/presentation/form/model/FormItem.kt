package com.ixrevan.sns.internal.core.presentation.form.model

import com.ixrevan.sns.internal.features.data.model.common.remote.response.FormField

/**
 * A row of an applicant-data form: the [field] it shows, the section it belongs to, and the
 * validation error shown under it, if any. Each kind of row has its own class.
 */
sealed class FormItem {
    abstract val sectionId: String?
    abstract val field: FormField
    abstract val error: String?

    data class Section(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Text(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Date(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Title(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Subtitle(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Description(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class TextArea(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Bool(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class DateTime(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Phone(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class CountrySelect(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class MultipleCountrySelect(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class RadioGroup(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Select(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class MultiSelect(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class FileAttachment(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class MultipleFileAttachments(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Indent(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Other(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
}

/** The same row with [error] in place of its current one. */
fun FormItem.withError(error: String?): FormItem = when (this) {
    is FormItem.Section -> copy(error = error)
    is FormItem.Text -> copy(error = error)
    is FormItem.Date -> copy(error = error)
    is FormItem.Title -> copy(error = error)
    is FormItem.Subtitle -> copy(error = error)
    is FormItem.Description -> copy(error = error)
    is FormItem.TextArea -> copy(error = error)
    is FormItem.Bool -> copy(error = error)
    is FormItem.DateTime -> copy(error = error)
    is FormItem.Phone -> copy(error = error)
    is FormItem.CountrySelect -> copy(error = error)
    is FormItem.MultipleCountrySelect -> copy(error = error)
    is FormItem.RadioGroup -> copy(error = error)
    is FormItem.Select -> copy(error = error)
    is FormItem.MultiSelect -> copy(error = error)
    is FormItem.FileAttachment -> copy(error = error)
    is FormItem.MultipleFileAttachments -> copy(error = error)
    is FormItem.Indent -> copy(error = error)
    is FormItem.Other -> copy(error = error)
}
