/*
 * Checks that SecurityKeyBundle's toString opens with its label and contains no run of 64 hex
 * digits, so none of its key bytes appear as hex.
 */
package com.pelvinex.mobileEnablement.dms.security

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityKeyBundleTest {

    @Test
    fun itsStringFormWritesNoKeyMaterial() {
        // The 160 input bytes count up from 0 to 159.
        val text = SecurityKeyBundle(ByteArray(160) { it.toByte() }).toString()
        assertTrue(text, text.startsWith("Payload Confidentiality Hex ::"))
        // each 32-byte key would show as 64 hex digits
        assertFalse(text, Regex("[0-9a-fA-F]{64}").containsMatchIn(text))
    }
}
