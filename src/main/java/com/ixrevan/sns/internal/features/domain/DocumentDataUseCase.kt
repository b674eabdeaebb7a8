/*
 * Loads the stored data for one applicant document and returns any failure as a Result instead of
 * throwing. It finds the doc set whose type matches the document, fetches that set's data, then
 * picks the entry keyed by the applicant info id.
 */
package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentData
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DataRepository

class DocumentDataUseCase(private val document: Document, private val applicantRepository: ApplicantRepository, private val dataRepository: DataRepository) {

    suspend fun loadApplicantDocument(): Result<DocumentData> = try {
        val applicantData = dataRepository.loadApplicant()
        val documentMetaData = applicantData.requiredDocs.docSets.firstOrNull {
            it.type == document.type
        }
        val applicantDocumentData = applicantRepository.getDocumentData(documentMetaData?.id ?: "-")
        val applicantDoc = applicantData.info?.id
        // Falls back to defaultDoc when docs is null or has no entry for the applicant info id.
        val applicantDocument = applicantDocumentData.docs?.get(applicantDoc) ?: applicantDocumentData.defaultDoc
        Result.success(applicantDocument)
    } catch (e: Exception) {
        Result.failure(e)
    }

    companion object
}
