/*
 * Shows a warning message in a shared bottom sheet. showWarning inflates the warning layout into
 * the sheet and checks that the handle, icon, message and button views exist. It then sets the
 * warning icon, an optional critical tint, the message and the button text, and shows the sheet
 * with outside touches disabled. The click action and the state callback are both built around
 * this instance. The static handlers hide the sheet for the primary button and run onDismiss
 * whenever a not-shown state arrives.
 */
package com.ixrevan.sns.internal.features.presentation.common;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrevan.sns.R;
import com.ixrevan.sns.core.data.listener.SNSIconHandler;
import com.ixrevan.sns.core.theme.SNSColorElement;
import com.ixrevan.sns.core.theme.SNSCustomizationTheme;
import com.ixrevan.sns.core.theme.SNSJsonCustomization;
import com.ixrevan.sns.core.widget.SNSBottomSheetHandleView;
import com.ixrevan.sns.core.widget.SNSCommonBottomSheetView;
import com.ixrevan.sns.core.widget.SNSSecondaryButton;
import com.ixrevan.sns.core.widget.SNSSubtitle2TextView;
import com.ixrevan.sns.internal.core.common.KeyboardUtils;
import com.ixrevan.sns.internal.core.common.SNSCoreHolder;
import com.ixrevan.sns.internal.core.common.SNSDismissAction;
import com.ixrevan.sns.internal.core.common.SNSViewClickHelper;
import com.ixrevan.sns.internal.core.presentation.theme.SNSCustomizationThemeImpl;
import com.ixrevan.sns.internal.core.presentation.theme.SNSThemeColorPair;
import com.ixrevan.sns.internal.features.presentation.camera.WarningStateCallback;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.ErrorUtils;
import unnamed.ViewBindingUtils;

public final class WarningBottomSheet {
    /**
     * Run from onStateChanged each time it receives shown=false, so every way of closing the sheet
     * ends in this one callback.
     */
    public final Function0 onDismiss;
    /**
     * The sheet is shared by every showWarning call. Each call inflates into it and replaces its
     * state callback.
     */
    public final SNSCommonBottomSheetView sheet;

    public WarningBottomSheet(SNSCommonBottomSheetView sheet, Function0 onDismiss) {
        this.sheet = sheet;
        this.onDismiss = onDismiss;
    }

    /**
     * Only hides the sheet. Running onDismiss is left to onStateChanged.
     */
    public static final Unit onPrimaryButtonClick(WarningBottomSheet warningBottomSheet) {
        warningBottomSheet.sheet.hide();
        return Unit.INSTANCE;
    }

    /**
     * A shown=true report does nothing. Each shown=false report runs onDismiss, so two hidden
     * reports would run it twice.
     */
    public static final Unit onStateChanged(WarningBottomSheet warningBottomSheet, boolean shown) {
        if (!shown) {
            warningBottomSheet.onDismiss.invoke();
        }
        return Unit.INSTANCE;
    }

    public final void showWarning(CharSequence message, CharSequence buttonText) {
        SNSThemeColorPair sNSThemeColorPair;
        // Holds the critical color for the current mode. It stays null unless the theme supplies
        // one, and a null value leaves the icon untinted.
        Number num = null;
        View view = this.sheet.inflate(R.layout.sns_warning_bottom_sheet);
        // viewId always holds the id being looked up, so the failure message below names the first
        // required view that is missing.
        int viewId = R.id.sns_handle;
        // The views are required in this order: handle, icon, message, then button. Nothing is
        // configured until all four are found.
        if (((SNSBottomSheetHandleView) ViewBindingUtils.findChildViewById(viewId, view)) != null) {
            viewId = R.id.sns_warning_icon;
            ImageView imageView = (ImageView) ViewBindingUtils.findChildViewById(viewId, view);
            if (imageView != null) {
                viewId = R.id.sns_warning_message;
                TextView messageView = (SNSSubtitle2TextView) ViewBindingUtils.findChildViewById(viewId, view);
                if (messageView != null) {
                    viewId = R.id.sns_warning_primary_button;
                    TextView buttonView = (SNSSecondaryButton) ViewBindingUtils.findChildViewById(viewId, view);
                    if (buttonView != null) {
                        // The icon comes from the shared icon handler, using the sheet's context
                        // and the common warning-outline image name.
                        imageView.setImageDrawable(SNSCoreHolder.INSTANCE.getIconHandler().onResolveIcon(this.sheet.getContext(), SNSIconHandler.SNSCommonIcons.WARNING_OUTLINE.getImageName()));
                        SNSJsonCustomization customization = SNSCoreHolder.INSTANCE.getCustomization();
                        SNSCustomizationTheme theme = customization != null ? customization.getTheme() : null;
                        // Only a SNSCustomizationThemeImpl exposes the colors map read below. With
                        // no customization, or with another theme type, tinting is skipped.
                        SNSCustomizationThemeImpl sNSCustomizationThemeImpl = theme instanceof SNSCustomizationThemeImpl ? (SNSCustomizationThemeImpl) theme : null;
                        if (sNSCustomizationThemeImpl != null) {
                            String value = SNSColorElement.CONTENT_CRITICAL.getValue();
                            // A missing map, or no entry for the critical content color key, both
                            // end with no tint.
                            Map map = sNSCustomizationThemeImpl.colors;
                            if (map == null) {
                                sNSThemeColorPair = null;
                            } else {
                                sNSThemeColorPair = (SNSThemeColorPair) map.get(value);
                            }
                            if (sNSThemeColorPair != null) {
                                // The dark or light value of the pair is chosen from the sheet's
                                // current configuration. The chosen value may itself be null.
                                if (KeyboardUtils.isDarkMode(this.sheet.getResources().getConfiguration())) {
                                    num = sNSThemeColorPair.dark;
                                } else {
                                    num = sNSThemeColorPair.light;
                                }
                            }
                            if (num != null) {
                                imageView.setImageTintList(ColorStateList.valueOf(num.intValue()));
                            }
                        }
                        messageView.setText(message);
                        buttonView.setText(buttonText);
                        // The text and listeners are set before show, so the sheet is complete
                        // when it first appears.
                        SNSViewClickHelper.setOnClick(new SNSDismissAction(this, 15), buttonView);
                        this.sheet.setStateCallback(new WarningStateCallback(this, 3));
                        // With outside touches disabled, the sheet closes only through its own
                        // controls. Each of those closes still passes through onStateChanged.
                        this.sheet.setDismissOnTouchOutside(false);
                        this.sheet.show();
                        return;
                    }
                }
            }
        }
        // Reached when any required view is missing. The message carries the resource name of the
        // id that failed, for example sns_warning_message if only the message view is absent.
        ErrorUtils.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}
