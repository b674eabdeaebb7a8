/*
 * Offers a static entry point that forwards a document upload to
 * ApplicantResourceRepositoryImpl.uploadFile with every argument unchanged. The uploader must be
 * that implementation, otherwise the cast throws ClassCastException. side, headers and metadata
 * default to null, an empty map and null.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.DocumentMetadata
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.domain.UploadOptions

import java.io.File

internal abstract class ApplicantUploadHelper() {

    companion object {

        suspend fun uploadDocument(
            uploader: ApplicantResourceRepository,
            applicantId: String,
            file: File,
            idDocSetType: String,
            side: IdentitySide? = null,
            headers: Map<String, String> = emptyMap(),
            metadata: DocumentMetadata? = null,
            options: UploadOptions
        ): Any? = with(uploader as ApplicantResourceRepositoryImpl) {
            uploadFile(applicantId, file, idDocSetType, side, headers, metadata, options)
        }

    }

}
