// Stands in for the Samsung Pay partner SDK (com.samsung.android.sdk.samsungpay.v2, a vendor download that no
// registry here serves): one of the managers whose status codes are named in logs.
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class MstManager extends SpaySdk {
    public MstManager(Context context, PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }
}
