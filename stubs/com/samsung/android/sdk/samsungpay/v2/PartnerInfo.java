// Stands in for the Samsung Pay partner SDK (com.samsung.android.sdk.samsungpay.v2, a vendor download that no
// registry here serves): the partner's service id and its data, as the wallet gateway builds them.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public class PartnerInfo {
    private final String serviceId;
    private final Bundle data;

    public PartnerInfo(String serviceId, Bundle data) {
        this.serviceId = serviceId;
        this.data = data;
    }

    public String getServiceId() {
        return serviceId;
    }

    public Bundle getData() {
        return data;
    }
}
