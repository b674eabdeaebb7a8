/*
 * Gives an ArrayList of token details its own named type, so it can be passed as one value.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.model

import java.util.ArrayList

class TLCMPlugTokenDetailsList : ArrayList<TLCMPlugTokenDetails>()
