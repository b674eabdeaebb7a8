/*
 * Builds the payload-validation orchestrator by handing the environment and HTTP configurations
 * straight to ValidatePayloadOrchestratorImpl, so callers depend only on the
 * ValidatePayloadOrchestrator interface.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.orchestrator

import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

internal object ValidatePayloadOrchestratorFactory {
    /**
     * Creates a ValidatePayloadOrchestrator
     *
     * @return [ValidatePayloadOrchestrator]
     */
    fun createValidatePayloadOrchestrator(
        environmentConfiguration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration
    ): ValidatePayloadOrchestrator {
        // Each call constructs a new instance; the factory caches nothing.
        return ValidatePayloadOrchestratorImpl(
            environmentConfiguration,
            httpConfiguration
        )
    }
}
