/*
 * Gives the platform a launchable activity that never shows content and turns each launch into a
 * single event on the shared EventBus.
 */
package com.ixnovik.wallet.app

import android.app.Activity
import android.os.Bundle

import unnamed.BridgeEvent
import unnamed.EventBus

/**
 * Stub activity for the Sumsub help center.
 *
 * It finishes as soon as it is created; when it is destroyed while finishing,
 * a "sumsub.help_center_requested" event is emitted on the EventBus.
 */
class SumsubHelpCenterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    override fun onDestroy() {
        // isFinishing is true here because onCreate called finish, so each launch emits once; any
        // destroy without finishing emits nothing.
        if (isFinishing) {
            EventBus.getInstance().emitEvent(BridgeEvent("sumsub.help_center_requested", null))
        }
        super.onDestroy()
    }

    companion object {
    }
}
