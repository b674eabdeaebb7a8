package com.ixrevan.sns.core.data.listener

import android.content.Context
import android.graphics.drawable.Drawable

/** Resolves an icon the SDK shows by its name; null leaves the SDK's own icon. */
fun interface SNSIconHandler {
    fun onResolveIcon(context: Context, key: String): Drawable?
}
