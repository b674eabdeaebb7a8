package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import java.nio.ByteBuffer

@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith("VisaPushProvisioningInterfaceImpl", "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl")
)
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {
    companion object {
        private var key: Long = 0
        private var charTable: CharArray? = null

        // Loads the encoded character table and its key value.
        @JvmStatic
        fun initStaticTables() {
            val cs = CharArray(1227)
            ByteBuffer.wrap(""
                    .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(cs, 0, 1227)
            charTable = cs
            key = 5750604578242038946L
        }
    }
}
