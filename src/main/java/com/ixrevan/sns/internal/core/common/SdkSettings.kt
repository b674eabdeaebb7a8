package com.ixrevan.sns.internal.core.common

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import com.ixrevan.sns.core.data.listener.SNSIconHandler

/** Settings the host gives the SDK. */
object SdkSettings {
    /** By default an icon name is looked up among the app's drawables. */
    @SuppressLint("DiscouragedApi")
    var iconHandler: SNSIconHandler = SNSIconHandler { context, key ->
        val id = context.resources.getIdentifier(key, "drawable", context.packageName)
        if (id == 0) null else ContextCompat.getDrawable(context, id)
    }
}
