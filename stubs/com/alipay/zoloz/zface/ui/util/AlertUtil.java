/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The screen's alerts; a button of an alert
 * reaches the screen through AlertClickEvents. */
package com.alipay.zoloz.zface.ui.util;

import android.app.Activity;

public class AlertUtil {
    protected final Activity activity;
    protected final AlertClickEvents events;
    protected final int alertType;

    public AlertUtil(Activity activity, AlertClickEvents events, int alertType) {
        this.activity = activity;
        this.events = events;
        this.alertType = alertType;
    }

    public interface AlertClickEvents {
        void retry(int retryType);
    }
}
