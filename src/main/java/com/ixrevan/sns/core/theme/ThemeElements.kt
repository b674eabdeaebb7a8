package com.ixrevan.sns.core.theme

/** Colours a host customization may set. */
enum class SNSColorElement { BOTTOM_SHEET_BACKGROUND, FIELD_CONTENT, FIELD_PLACEHOLDER, LIST_SEPARATOR }

/** Sizes (in px) a host customization may set. */
enum class SNSMetricElement { BOTTOM_SHEET_CORNER_RADIUS, LIST_SEPARATOR_HEIGHT, LIST_SEPARATOR_MARGIN_LEFT, LIST_SEPARATOR_MARGIN_RIGHT }

/** Text styles a host customization may set. */
enum class SNSTypographyElement { SUBTITLE2 }

/**
 * A host customization: colours (light and dark), sizes and text styles of the SDK's screens. What
 * it leaves out keeps the SDK's own look.
 */
class SNSCustomizationTheme(
    val colors: Map<SNSColorElement, Int> = emptyMap(),
    val darkColors: Map<SNSColorElement, Int> = emptyMap(),
    val metrics: Map<SNSMetricElement, Float> = emptyMap(),
    val typography: Map<SNSTypographyElement, Typography> = emptyMap(),
) {
    class Typography(val typeface: android.graphics.Typeface?, val size: Float?)
}
