/*
 * Turns every wallet listener outcome into one completion signal: a wallet response, a VPError and
 * a Throwable each lead only to onFinished on the Callback2 given at construction, so the delegate
 * learns that the request ended but not how, and the response or error is dropped.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2;
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletResponseListener;

import org.jetbrains.annotations.NotNull;

public final class WalletCallbackAdapter implements WalletResponseListener {
    /**
     * Assigned once and used without a null check by all three events.
     */
    private Callback2 delegate;

    public WalletCallbackAdapter(Callback2 callback) {

        delegate = callback;
    }

    @Override
    public void onWalletResponse(@NotNull VPSupportedWalletResponse response) {
        delegate.onFinished();
    }

    @Override
    public void onError(@NotNull VPError error) {
        delegate.onFinished();
    }

    @Override
    public void onFailure(@NotNull Throwable throwable) {

        delegate.onFinished();
    }
}
