package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The step-up screens' text field: VSUBaseActivity clears its focus and hides the keyboard when a
 * touch lands outside it.
 */
open class CoreEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)
