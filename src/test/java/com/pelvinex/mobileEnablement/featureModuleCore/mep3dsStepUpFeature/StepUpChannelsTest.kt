/*
 * Checks that StepUpChannels delivers a step-up outcome to a VTDStepUpRequest's callback only
 * once. One success observer goes on the response channel and one failure observer on the error
 * channel, both for the same request. Two publishes on the response channel must leave one outcome
 * and no observers on either channel, so a later error publish reaches nobody. Each
 * getResponseChannel or getErrorChannel call must return the same channel for the test's counts to
 * hold.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature

import android.app.Activity
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui.StepUpChannels
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDError
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StepUpChannelsTest {

    @Test
    fun theOutcomeReachesTheRequestOnceAndBothObserversLetGo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Typed Any so that responses and errors can be kept together in the order they arrive.
        val outcomes = mutableListOf<Any>()
        val request = VTDStepUpRequest(object : VTDStepUpCallback {
            override fun stepUpSuccess(response: VTDStepUpResponse) { outcomes += response }
            override fun stepUpFailure(error: VTDError) { outcomes += error }
        }, "payload", "event", activity)
        StepUpChannels.getResponseChannel().addObserver(StepUpSuccessObserver(request))
        StepUpChannels.getErrorChannel().addObserver(StepUpFailureObserver(request))

        val response = VTDStepUpResponse("transaction", "token")
        StepUpChannels.getResponseChannel().publish(response)
        // A second publish checks that the success observer left the channel after the first
        // outcome.
        StepUpChannels.getResponseChannel().publish(VTDStepUpResponse("again", "again"))
        assertEquals(listOf<Any>(response), outcomes)
        assertEquals(0, StepUpChannels.getResponseChannel().countObservers())
        // Nothing was published on the error channel, yet its count must be zero, so the success
        // outcome is expected to remove the failure observer too.
        assertEquals(0, StepUpChannels.getErrorChannel().countObservers())

        // a later request's error reaches no observer left from this one
        StepUpChannels.getErrorChannel().publish(VTDError(VTDErrorType.UserCancelled, "correlation"))
        assertEquals(listOf<Any>(response), outcomes)
    }
}
