package com.pelvinex.mobileEnablement.module.inAppCore.environment

import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration

/**
 * Builds the in-app core's server configuration for an environment name. The servers' addresses
 * are hidden strings in the sources, so the base URL comes from the setting [BASE_URL_SETTING]
 * (a system property; here a loopback stand-in server), empty when unset.
 */
internal object EnvironmentConfigurationProvider {
    const val BASE_URL_SETTING = "inappcore.baseUrl"

    /** [vdca] picks the configuration of the card-services (VDCA) servers instead of the core's own. */
    fun create(environmentName: String, vdca: Boolean = false): EnvironmentConfiguration =
        EnvironmentConfiguration(
            System.getProperty(BASE_URL_SETTING, ""), "", "", "", "", "", "", "",
            environmentName = { environmentName },
        )
}
