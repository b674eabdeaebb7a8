package com.pelvinex.mobileEnablement.mepAnalytics

/**
 * A crash or error event: an analytics event that also carries the error's message and stack trace,
 * routed to the crashlytics storage.
 */
class MepCrashlyticsEvent(
    override val category: String? = null,
    override val name: String,
    override val label: String? = null,
    val message: String,
    val stackTrace: String,
    override val parameters: Map<String, Any> = mutableMapOf()
) : AnalyticsEvent {

    override fun build(): Map<String, Any> =
        MepAnalyticsEvent(name, category, label, parameters + mapOf(::message.name to message, ::stackTrace.name to stackTrace)).build()
}
