package com.pelvinex.mobileEnablement.pushProvisioning.ai

/** The tokens listed for a card, in the order the token-lifecycle service gave them. */
class TokenDetailsList : ArrayList<TokenDetail>()
