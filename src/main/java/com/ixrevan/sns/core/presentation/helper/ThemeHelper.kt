package com.ixrevan.sns.core.presentation.helper

import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSCustomizationTheme
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.theme.SNSTypographyElement

/** Reads the host's customization, if it set one. */
object ThemeHelper {

    @Volatile
    var theme: SNSCustomizationTheme? = null

    fun currentTheme(): SNSCustomizationTheme? = theme

    fun getMetric(theme: SNSCustomizationTheme, element: SNSMetricElement): Float? = theme.metrics[element]

    /** The element's colour, the dark one when [dark] and the theme has it. */
    fun getColor(theme: SNSCustomizationTheme, element: SNSColorElement, dark: Boolean): Int? =
        (if (dark) theme.darkColors[element] else null) ?: theme.colors[element]

    /** Whether the view shows in dark mode, so dark colours apply. */
    fun defaultColor(view: View): Boolean =
        view.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Puts the theme's text style and colour on the text view. */
    fun applyTypography(view: TextView, typography: SNSTypographyElement, color: SNSColorElement) {
        val theme = currentTheme() ?: return
        theme.typography[typography]?.let { style ->
            style.typeface?.let { view.typeface = it }
            style.size?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        }
        getColor(theme, color, defaultColor(view))?.let { view.setTextColor(it) }
    }
}
