/*
 * Checks that TokenOperations.handleRequest turns a TLCMPlugUpdateTokenStatusRequest into a
 * VTLUpdateTokenStatusRequest with the same five values in the same order and passes it to the
 * TLCM interface. That interface is a dynamic proxy that records the first argument of each call.
 * The test puts it in place by writing the private tlcmInterfaceLazy field, so the plug never
 * builds its own.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.ah

import com.pelvinex.mobileEnablement.pushProvisioning.callback.TokenStatusCallback
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLUpdateTokenStatusRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class TokenOperationsTest {

    @Test
    fun statusUpdateHandsTheTokenServiceTheRequestorAndReferenceIdsInTheirFields() {
        // The token lifecycle plug turns the card-push SDK's status update into the TLCM service's request, which the
        // service posts with its tokenRequestorId and tokenReferenceId as they are.
        val requests = mutableListOf<Any?>()
        val tlcm = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VisaTLCMInterface::class.java)) { _, _, args ->
            requests += args[0]
            null
        } as VisaTLCMInterface
        val plug = TokenOperations()
        // Reflection finds the private field by name, so renaming the field breaks this line at
        // run time, not at compile time.
        TokenOperations::class.java.getDeclaredField("tlcmInterfaceLazy").apply { isAccessible = true }.set(plug, lazyOf(tlcm))
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TokenStatusCallback::class.java)) { _, _, _ -> null }

        plug.handleRequest(TLCMPlugUpdateTokenStatusRequest("requestor", "reference", 1, 2, "payload"), callback as TokenStatusCallback)

        assertEquals(listOf(VTLUpdateTokenStatusRequest("requestor", "reference", 1, 2, "payload")), requests)
    }
}
