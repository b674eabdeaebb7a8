/*
 * Reports analytics for the restrictions screen: screen views and control taps, each tagged with
 * the document set type given at construction. Every call builds a fresh event and reports it at
 * once, so the only state kept between calls is that set type.
 */
package com.ixrevan.sns.internal.features.presentation.restrictions

import com.ixrevan.sns.internal.core.analytics.AnalyticsEvent
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Screen

internal class RestrictionsAnalytics(
    private val idDocSetType: String,
) {

    fun createEvent(): AnalyticsEvent {
        return AnalyticsEvent(
            screen = Screen.RestrictionsScreen,
            idDocSetType = idDocSetType,
        )
    }

    fun trackAction(
        restrictionCode: String,
        control: Control,
    ) {
        createEvent().trackControl(
            screen = Screen.RestrictionsScreen,
            idDocSetType = idDocSetType,
            control = control,
            params = buildParams(restrictionCode),
        )
    }

    /**
     * Views and actions both use this one-entry map, so the restriction code is always reported
     * under the same key.
     */
    private fun buildParams(restrictionCode: String): Map<String, String> {
        return mapOf(
            "restrictionCode" to restrictionCode,
        )
    }

    fun trackView(
        restrictionCode: String,
    ) {
        createEvent().trackScreenView(
            Screen.RestrictionsScreen,
            idDocSetType,
            params = buildParams(restrictionCode),
        )
    }
}
