/*
 * Result of card provisioning, holding the list of returned tokens.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPCardProvisioningResponse(val tokens: List<VPToken>)
