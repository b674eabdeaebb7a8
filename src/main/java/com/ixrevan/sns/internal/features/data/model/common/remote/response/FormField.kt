package com.ixrevan.sns.internal.features.data.model.common.remote.response

/**
 * One field of an applicant-data form as the server describes it: its id, texts, input type and
 * format, whether it is required or read-only, and the options of a choice field.
 */
data class FormField(
    val id: String?,
    val label: String? = null,
    val title: String? = null,
    val type: String? = null,
    val example: String? = null,
    val placeholder: String? = null,
    val description: String? = null,
    /** An input constraint read by FieldFormat.parse, e.g. "maxLength:10". */
    val format: String? = null,
    val required: Boolean? = null,
    val readonly: Boolean? = null,
    /** The name of an icon shown next to the label. */
    val icon: String? = null,
    /** A clickable label reports clicks on it to the form callback. */
    val clickableTitle: Boolean? = null,
    val options: List<Option>? = null,
) {
    /** One choice of a select, radio or multi-select field. */
    data class Option(
        val value: String? = null,
        val title: String? = null,
        val iconUrl: String? = null,
    )
}
