/*
 * Keeps one process-wide pair of environment and HTTP configuration objects for the session code.
 * setConfigurations must run before either getter is read, because both backing fields are
 * lateinit and an earlier read throws UninitializedPropertyAccessException.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session

import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

public object SessionDataHolder {
    private lateinit var httpConfig: HttpConfiguration
    private lateinit var environmentConfig: EnvironmentConfiguration

    public val environmentConfiguration: EnvironmentConfiguration
        get() = environmentConfig

    public val httpConfiguration: HttpConfiguration
        get() = httpConfig

    /**
     * Both fields are assigned under the object's lock, so concurrent callers cannot mix values
     * from different calls, though the getters take no lock.
     */
    @Synchronized
    public fun setConfigurations(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) {
        environmentConfig = environmentConfiguration
        httpConfig = httpConfiguration
    }
}
