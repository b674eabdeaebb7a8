/* Stand-in for the Alipay+ MPP client SDK (com.iap.android.mppclient, not served by any registry): only what the app calls. */
package com.iap.android.mppclient.basic.callback;

public interface Callback {
    void onSuccess(Object result);

    void onFailure(String errorCode, String errorMessage);
}
