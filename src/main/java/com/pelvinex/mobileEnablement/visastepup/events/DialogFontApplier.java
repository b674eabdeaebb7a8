/*
 * Applies the font from VisaInAppUIConfig to four standard parts of an AlertDialog: its message,
 * title, positive button and negative button. Each view is looked up through the dialog's window
 * by resource id. A view that cannot be found, or a dialog with no window, is skipped without
 * error, so only the views that exist at call time are changed.
 */
package com.pelvinex.mobileEnablement.visastepup.events;

import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixnovik.wallet.app.R;
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig;
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUICoreUtils;

import org.jetbrains.annotations.NotNull;

import androidx.appcompat.app.AlertDialog;

public final class DialogFontApplier {
    public static void applyGlobalFont(@NotNull AlertDialog dialog) {
        // getClass() serves only as a null check: a null dialog throws NullPointerException before
        // any lookup.
        dialog.getClass();
        Window window;
        TextView message = (window = dialog.getWindow()) != null ? (TextView) window.findViewById(android.R.id.message) : null;
        // The title is looked up by the app-level R.id.alertTitle, while the other three views use
        // android.R ids.
        TextView title = (window = dialog.getWindow()) != null ? (TextView) window.findViewById(R.id.alertTitle) : null;
        Button positiveButton = (window = dialog.getWindow()) != null ? (Button) window.findViewById(android.R.id.button1) : null;
        Button negativeButton = (window = dialog.getWindow()) != null ? (Button) window.findViewById(android.R.id.button2) : null;
        // The font is read from the config again for each view, so all four get whatever font the
        // config holds at this moment.
        if (message != null) {
            VisaInAppUICoreUtils.INSTANCE.setGlobalFont(message, VisaInAppUIConfig.INSTANCE.getGlobalFont());
        }
        if (title != null) {
            VisaInAppUICoreUtils.INSTANCE.setGlobalFont(title, VisaInAppUIConfig.INSTANCE.getGlobalFont());
        }
        if (positiveButton != null) {
            VisaInAppUICoreUtils.INSTANCE.setGlobalFont(positiveButton, VisaInAppUIConfig.INSTANCE.getGlobalFont());
        }
        if (negativeButton != null) {
            VisaInAppUICoreUtils.INSTANCE.setGlobalFont(negativeButton, VisaInAppUIConfig.INSTANCE.getGlobalFont());
        }
    }
}
