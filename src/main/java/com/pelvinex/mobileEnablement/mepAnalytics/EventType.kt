package com.pelvinex.mobileEnablement.mepAnalytics

/**
 * The two kinds of events; each has its own engine and storage.
 */
enum class EventType {
    CRASHLYTICS,
    ANALYTICS
}
