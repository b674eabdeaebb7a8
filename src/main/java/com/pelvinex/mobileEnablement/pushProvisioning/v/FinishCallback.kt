/*
 * Declares a single no-argument callback, onFinished, for implementers to receive.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.v

interface FinishCallback {
    fun onFinished()
}
