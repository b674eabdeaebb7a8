package com.ixrevan.sns.internal.core.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** What the SDK asks of the app that hosts it. */
fun interface AppListener {
    fun deeplinkHandler(): DeeplinkHandler
}

/** Opens a link the SDK's screens give; false if nothing could open it. */
fun interface DeeplinkHandler {
    fun handle(link: String): Boolean
}

/** Opens links with whatever app on the device views them. */
class IntentDeeplinkHandler(private val context: Context) : DeeplinkHandler {
    override fun handle(link: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/** Where the SDK's screens find the host's settings by their configuration name. */
object SdkConfiguration {
    fun getIconHandler() = SdkSettings.iconHandler
}
