// Stands in for Google Pay's tap-and-pay issuer API (com.google.android.gms.tapandpay, a restricted library on
// Google's own repository, which no registry here serves): the request that pushes a card into the wallet.
package com.google.android.gms.tapandpay.issuer;

public final class PushTokenizeRequest {
    private byte[] opaquePaymentCard;
    private int network;
    private int tokenServiceProvider;
    private String displayName;
    private String lastDigits;
    private UserAddress userAddress;

    private PushTokenizeRequest() {
    }

    public static final class Builder {
        private final PushTokenizeRequest request = new PushTokenizeRequest();

        public Builder setOpaquePaymentCard(byte[] value) { request.opaquePaymentCard = value; return this; }
        public Builder setNetwork(int value) { request.network = value; return this; }
        public Builder setTokenServiceProvider(int value) { request.tokenServiceProvider = value; return this; }
        public Builder setDisplayName(String value) { request.displayName = value; return this; }
        public Builder setLastDigits(String value) { request.lastDigits = value; return this; }
        public Builder setUserAddress(UserAddress value) { request.userAddress = value; return this; }

        public PushTokenizeRequest build() {
            return request;
        }
    }
}
