/*
 * Keeps one environment configuration and one HTTP configuration in static state and builds a new
 * service from them for each requested type. init must run before createService, because both
 * fields are lateinit and reading them earlier throws UninitializedPropertyAccessException.
 */
package com.pelvinex.mobileEnablement.visastepup.vtd

import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

class ServiceFactory {
    companion object {
        private lateinit var environmentConfiguration: EnvironmentConfiguration
        private lateinit var httpConfiguration: HttpConfiguration
        fun init(
            environmentConfiguration: EnvironmentConfiguration,
            httpConfiguration: HttpConfiguration
        ) {
            ServiceFactory.environmentConfiguration = environmentConfiguration
            ServiceFactory.httpConfiguration = httpConfiguration
        }

        /**
         * The when has no else branch, so it must cover every ServiceType and a new type needs a
         * branch here; each call returns a fresh instance.
         */
        fun createService(serviceType: ServiceType): BaseService {
            return when (serviceType) {
                ServiceType.VTD_GENERATION -> VtdGenerationService(
                    environmentConfiguration,
                    httpConfiguration
                )

                ServiceType.VTD_LOOKUP -> VtdLookUpService(
                    environmentConfiguration,
                    httpConfiguration
                )

                ServiceType.VTD_VALIDATION -> ValidationService(
                    environmentConfiguration,
                    httpConfiguration
                )
            }
        }
    }
}
