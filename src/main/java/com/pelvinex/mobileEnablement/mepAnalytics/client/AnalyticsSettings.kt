/*
 * Immutable holder of two required strings and two nullable ones.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.client

internal class AnalyticsSettings(
    val primaryValue: String,
    val secondaryValue: String,
    val optionalValue: String?,
    val extra: String?
)
