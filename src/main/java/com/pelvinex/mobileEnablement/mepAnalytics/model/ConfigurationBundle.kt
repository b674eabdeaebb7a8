/*
 * Groups the environment, HTTP and analytics configuration objects into one holder with read-only
 * properties.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.model

import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/**
 * A plain class rather than a data class, so two bundles are equal only when they are the same
 * instance.
 */
class ConfigurationBundle(
    val environmentConfiguration: EnvironmentConfiguration,
    val httpConfiguration: HttpConfiguration,
    val mepAnalyticsConfiguration: MepAnalyticsConfiguration
)
