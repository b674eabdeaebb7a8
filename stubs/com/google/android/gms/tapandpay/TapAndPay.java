// Stands in for Google Pay's tap-and-pay issuer API (com.google.android.gms.tapandpay, a restricted library on
// Google's own repository, which no registry here serves): the client entry point.
package com.google.android.gms.tapandpay;

import android.content.Context;

public final class TapAndPay {
    /** Status code of a device that has no active wallet. */
    public static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(Context context) {
        return new TapAndPayClient(context);
    }
}
