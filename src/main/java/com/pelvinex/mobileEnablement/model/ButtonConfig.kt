package com.pelvinex.mobileEnablement.model

/** Colour (ARGB) and outline of a button of the in-app screens. */
data class ButtonConfig(val backgroundColor: Int, val shape: Shape)
