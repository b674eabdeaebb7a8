package com.pelvinex.mobileEnablement.inAppUICore

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

/**
 * Helpers of the in-app screens: the step-up activities draw with the system font scale capped at
 * [MAX_FONT_SCALE], so large-text settings don't push their fields off screen.
 */
object VisaInAppUICoreUtils {
    const val MAX_FONT_SCALE = 1.3f

    @JvmStatic
    fun getResourcesWithLimitedFontScale(resources: Resources, context: Context): Resources {
        if (resources.configuration.fontScale <= MAX_FONT_SCALE) return resources
        val configuration = Configuration(resources.configuration)
        configuration.fontScale = MAX_FONT_SCALE
        return context.createConfigurationContext(configuration).resources
    }
}
