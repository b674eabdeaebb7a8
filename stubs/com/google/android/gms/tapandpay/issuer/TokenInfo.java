// Stands in for Google Pay's tap-and-pay issuer API (com.google.android.gms.tapandpay, a restricted library on
// Google's own repository, which no registry here serves): one token of the wallet's token list.
package com.google.android.gms.tapandpay.issuer;

public final class TokenInfo {
    private final String issuerTokenId;
    private final String fpanLastFour;
    private final int network;
    private final int tokenState;
    private final boolean isDefaultToken;

    public TokenInfo(String issuerTokenId, String fpanLastFour, int network, int tokenState, boolean isDefaultToken) {
        this.issuerTokenId = issuerTokenId;
        this.fpanLastFour = fpanLastFour;
        this.network = network;
        this.tokenState = tokenState;
        this.isDefaultToken = isDefaultToken;
    }

    public String getIssuerTokenId() { return issuerTokenId; }
    public String getFpanLastFour() { return fpanLastFour; }
    public int getNetwork() { return network; }
    public int getTokenState() { return tokenState; }
    public boolean getIsDefaultToken() { return isDefaultToken; }
}
