/*
 * Runs a payload validation call and turns its NetworkResult into a ValidatePayloadState, logging
 * successes and failures. On success, if the caller passed a locale, it resolves a final locale
 * against the response's supported locales and writes it into the shared mepLocaleManager before
 * returning the data.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.orchestrator

import com.pelvinex.meplocale.impl.mepLocaleManager
import com.pelvinex.meplocale.util.LocaleUtils
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.validatePayloadService.service.PayloadValidationService
import com.pelvinex.mobileEnablement.validatePayloadService.data.ValidatePayloadState
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadResponse
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

class ValidatePayloadOrchestratorImpl(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : ValidatePayloadOrchestrator {

    /**
     * Built once per orchestrator from the constructor's configuration; the constructor parameters
     * are not kept anywhere else.
     */
    private val validatePayloadService: PayloadValidationService = PayloadValidationService(
        environmentConfiguration,
        httpConfiguration
    )

    override suspend fun validatePayload(request: ValidatePayloadRequest, locale: String?): ValidatePayloadState<ValidatePayloadResponse> {
        val result = validatePayloadService.validatePayload(request)
        // Used as an expression without an else branch, so these three cases must cover every
        // NetworkResult.
        return when (result) {
            is NetworkResult.Success -> {
                Logger.log("VALIDATE PAYLOAD API SUCCESS : " + result.result.toString())

                // Apply the best matching supported locale when the caller asked for one
                if(locale != null) {
                    val finalLocale = LocaleUtils.getFinalLocale(result.result.supportedLocales, locale)
                    // Writes global state: the resolved locale is set both app-wide and for the
                    // request's SDK type, replacing any earlier values.
                    mepLocaleManager.locale = finalLocale
                    mepLocaleManager.setLocaleForSdk(request.sdkType, finalLocale)
                    mepLocaleManager.supportedLocales = result.result.supportedLocales
                }

                ValidatePayloadState.success(data = result.result)
            }
            is NetworkResult.Failure -> {
                Logger.log("VALIDATE PAYLOAD API FAILURE : " + result.error.toString())
                ValidatePayloadState.failed(error = result.error)
            }
            is NetworkResult.SuccessEmpty -> {
                // An empty response is neither logged nor used to update the locale, even when a
                // locale was requested.
                ValidatePayloadState.empty()
            }
        }
    }
}
