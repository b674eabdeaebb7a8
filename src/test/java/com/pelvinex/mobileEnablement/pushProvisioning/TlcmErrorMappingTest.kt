/*
 * Checks that ErrorMapper.toProvisioningError turns a VTLError of each VTLErrorType into a
 * provisioning error whose type has the same name and which keeps the same code, message and
 * correlation id.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import com.pelvinex.mobileEnablement.pushProvisioning.ae.ErrorMapper
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import org.junit.Assert.assertEquals
import org.junit.Test

class TlcmErrorMappingTest {

    @Test
    fun tokenLifecycleErrorsKeepTheirKindCodeAndCorrelation() {
        // Looping over values() makes any VTLErrorType without a same-named provisioning type fail
        // this test.
        for (type in VTLErrorType.values()) {
            val mapped = ErrorMapper.toProvisioningError(VTLError("C-1", "failed", type, "corr-7"))
            assertEquals(type.name, mapped.errorType.name)
            assertEquals("C-1", mapped.code)
            assertEquals("failed", mapped.message)
            assertEquals("corr-7", mapped.correlationId)
        }
    }

}
