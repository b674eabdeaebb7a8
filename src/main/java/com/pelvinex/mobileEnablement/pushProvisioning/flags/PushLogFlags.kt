package com.pelvinex.mobileEnablement.pushProvisioning.flags

/**
 * Build switches of the push provisioning SDK. isMock picks the mock implementation in
 * VisaPushProvisioningInterfaceFactory; the real one is used unless a build sets it.
 */
object PushLogFlags {
    @JvmField
    var isMock: Boolean? = false
}
