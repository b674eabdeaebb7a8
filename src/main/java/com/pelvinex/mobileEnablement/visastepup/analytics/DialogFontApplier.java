/*
 * Applies the configured global font to an AlertDialog's message, title and positive and negative
 * buttons. Each view is looked up through the dialog's window. A null window or a missing view is
 * skipped, so the call only affects views that already exist. The font is read from
 * VisaInAppUIConfig separately for each view and applied with VisaInAppUICoreUtils.setGlobalFont.
 */
package com.pelvinex.mobileEnablement.visastepup.analytics;

import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig;
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUICoreUtils;

import org.jetbrains.annotations.NotNull;

import unnamed.DialogResIds;

public final class DialogFontApplier {
    public static final void applyFontToDialog(@NotNull AlertDialog dialog) {
        Window window = dialog.getWindow();
        // android.R.id.message, button1 and button2 are the platform ids for an AlertDialog's
        // message text and its positive and negative buttons; the title is found through an id
        // from DialogResIds instead.
        TextView messageView = window != null ? (TextView) window.findViewById(android.R.id.message) : null;
        Window window1 = dialog.getWindow();
        TextView titleView = window1 != null ? (TextView) window1.findViewById(DialogResIds.title) : null;
        Window window2 = dialog.getWindow();
        Button positiveButton = window2 != null ? (Button) window2.findViewById(android.R.id.button1) : null;
        Window window3 = dialog.getWindow();
        Button negativeButton = window3 != null ? (Button) window3.findViewById(android.R.id.button2) : null;
        // Each view is handled on its own, so a view that is absent does not stop the font being
        // set on the others.
        if (messageView != null) {
            VisaInAppUICoreUtils.INSTANCE.setGlobalFont(messageView, VisaInAppUIConfig.INSTANCE.getGlobalFont());
        }
        if (titleView != null) {
            VisaInAppUICoreUtils.INSTANCE.setGlobalFont(titleView, VisaInAppUIConfig.INSTANCE.getGlobalFont());
        }
        if (positiveButton != null) {
            VisaInAppUICoreUtils.INSTANCE.setGlobalFont(positiveButton, VisaInAppUIConfig.INSTANCE.getGlobalFont());
        }
        if (negativeButton != null) {
            VisaInAppUICoreUtils.INSTANCE.setGlobalFont(negativeButton, VisaInAppUIConfig.INSTANCE.getGlobalFont());
        }
    }
}
