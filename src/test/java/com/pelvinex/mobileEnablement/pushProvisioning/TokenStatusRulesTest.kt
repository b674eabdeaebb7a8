/*
 * Pins TokenStatusMapper.toTokenStatus. The wallet's integer token states 1 to 6 map, in that
 * order, to the six Google token statuses, and any other code maps to Unknown.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenStatusMapper
import org.junit.Assert.assertEquals
import org.junit.Test

class TokenStatusRulesTest {

    @Test
    fun walletTokenStateCodesMapToTokenStatus() {
        assertEquals(VPTokenStatus.GoogleTokenStateUntokenized, TokenStatusMapper.toTokenStatus(1))
        assertEquals(VPTokenStatus.GoogleTokenStatePending, TokenStatusMapper.toTokenStatus(2))
        assertEquals(VPTokenStatus.GoogleTokenStateNeedsIdentityVerification, TokenStatusMapper.toTokenStatus(3))
        assertEquals(VPTokenStatus.GoogleTokenStateSuspended, TokenStatusMapper.toTokenStatus(4))
        assertEquals(VPTokenStatus.GoogleTokenStateActive, TokenStatusMapper.toTokenStatus(5))
        assertEquals(VPTokenStatus.GoogleTokenStateFelicaPendingProvisioning, TokenStatusMapper.toTokenStatus(6))
    }

    @Test
    fun codesOutsideTheKnownRangeAreUnknown() {
        // 0, 7 and -1 sit just below, just above and beyond the mapped range 1 to 6, so both edges
        // of that range are covered.
        assertEquals(VPTokenStatus.Unknown, TokenStatusMapper.toTokenStatus(0))
        assertEquals(VPTokenStatus.Unknown, TokenStatusMapper.toTokenStatus(7))
        assertEquals(VPTokenStatus.Unknown, TokenStatusMapper.toTokenStatus(-1))
    }
}
