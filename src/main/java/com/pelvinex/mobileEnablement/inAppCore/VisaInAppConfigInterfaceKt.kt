/*
 * Adds an optional reportUserInteraction callback property to any VisaInAppConfigInterface,
 * visible only inside the module.
 */
@file:JvmName("VisaInAppConfigInterfaceKt")

package com.pelvinex.mobileEnablement.inAppCore

// VisaInAppConfigInterface extensions
internal var VisaInAppConfigInterface.reportUserInteraction: (() -> Unit)?
    get() = innerReportUserInteraction
    set(value) {innerReportUserInteraction = value}

/**
 * One file-level slot backs the property, so every receiver reads and writes the same callback.
 */
private var innerReportUserInteraction: (() -> Unit)? = null
