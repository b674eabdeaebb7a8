// Stands in for the Samsung Pay partner SDK (com.samsung.android.sdk.samsungpay.v2, a vendor download that no
// registry here serves): the base of its managers, holding the context and partner they were made for, and
// the status the stand-in reports: Samsung Pay is not supported on this device.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;

public abstract class SpaySdk {
    public enum ServiceType { APP2APP }

    public enum Brand { VISA, MASTERCARD }

    public static final int SPAY_NOT_SUPPORTED = 0;

    protected final Context context;
    protected final PartnerInfo partnerInfo;

    protected SpaySdk(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }
}
