package com.ixrevan.sns.internal.features.data.repository.settings

/** What the host set up the SDK with. */
interface SettingsRepository {
    fun getApplicantId(): String
}
