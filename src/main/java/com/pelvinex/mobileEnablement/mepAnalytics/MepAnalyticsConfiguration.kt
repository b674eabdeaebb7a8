/*
 * Holds tuning values for the analytics pipeline, with defaults: QA environment, 48-hour expiry,
 * 10-second timer, 16 KiB payload and 8000-byte events.
 */
package com.pelvinex.mobileEnablement.mepAnalytics

import com.pelvinex.mobileEnablement.mepAnalytics.environment.BaseEnvironment
import com.pelvinex.mobileEnablement.mepAnalytics.environment.QAEnvironment

class MepAnalyticsConfiguration(
    val environment: BaseEnvironment = QAEnvironment,
    val expiryTimeInHours: Int = 48,
    val timerIntervalInSecond: Long = 10L,
    val maxPayloadByteSize: Int = 16 * 1024,
    val maxPerEventByteSize: Int = 8000
)
