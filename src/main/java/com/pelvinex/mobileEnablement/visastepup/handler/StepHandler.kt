package com.pelvinex.mobileEnablement.visastepup.handler

import android.os.Bundle

/**
 * One step of the 3-D Secure step-up chain: it takes the bundle the step before it produced and
 * returns the bundle for the next one; a step that fails reports to the request's callback.
 */
interface StepHandler<T> {
    suspend fun handleRequest(request: T, input: Bundle): Bundle?
}
