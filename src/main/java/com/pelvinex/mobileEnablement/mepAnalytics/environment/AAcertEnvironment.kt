/*
 * Stateless singleton case of the sealed BaseEnvironment, standing for AAcert.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.environment

object AAcertEnvironment : BaseEnvironment()
