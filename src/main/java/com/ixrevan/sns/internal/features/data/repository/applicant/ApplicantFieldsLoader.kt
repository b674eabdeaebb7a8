/*
 * Builds PoaStepSettings by fetching the remote step settings for an id and converting the
 * required info and each deletable field value with fromRemote.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.PoaStepSettings
import com.ixrevan.sns.internal.features.data.model.common.remote.response.fromRemote

internal class ApplicantFieldsLoader(val service: ApplicantRemoteDataSource) {

    // Loads the PoA step settings and maps the remote fields to their domain form.
    suspend fun fetchApplicantData(poaStepSettingId: String): PoaStepSettings {
        // The cast requires service to be ApplicantRemoteDataSourceImpl; any other implementation
        // throws ClassCastException.
        val data = (service as ApplicantRemoteDataSourceImpl).api.getPoaStepSettings(poaStepSettingId)
        return PoaStepSettings(data.requiredInfo?.fromRemote(), data.deletableFields?.mapValues { it.value.fromRemote() })
    }

}
