package com.pelvinex.mobileEnablement.mepAnalytics.environment

/**
 * Configuration for environments
 */
sealed class BaseEnvironment
