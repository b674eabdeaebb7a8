/*
 * Stateless singleton case of the sealed BaseEnvironment, standing for QA.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.environment

object QAEnvironment : BaseEnvironment()
