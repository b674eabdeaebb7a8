/*
 * Clears the view model's busy flag, then reports completion through its events.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.flow

internal class ResetLoadingCoroutine(private val viewModel: SamsungPayPushViewModel) {
    fun run() {
        viewModel.busy.value = false
        viewModel.events.onFinished()
    }
}
