package com.ixrevan.sns.core.presentation.base

/** An event a screen's view model fires once to its screen (a result set, a picker action). */
interface ImageSourcePickerAction

/** An event asking the screen to show the image source picker. */
interface ShowImageSourcePickerAction
