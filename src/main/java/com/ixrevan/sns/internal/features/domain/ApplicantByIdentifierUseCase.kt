/*
 * Looks up an applicant by identifier type and value through the remote repository. It always
 * sends "applicant" as the request's first field and turns any thrown Exception into a failed
 * Result rather than propagating it.
 */
package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.remote.IdentifierRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.response.IdentifierLookupResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.RemoteApplicantRepository

class ApplicantByIdentifierUseCase(val applicantRepository: RemoteApplicantRepository) {

    suspend fun getApplicantByIdentifier(
        identifierType: String,
        identifier: String
    ): Result<IdentifierLookupResponse> = try {
        Result.success(applicantRepository.findByIdentifier(IdentifierRequest("applicant", identifierType, identifier)))
    } catch (e: Exception) {
        Result.failure(e)
    }
}
