package com.pelvinex.mobileEnablement.tlcmFeature.model

/**
 * The tokens of a card, as listed by the token lifecycle service.
 */
class VTLTokenDetailsResponse : ArrayList<VTLTokenDetails>()
