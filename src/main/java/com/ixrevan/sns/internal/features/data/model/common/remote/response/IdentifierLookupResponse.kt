package com.ixrevan.sns.internal.features.data.model.common.remote.response

import kotlinx.serialization.Serializable

/** The applicant found for an identifier, if any. */
@Serializable
data class IdentifierLookupResponse(val applicantId: String? = null)
