/*
 * Stores one analytics event. It looks up the payload and storage registered for the event type
 * and creates the engine-wide formatter if none exists yet. It then formats and sanitizes the
 * merged event parameters, stores them and the merged user properties, and stores the event with
 * both returned times. The engine's dispatch call runs after a successful store, and also when no
 * formatter can be obtained.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.engines

import com.pelvinex.mobileEnablement.mepAnalytics.EventType
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsGateway
import com.pelvinex.mobileEnablement.mepAnalytics.utils.sanitizeEntries
import kotlinx.coroutines.CoroutineScope

/** Per-event suspend task that stores one event of [eventType] with its parameters and user properties. */
internal class TrackEventCoroutine(
    private val eventType: EventType,
    private val parameters: Map<String, Any?>,
    private val userProperties: Map<String, Any?>,
    private val extraParams: Map<String, Any?>
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // If there is no handler map, or no handler for this event type, the task ends quietly
        // without dispatching.
        val (payload, storage) =
            MepAnalyticsEngine.eventHandlers()?.get(eventType) ?: return
        val p = parameters
        val u = userProperties
        val x = extraParams

        if (MepAnalyticsEngine.currentFormatter() == null) {
            MepAnalyticsEngine.updateFormatter(
                MepAnalyticsEngine.createFormatter(MepAnalyticsEngine, storage.formatterConfig())
            )
        }

        val formatter = MepAnalyticsEngine.currentFormatter()
        if (formatter == null) {
            // The key pair selects which engine routine runs.
            MepAnalyticsEngine.dispatch(
                arrayOf<Any?>(MepAnalyticsEngine), -191796411, 191796413,
                System.currentTimeMillis().toInt()
            )
            return
        }

        // Global defaults sit on the left of +, so a key present in p overrides them; if both set
        // "screen", p's value is kept.
        val sanitizedParams =
            formatter.format(MepAnalyticsGateway.globalDefaultEventParameters + p).sanitizeEntries()
        val appsFlyerLogTime =
            storage.insertEventParameters(sanitizedParams)
        val logTime =
            storage.insertUserProperties(MepAnalyticsGateway.globalUserProperties + u)
        val eventProperties =
            payload.buildProperties(x)
        // Both times come from the earlier inserts, so those inserts must run before this one.
        storage.insertEvent(eventProperties, appsFlyerLogTime, logTime)
        MepAnalyticsEngine.dispatch(
            arrayOf<Any?>(MepAnalyticsEngine), -191796411, 191796413,
            System.currentTimeMillis().toInt()
        )
    }
}
