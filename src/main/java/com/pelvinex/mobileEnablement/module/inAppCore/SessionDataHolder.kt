/*
 * Exposes InAppCoreManager.config only after InAppCoreManager.isConfigured() returns true, and
 * null before then.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

internal val inAppConfig: InAppConfig?
    get() = if (InAppCoreManager.isConfigured()) InAppCoreManager.config else null
