package com.pelvinex.mobileEnablement.inAppUICore

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

/**
 * Helpers of the in-app screens: the step-up activities draw with the system font scale capped at
 * [MAX_FONT_SCALE], so large-text settings don't push their fields off screen.
 */
object VisaInAppUICoreUtils {
    const val MAX_FONT_SCALE = 1.3f

    /** Black or white, whichever reads better on the given background colour. */
    @JvmStatic
    fun getTextColorFromBackgroundColor(backgroundColor: Int): Int {
        val luminance = (0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor) +
            0.114 * Color.blue(backgroundColor)) / 255
        return if (luminance > 0.5) Color.BLACK else Color.WHITE
    }

    /** Draws the view in the host's global font, an asset path; an empty path keeps the view's font. */
    @JvmStatic
    fun setGlobalFont(view: TextView, font: VisaInAppUIConfig.FontConfig) {
        if (font.fontPath.isNotEmpty()) {
            view.typeface = Typeface.createFromAsset(view.context.assets, font.fontPath)
        }
    }

    @JvmStatic
    fun getResourcesWithLimitedFontScale(resources: Resources, context: Context): Resources {
        if (resources.configuration.fontScale <= MAX_FONT_SCALE) return resources
        val configuration = Configuration(resources.configuration)
        configuration.fontScale = MAX_FONT_SCALE
        return context.createConfigurationContext(configuration).resources
    }
}
