package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

/**
 * Exception thrown if any input values invalidated.
 *
 */
class VTDInvalidInputException(override val message: String?) : Exception()
