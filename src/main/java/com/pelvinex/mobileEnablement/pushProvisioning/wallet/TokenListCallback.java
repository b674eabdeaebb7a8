package com.pelvinex.mobileEnablement.pushProvisioning.wallet;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.google.android.gms.tapandpay.issuer.TokenInfo;

/**
 * Callback for card record lists and refresh signals from the wallet.
 */
public interface TokenListCallback {
    
    /**
     * Receives a list of card records.
     * 
     * @param cardRecords the card records
     */
    void onTokensUpdated(@NotNull List<TokenInfo> cardRecords);
    
    /**
     * Takes no arguments, so unlike onTokensUpdated it delivers no card records.
     */
    void onRefresh();
}
