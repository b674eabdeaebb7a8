package com.ixrevan.sns.internal.features.data.repository.common

import com.ixrevan.sns.internal.features.data.model.common.remote.response.Restriction

/** What all screens share. */
interface CommonRepository {
    /** The restriction that blocks the applicant now, null if none; a failed load is a failure. */
    suspend fun loadRestriction(): Result<Restriction?>
}
