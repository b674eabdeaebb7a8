/*
 * Checks RootCheckHandler through the bridge's request and response shapes. One test sends through
 * BridgeHarness and reads the reply as a map. The other calls handle directly with a BridgeRequest
 * and captures the BridgeResponse that is passed to the callback.
 */
package com.ixnovik.wallet.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BridgeHandler
import unnamed.RootCheckHandler

@RunWith(RobolectricTestRunner::class)
class RootCheckHandlerTest {

    @Test
    fun enhancedRootCheckWithoutTheNativeLibraryReportsNothingFound() {
        val reply = BridgeHarness(RootCheckHandler()).request("security.enhancedRootCheck")

        assertEquals(true, reply["success"])
        // BridgeHarness sends its request with the id r1, and the reply must carry it back.
        assertEquals("r1", reply["requestId"])
        val data = reply["data"] as Map<*, *>
        assertEquals(false, data["isCompromised"])
        assertEquals(emptyList<String>(), data["issues"])
        // Without the native library, the check still succeeds, with no issues and isCompromised
        // false.
        assertEquals(false, data["nativeLibLoaded"])
    }

    @Test
    fun aMethodTheHandlerDoesNotOwnIsNamedInTheFailure() {
        var response: BridgeResponse? = null
        val handler: BridgeHandler = RootCheckHandler()
        handler.handle(BridgeRequest("security.other", "r2", null, 0L)) { response = it }

        assertEquals(false, response!!.success)
        // BridgeError is compared by value: the code, a message that names the method, and null
        // details.
        assertEquals(BridgeError("METHOD_NOT_FOUND", "Method 'security.other' not found", null), response!!.error)
        assertEquals("r2", response!!.requestId)
    }
}
