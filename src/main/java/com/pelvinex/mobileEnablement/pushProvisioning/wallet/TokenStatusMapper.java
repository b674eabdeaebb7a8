/*
 * Converts an integer token state code into a VPTokenStatus through one static switch, so callers
 * get an enum value instead of a raw number.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.wallet;

import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus;

import org.jetbrains.annotations.NotNull;

public final class TokenStatusMapper {

    @NotNull
    public static final VPTokenStatus toTokenStatus(int status) {
        switch (status) {
            case 1: return VPTokenStatus.GoogleTokenStateUntokenized;
            case 2: return VPTokenStatus.GoogleTokenStatePending;
            case 3: return VPTokenStatus.GoogleTokenStateNeedsIdentityVerification;
            case 4: return VPTokenStatus.GoogleTokenStateSuspended;
            case 5: return VPTokenStatus.GoogleTokenStateActive;
            case 6: return VPTokenStatus.GoogleTokenStateFelicaPendingProvisioning;
            // Zero, negatives and any code above 6 land here, so the result is never null.
            default: return VPTokenStatus.Unknown;
        }
    }
}
