package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.DocumentDataSet
import com.ixrevan.sns.internal.features.data.model.common.MrtdCheckResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.RemoteConfig
import com.ixrevan.sns.internal.features.data.model.common.remote.IdentifierRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.response.IdentifierLookupResponse

/** The applicant's documents and remote config. */
interface ApplicantRepository {
    suspend fun getDocumentData(idDocSetId: String): DocumentDataSet

    suspend fun getRemoteConfig(applicantId: String): RemoteConfig

    /** Has the server check the data read from a document's chip. */
    suspend fun checkMrtd(docNumber: String?, birthDate: String?, expirationDate: String?, nationality: String?): MrtdCheckResponse
}

/** Finds applicants on the server. */
interface RemoteApplicantRepository {
    suspend fun findByIdentifier(request: IdentifierRequest): IdentifierLookupResponse
}
