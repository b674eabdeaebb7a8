package com.pelvinex.mobileEnablement.mepAnalytics.client

/**
 * The device context sent with every event: the storage's client id, the app settings and the
 * device's model, OS version, country and the SDK version. Stored as the Client row of an event.
 */
internal class MepAnalyticsClient(
    val clientId: String,
    val primaryValue: String,
    val secondaryValue: String,
    val optionalValue: String,
    val extra: String,
    val model: String,
    val osVersion: String,
    val country: String,
    val sdkVersion: String
) {
    /** Returns [properties] with this context added to it. */
    fun appendContextTo(properties: Map<String, Any>): Map<String, Any> = properties + mapOf(
        ::clientId.name to clientId,
        ::primaryValue.name to primaryValue,
        ::secondaryValue.name to secondaryValue,
        ::optionalValue.name to optionalValue,
        ::extra.name to extra,
        ::model.name to model,
        ::osVersion.name to osVersion,
        ::country.name to country,
        ::sdkVersion.name to sdkVersion
    )
}
