/*
 * Builds a BaseService for each LookUpType from settings held in the companion object. configure
 * must run before createService, and each createService call returns a new service built with the
 * stored settings.
 */
package com.pelvinex.mobileEnablement.visastepup.vtd

import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

class VtdServices {
    companion object Factory {
        /**
         * Because these are lateinit, reading them before configure throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var environmentConfig: EnvironmentConfiguration
        private lateinit var httpConfig: HttpConfiguration

        fun createService(type: LookUpType): BaseService {
            return when (type) {
                LookUpType.VTD_GENERATION -> VtdGenerationService(environmentConfig, httpConfig)
                LookUpType.VTD_LOOKUP -> VtdLookUpService(environmentConfig, httpConfig)
                // The when covers every LookUpType value here, so no else branch is needed.
                LookUpType.VTD_VALIDATION -> ThreeDsValidationService(environmentConfig, httpConfig)
            }
        }

        fun configure(environmentConfiguration: EnvironmentConfiguration,
                      httpConfiguration: HttpConfiguration){
            environmentConfig = environmentConfiguration
            httpConfig = httpConfiguration
        }
    }

}
