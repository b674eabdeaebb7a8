/*
 * Defines the contract for reading a chip-based travel document over an NFC IsoDep tag, and the
 * closed set of outcomes such a read can return. Subclasses implement read and use the shared
 * repositories. Every failure outcome carries a message for display or logging.
 */
package com.ixrevan.sns.internal.features.domain.preview.photo.mrtd

import android.nfc.tech.IsoDep
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository

internal abstract class BaseMrtdUseCase(
    val applicantRepository: ApplicantRepository,
    val commonRepository: CommonRepository,
) {

    abstract suspend fun read(tag: IsoDep, progressCallback: (Int) -> Unit): MrtdResult

    sealed interface MrtdResult

    data object MRTDReadSuccess : MrtdResult

    sealed interface MrtdErrorResult : MrtdResult {
        val message: String
    }

    data class MRTDReadFailed(val t: Throwable? = null) : MrtdErrorResult {
        /**
         * Falls back to a fixed text when there is no throwable or its message is null.
         */
        override val message: String = t?.message ?: "Unknown error"
    }

    data object MRTDAuthFailed : MrtdErrorResult {
        override val message: String = "Authentication failed"
    }

    data object MRTDTagLost : MrtdErrorResult {
        override val message: String = "Tag was lost"
    }

    companion object
}
