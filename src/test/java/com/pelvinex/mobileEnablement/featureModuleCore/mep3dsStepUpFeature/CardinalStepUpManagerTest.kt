/*
 * Drives CardinalStepUpManager's two steps in order and checks what reaches the callbacks. The
 * session callback and the challenge callback both append to one events list as plain strings, so
 * the test can compare the order and wording of reports exactly. startSession must throw before
 * any callback runs. After that, continueTransaction on the same manager, which has no session,
 * must report one SDKError through the challenge callback.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature

import android.app.Activity
import android.util.Base64
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.CardinalStepUpManager
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.visastepup.callback.CardinalCallback
import com.pelvinex.mobileEnablement.visastepup.callbacks.StepUpCallback2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CardinalStepUpManagerTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    private val session = object : CardinalCallback {
        override fun onSuccess(result: String) { events += "session $result" }
        override fun onFailure(errorMessage: String) { events += "session failed $errorMessage" }
    }
    private val challenge = object : StepUpCallback2 {
        override fun onStatus(status: String) { events += "status $status" }
        override fun onError(type: VTDErrorType, errorMsg: String) { events += "error $type $errorMsg" }
    }

    /**
     * Builds a compact token of three base64url parts, without padding or line breaks, joined by
     * dots. The third part is plain text, not a computed signature.
     */
    private fun jwt(): String {
        val part = { s: String -> Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }
        return part("{\"alg\":\"HS256\"}") + "." + part("{\"jti\":\"1\"}") + "." + part("sig")
    }

    @Test
    fun sessionStopsAtTheHiddenEnvironmentNameAndAChallengeWithoutSessionFails() {
        val manager = CardinalStepUpManager()
        // the production environment's name is a hidden string, which has no data to decode
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { manager.startSession(activity, "", jwt(), session) }
        // Runs any work posted to the main looper, so a callback queued before the throw would
        // show up in events before the emptiness check.
        ShadowLooper.idleMainLooper()
        assertTrue(events.isEmpty())

        manager.continueTransaction(activity, "transaction", "payload", challenge)
        // The exact string ties the error type and message to onError's formatting in the
        // challenge callback.
        assertEquals(listOf("error SDKError No Cardinal session: call init first"), events)
    }
}
