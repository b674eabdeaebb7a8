/*
 * sealed base whose subclasses all pass true to the FontFamily constructor.
 */
package unnamed

import androidx.compose.ui.text.font.FontFamily

sealed class BaseFontFamily : FontFamily(true)
