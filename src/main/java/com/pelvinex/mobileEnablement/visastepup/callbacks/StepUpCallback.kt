package com.pelvinex.mobileEnablement.visastepup.callbacks

/** CardinalCallback under the name the challenge step's callback implements. */
typealias StepUpCallback = com.pelvinex.mobileEnablement.visastepup.callback.CardinalCallback
