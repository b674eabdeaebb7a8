package com.ixrevan.sns.internal.features.data.model.common.remote

import kotlinx.serialization.Serializable

/** The applicant's remote config reply; [status] 1 is success, else [description] and [code] tell why. */
@Serializable
data class RemoteConfig(val status: Int? = null, val description: String? = null, val code: Int? = null)

/** Looks up an [entity] (an applicant) by an identifier of [identifierType] (email, phone). */
@Serializable
data class IdentifierRequest(val entity: String, val identifierType: String, val identifier: String)
