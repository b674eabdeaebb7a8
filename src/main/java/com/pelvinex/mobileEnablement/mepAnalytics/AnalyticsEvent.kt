package com.pelvinex.mobileEnablement.mepAnalytics

/**
 *  Interface for representing an analytics event with customizable properties and methods.
 */
interface AnalyticsEvent {
    /**
     * Category and label are optional; only name must be set.
     */
    val category: String?
    val label: String?
    val name: String
    /**
     * May be null, yet build() must still return a non-null map.
     */
    val parameters: Map<String, Any>?


    /**
     * Builds and returns a [Map] representing this analytics event.
     *
     * @return a [Map] that contains the data for this analytics event.
     */
    fun build(): Map<String, Any>
}
