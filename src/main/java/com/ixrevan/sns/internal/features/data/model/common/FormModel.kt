package com.ixrevan.sns.internal.features.data.model.common

/** Models shown by the applicant-data form. */
interface FormModel {
    /** A choice between options. */
    interface Selection {
        sealed class SimpleSelectionItem {
            /** One choice: the value sent for it, the text shown and an optional icon. */
            data class Option(val id: String, val description: String, val iconUrl: String? = null) : SimpleSelectionItem()
        }
    }
}
