/* Stand-in for the Alipay+ MPP client SDK (com.iap.android.mppclient, not served by any registry): only what the app calls. */
package com.iap.android.mppclient.mpm.model;

public class LaunchResult {
    /** The action payload the decode produced, or null when the wallet (PSP) handles the payment itself. */
    public String sdkActionPayload;
}
