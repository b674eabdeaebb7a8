package com.pelvinex.mobileEnablement.model

/** Outline of a button of the in-app screens. */
sealed class Shape {
    object PillShape : Shape()
    object SquareShape : Shape()
    object RoundEdge : Shape()
}
