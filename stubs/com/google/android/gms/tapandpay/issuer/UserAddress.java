// Stands in for Google Pay's tap-and-pay issuer API (com.google.android.gms.tapandpay, a restricted library on
// Google's own repository, which no registry here serves): the card holder's address of a push request.
package com.google.android.gms.tapandpay.issuer;

public final class UserAddress {
    private String address1;
    private String address2;
    private String administrativeArea;
    private String locality;
    private String phoneNumber;
    private String postalCode;
    private String countryCode;

    private UserAddress() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final UserAddress address = new UserAddress();

        public Builder setAddress1(String value) { address.address1 = value; return this; }
        public Builder setAddress2(String value) { address.address2 = value; return this; }
        public Builder setAdministrativeArea(String value) { address.administrativeArea = value; return this; }
        public Builder setLocality(String value) { address.locality = value; return this; }
        public Builder setPhoneNumber(String value) { address.phoneNumber = value; return this; }
        public Builder setPostalCode(String value) { address.postalCode = value; return this; }
        public Builder setCountryCode(String value) { address.countryCode = value; return this; }

        public UserAddress build() {
            return address;
        }
    }
}
