package com.pelvinex.mobileEnablement.mepAnalytics.engines

/**
 * Told when the device session changes, so the engine can restart its upload schedule.
 */
interface SessionListener {
    fun onSessionChanged()
}
