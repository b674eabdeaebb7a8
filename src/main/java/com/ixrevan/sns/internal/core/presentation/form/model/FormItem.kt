/*
 * Models each row of an applicant-data form as its own FormItem subclass, each holding a section
 * id, the server's FormField and an optional error text. Flags such as required, enabled, icon and
 * clickable title are read straight from the field, so a row's field alone decides them. withError
 * builds a new row of the same kind with another error. It uses the generated copy of each data
 * class and the overridable copy of Bool and Option.
 */
package com.ixrevan.sns.internal.core.presentation.form.model

import com.ixrevan.sns.internal.features.data.model.common.remote.response.FormField

/**
 * A row of an applicant-data form: the [field] it shows, the section it belongs to, and the
 * validation error shown under it, if any. Each kind of row has its own class.
 */
sealed class FormItem {
    abstract val sectionId: String?
    abstract val field: FormField
    /**
     * Null means no error is shown under the row.
     */
    abstract val error: String?

    val isRequired: Boolean get() = this.field.required == true
    /**
     * A row is enabled unless readonly is exactly true, while isRequired needs required to be
     * exactly true. So a field with both flags null gives an optional, editable row.
     */
    val isEnabled: Boolean get() = this.field.readonly != true
    val icon: String? get() = this.field.icon
    val isTitleClickable: Boolean get() = this.field.clickableTitle == true

    /** The loading state of a file field, and of each of its files. */
    enum class ItemState { DEFAULT, LOADING }

    /**
     * Every row kind repeats the three common properties, with error defaulting to null, so a new
     * row starts without an error.
     */
    data class Section(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Text(
        override val sectionId: String?,
        override val field: FormField,
        override val error: String? = null,
        /** Input masks such as "###-###"; a masked field skips the field format. */
        val masks: List<String>? = null,
        val isInputHidden: Boolean = false,
    ) : FormItem()
    data class Date(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Title(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Subtitle(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Description(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class TextArea(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    /** A yes/no row; [Option] rows are ticked the same way. */
    open class Bool(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem() {
        /**
         * Open so that Option can return its own type. withError matches an Option under its Bool
         * branch and, through this virtual call, still gets an Option back.
         */
        open fun copy(error: String?): Bool = Bool(sectionId, field, error)
        /**
         * Compares runtime classes, so a Bool and an Option with the same section, field and error
         * are not equal, and neither equals any other subclass.
         */
        override fun equals(other: Any?) =
            other != null && other.javaClass == javaClass && other is Bool && other.sectionId == sectionId && other.field == field && other.error == error
        /**
         * A null sectionId or error hashes as 0, since hashCode on a nullable value gives 0 for
         * null. Rows that are equal by the check above get equal hashes.
         */
        override fun hashCode() = (sectionId.hashCode() * 31 + field.hashCode()) * 31 + error.hashCode()
    }
    data class DateTime(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Phone(
        override val sectionId: String?,
        override val field: FormField,
        override val error: String? = null,
        /** The countries offered, country code to phone mask, e.g. "DE" to "+49 ### ########". */
        val countries: Map<String, String>? = null,
        val defaultCountry: String? = null,
        val skipPhoneValidation: Boolean = false,
    ) : FormItem()
    data class CountrySelect(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class MultipleCountrySelect(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class RadioGroup(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Select(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class MultiSelect(
        override val sectionId: String?,
        override val field: FormField,
        override val error: String? = null,
        val isGrouped: Boolean = false,
    ) : FormItem()
    /**
     * Both loading states start as DEFAULT. The data class copy is the way to move either one to
     * LOADING.
     */
    data class FileAttachment(
        override val sectionId: String?,
        override val field: FormField,
        override val error: String? = null,
        val pickFileLabel: String? = null,
        val state: ItemState = ItemState.DEFAULT,
        val itemState: ItemState = ItemState.DEFAULT,
    ) : FormItem()
    /**
     * itemStates is empty by default, so it has no entry per file until one is filled in.
     */
    data class MultipleFileAttachments(
        override val sectionId: String?,
        override val field: FormField,
        override val error: String? = null,
        val pickFileLabel: String? = null,
        val state: ItemState = ItemState.DEFAULT,
        val itemStates: List<ItemState> = emptyList(),
    ) : FormItem()
    data class Indent(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    data class Other(override val sectionId: String?, override val field: FormField, override val error: String? = null) : FormItem()
    /** One choice of a list the user ticks (the exit reasons); the field's id is the value sent. */
    class Option(field: FormField, sectionId: String?, error: String? = null) : Bool(sectionId, field, error) {
        // Option's constructor takes field before sectionId, the reverse of Bool, so this passes
        // its own values back in Option's order.
        override fun copy(error: String?): Option = Option(field, sectionId, error)
    }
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
