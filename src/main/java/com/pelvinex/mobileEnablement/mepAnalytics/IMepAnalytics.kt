package com.pelvinex.mobileEnablement.mepAnalytics

/**
 * Interface for Marketing Analytics events
 * This interface is used to report various events to a backend system for processing.
 * Implementation of this interface will handle the process of queuing and sending events
 * to the backend API.
 */
interface IMepAnalytics {

    /**
     * Pushes a new analytics event to a cloud environment for further processing.
     *
     * @param event the object that represents the analytics event and provides it with necessary details.
     */
    fun pushEvent(event: AnalyticsEvent)

    /**
     * Sets a default event parameter for analytics tracking
     *
     * @param key The key of the default event parameter.
     * @param value The value of the default event parameter.
     */
    fun setDefaultEventParameter(key: String, value: Any)

    /**
     * Sets a user property for analytics tracking.
     *
     * @param key the key of the user property
     * @param value the value of the user property
     */
    fun setUserProperty(key: String, value: Any)
}
