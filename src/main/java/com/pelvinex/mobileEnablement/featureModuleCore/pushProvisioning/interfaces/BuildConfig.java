package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces;

/**
 * The push SDK's build settings that the card update offers its test-scenario wallets with: the
 * Google Pay gateway id and the Samsung Pay merchant, service, issuer, push app and program ids.
 * The build sets none of them, so each is empty.
 */
public final class BuildConfig {
    public static final String GATEWAY_ID = "";
    public static final String SAMSUNGPAY_MERCHANT_ID = "";
    public static final String SAMSUNGPAY_SERVICE_ID = "";
    public static final String SAMSUNGPAY_TSPISSUERNAME = "";
    public static final String SAMSUNGPUSHAPP_ID = "";
    public static final String SAMSUNGPUSHPROGRAM_ID = "";

    private BuildConfig() {
    }
}
