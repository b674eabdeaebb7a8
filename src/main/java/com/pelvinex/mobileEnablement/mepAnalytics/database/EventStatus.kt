package com.pelvinex.mobileEnablement.mepAnalytics.database

/**
 * Status stored with an event row; an upload that fails for a reason worth retrying puts its
 * events back to READY.
 */
enum class EventStatus {
    READY
}
