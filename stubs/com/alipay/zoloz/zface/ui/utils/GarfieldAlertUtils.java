/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The capture screen's time-out alert: the
 * timeline stops, and the alert offers to try again (the screen's retry) or to leave the screen. */
package com.alipay.zoloz.zface.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.zoloz.zface.ui.util.AlertUtil;

public class GarfieldAlertUtils extends AlertUtil {
    private GarfieldAnimationUtils utils;

    public GarfieldAlertUtils(Activity activity, AlertClickEvents events, int alertType) {
        super(activity, events, alertType);
    }

    public void setUtils(GarfieldAnimationUtils utils) {
        this.utils = utils;
    }

    public void alertTimeOut() {
        if (utils != null) utils.cancel();
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        events.retry(alertType);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
