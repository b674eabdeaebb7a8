package com.ixrevan.sns.internal.features.data.model.common.remote.response

/**
 * One field of an applicant-data form as the server describes it: its id, label and title.
 */
data class FormField(
    val id: String?,
    val label: String? = null,
    val title: String? = null,
)
