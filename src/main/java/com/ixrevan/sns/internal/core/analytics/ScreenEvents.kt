package com.ixrevan.sns.internal.core.analytics

import com.ixrevan.sns.internal.log.LogTarget

/** Screens that analytics events name. */
enum class Screen { CountriesScreen, RestrictionsScreen }

/** Controls a user acts on, as analytics names them. */
enum class Control { PrimaryButton }

/** Starts an analytics event: screen(...).open().event().build().send(). */
fun eventBuilder(): EventBuilder = EventBuilder()

class EventBuilder {
    private val params = linkedMapOf<String, String>()

    /** The event is about [screen], shown as [screenType]. */
    fun screen(screen: Screen, screenType: String) = apply {
        params["screen"] = screen.name
        params["screenType"] = screenType
    }

    /** The screen was opened. */
    fun open() = apply { params["action"] = "open" }

    /** A plain event (no user action). */
    fun event() = apply { params["kind"] = "event" }

    fun build(): ScreenEvent = ScreenEvent(params.toMap())
}

/**
 * An analytics event. The SDK's analytics upload is not in the tree; sending writes the event to
 * the SDK log.
 */
data class ScreenEvent(val params: Map<String, String>) {
    fun send() = LogTarget.d("Analytics", params.toString())
}

/** The analytics of one screen for a doc set type: its views and the controls acted on. */
data class AnalyticsEvent(val screen: Screen, val idDocSetType: String) {

    fun trackScreenView(screen: Screen, idDocSetType: String, params: Map<String, String> = emptyMap()) =
        ScreenEvent(mapOf("screen" to screen.name, "screenType" to idDocSetType, "action" to "view") + params).send()

    fun trackControl(screen: Screen, idDocSetType: String, control: Control, params: Map<String, String> = emptyMap()) =
        ScreenEvent(mapOf("screen" to screen.name, "screenType" to idDocSetType, "action" to "click", "control" to control.name) + params).send()
}
