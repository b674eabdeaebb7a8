// Stands in for the Samsung Pay partner SDK (com.samsung.android.sdk.samsungpay.v2, a vendor download that no
// registry here serves): one of the managers whose status codes are named in logs.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;

public class WatchManager extends SpaySdk {
    public WatchManager(Context context, PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }
}
