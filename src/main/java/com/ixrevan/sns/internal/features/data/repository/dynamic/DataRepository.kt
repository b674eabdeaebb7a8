package com.ixrevan.sns.internal.features.data.repository.dynamic

import com.ixrevan.sns.internal.features.data.model.common.Applicant
import com.ixrevan.sns.internal.features.data.model.common.SdkConfig

/** The applicant and the SDK config, loaded once and kept. */
interface DataRepository {
    /** The applicant, from the server when [forceReload] or not loaded yet. */
    suspend fun loadApplicant(forceReload: Boolean = false): Applicant

    /** The kept applicant (loading it first if needed). */
    suspend fun getApplicant(): Applicant = loadApplicant(false)

    suspend fun getConfig(): SdkConfig
}
