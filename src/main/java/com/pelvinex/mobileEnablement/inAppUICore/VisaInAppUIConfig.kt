package com.pelvinex.mobileEnablement.inAppUICore

import android.graphics.Color
import com.pelvinex.mobileEnablement.model.ButtonConfig
import com.pelvinex.mobileEnablement.model.Shape

/**
 * Look of the in-app screens that the host may set: the global font (an asset path; empty keeps
 * the system font) and the primary button. The 3-D Secure challenge screens are dressed from it.
 */
object VisaInAppUIConfig {
    class FontConfig(val fontPath: String = "")

    var globalFont: FontConfig = FontConfig()
    var primaryButton: ButtonConfig = ButtonConfig(Color.rgb(0x1A, 0x1F, 0x71), Shape.RoundEdge)
}
