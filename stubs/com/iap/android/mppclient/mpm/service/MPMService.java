/* Stand-in for the Alipay+ MPP client SDK (com.iap.android.mppclient, not served by any registry): only what the app calls. */
package com.iap.android.mppclient.mpm.service;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.DecodeServiceParams;

/** The wallet app supplies this; the client hands it a scanned code to decode (result: DecodeServiceResult). */
public interface MPMService {
    void decode(DecodeServiceParams params, Callback callback);
}
