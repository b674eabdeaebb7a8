/* Stand-in for the Alipay+ MPP client SDK (com.iap.android.mppclient, not served by any registry): only what the app calls. */
package com.iap.android.mppclient.basic.service;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.CommonOAuthServiceParams;

/** The wallet app supplies this; the client asks it for a user auth code (result: CommonOAuthServiceResult). */
public interface CommonOAuthService {
    void getAuthCode(CommonOAuthServiceParams params, Callback callback);
}
