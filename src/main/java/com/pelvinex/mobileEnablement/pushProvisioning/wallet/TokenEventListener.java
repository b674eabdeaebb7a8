package com.pelvinex.mobileEnablement.pushProvisioning.wallet;

import org.jetbrains.annotations.NotNull;

/**
 * Receives one wallet result per call; the result must be non-null.
 */
public interface TokenEventListener {
    /**
     * Receives a wallet result.
     *
     * @param result the result
     */
    void onTokenEvent(@NotNull WalletResult result);
}
