/*
 * Stateless singleton case of the sealed BaseEnvironment, standing for sandbox.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.environment

object SandboxEnvironment : BaseEnvironment()
