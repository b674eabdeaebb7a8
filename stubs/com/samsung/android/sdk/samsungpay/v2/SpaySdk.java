// Stands in for the Samsung Pay partner SDK (com.samsung.android.sdk.samsungpay.v2, a vendor download that no
// registry here serves): the base of its managers, holding the context and partner they were made for.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;

public abstract class SpaySdk {
    public enum ServiceType { APP2APP }

    protected final Context context;
    protected final PartnerInfo partnerInfo;

    protected SpaySdk(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }
}
