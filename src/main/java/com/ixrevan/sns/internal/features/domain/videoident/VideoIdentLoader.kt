/*
 * Loads the applicant's remote config and reports the outcome as a Result instead of throwing. It
 * reads the applicant id from settings and requests the config from the applicant repository. The
 * response is accepted only when its status check passes. Any other status, or any exception
 * thrown along the way, goes through mapError with the common repository and is returned as a
 * failure.
 */
package com.ixrevan.sns.internal.features.domain.videoident

import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.internal.core.domain.base.mapError
import com.ixrevan.sns.internal.features.data.model.common.remote.RemoteConfig
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.settings.SettingsRepository

internal class VideoIdentLoader(
    private val settingsRepository: SettingsRepository,
    private val commonRepository: CommonRepository,
    private val applicantRepository: ApplicantRepository
) {

    suspend fun loadConfig(): Result<RemoteConfig> {
        try {
            val settings = settingsRepository.getApplicantId()
            val featuresResponse = applicantRepository.getRemoteConfig(settings)
            val featuresCode = featuresResponse.status
            // Only status 1 counts as success; a missing status is an error too
            if (featuresCode != 1) {
                // The response's description and code go into the exception message, so the
                // failure keeps the server's stated reason.
                val error = SNSException.Unknown(
                    Exception("d=${featuresResponse.description}, c=${featuresResponse.code}")
                )
                return Result.failure(mapError(commonRepository, error))
            }
            return Result.success(featuresResponse)
        } catch (e: Exception) {
            return Result.failure(mapError(commonRepository, e))
        }
    }

}
