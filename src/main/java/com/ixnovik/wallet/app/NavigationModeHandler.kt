/*
 * Answers navigation.mode.get with the device's system navigation style as threeButton, twoButton
 * or gesture, in a success envelope whose data map holds a nested success flag and the mode.
 */
package com.ixnovik.wallet.app

import android.content.Context
import android.os.Build
import android.provider.Settings
import unnamed.BridgeHandler

class NavigationModeHandler(private val context: Context) : BridgeHandler {

    override fun supportedMethods(): List<String> = listOf("navigation.mode.get")

    override fun handle(request: BridgeRequest, callback: (BridgeResponse) -> Unit) {
        if (request.method == "navigation.mode.get") {
            replyNavigationMode(request, callback)
        } else {
            callback(BridgeResponse.failure(BridgeError.methodNotFound(request.method), request.requestId))
        }
    }

    fun replyNavigationMode(
        request: BridgeRequest,
        callback: (BridgeResponse) -> Unit
    ) {
        // Any exception while reading the setting falls back to threeButton, so a reply is still
        // sent.
        val mode = try {
            detectNavigationMode()
        } catch (e: Exception) {
            "threeButton"
        }

        callback(
            BridgeResponse.success(
                mapOf(
                    "success" to true,
                    "data" to mapOf("mode" to mode)
                ),
                request.requestId
            )
        )
    }

    fun detectNavigationMode(): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "threeButton"
        }

        // The secure setting navigation_mode is read with default 0. The value 1 maps to twoButton
        // and 2 to gesture, while 0, a missing setting or any other number such as 3 maps to
        // threeButton.
        return when (
            Settings.Secure.getInt(
                context.contentResolver,
                "navigation_mode",
                0
            )
        ) {
            0 -> "threeButton"
            1 -> "twoButton"
            2 -> "gesture"
            else -> "threeButton"
        }
    }
}
