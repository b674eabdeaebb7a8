/*
 * Stateless singleton case of the sealed BaseEnvironment, standing for production.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.environment

object ProductionEnvironment : BaseEnvironment()
