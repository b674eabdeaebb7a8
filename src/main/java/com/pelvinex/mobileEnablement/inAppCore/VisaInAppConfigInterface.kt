/*
 * Contract for an in-app configuration that exposes the Android context, ids and HTTP settings,
 * and clears session data and app config as separate calls.
 */
package com.pelvinex.mobileEnablement.inAppCore

import android.content.Context
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

interface VisaInAppConfigInterface {
    val environment: String
    val applicationContext: Context
    val deviceId: String
    val correlationId: String
    val httpConfiguration: HttpConfiguration

    /**
     * The default of false applies to every implementation, because overrides cannot redefine
     * default arguments.
     */
    fun getEnvironmentConfiguration(needVdcaEnvConfig: Boolean = false): EnvironmentConfiguration

    fun clearSessionData()
    fun clearAppConfig()
}
