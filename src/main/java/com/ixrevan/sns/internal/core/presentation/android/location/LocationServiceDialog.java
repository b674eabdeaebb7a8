/*
 * Shows the alert asking the user to turn on location services, working with
 * LocationServiceController. While the view exists, phase changes from the controller's phaseFlow
 * go to PhaseHandler. Choosing settings moves the phase to AwaitingSettingsReturn and opens the
 * system location settings. onResume then reports the current service state back through
 * onSettingsReturn. The negative button and any cancel event resolve the waiting result with
 * false.
 */
package com.ixrevan.sns.internal.core.presentation.android.location;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixrevan.sns.core.widget.SNSAlertDialogBuilder;
import com.ixrevan.sns.internal.core.common.LifecycleFlows;
import com.ixrevan.sns.internal.core.presentation.common.DialogComponent;
import com.ixrevan.sns.internal.features.data.repository.dynamic.LocalizedStrings;
import com.ixrevan.sns.internal.features.presentation.geo.GeoFragment;

import kotlin.jvm.functions.Function0;

import unnamed.DialogCancelHandler;
import unnamed.ff6;
import unnamed.kl3;
import unnamed.sl3;
import unnamed.z8;

public final class LocationServiceDialog extends DialogComponent {
    public final String tag = "LocationService";
    public final kl3 controller;

    public LocationServiceDialog(GeoFragment geoFragment, Function0 provider) {
        super(geoFragment);
        this.controller = sl3.b(provider);
    }

    public static final void onNegativeClick(LocationServiceDialog locationServiceDialog, DialogInterface dialogInterface, int which) {
        ((LocationServiceController) locationServiceDialog.controller.getValue()).resolve(false);
    }

    @Override
    public final z8 createDialog(LocalizedStrings strings) {
        // Setting the dialog not cancelable stops back presses and outside touches from closing
        // it, so the user must choose a button. The cancel listener still sends any cancel to
        // resolve(false). Button listener index 0 is the settings action and index 1 the cancel
        // action.
        return new SNSAlertDialogBuilder(this.fragment.requireContext()).setMessage(strings.get("sns_alert_lackOfLocationPermissions")).setCancelable(false).setPositiveButton(strings.get("sns_alert_action_settings"), new DialogButtonListener(this, 0)).setNegativeButton(strings.get("sns_alert_action_cancel"), new DialogButtonListener(this, 1)).setOnCancelListener(new DialogCancelHandler(this, 1)).create();
    }

    @Override
    public final String getLogTag() {
        return this.tag;
    }

    @Override
    public final void onResume() {
        // Only a resume that follows opening settings is reported. Other resumes, such as the
        // first one, leave the controller unchanged.
        if (((LocationServiceController) this.controller.getValue()).phaseFlow.getValue() == LocationServiceController$Phase.AwaitingSettingsReturn) {
            ((LocationServiceController) this.controller.getValue()).onSettingsReturn(((Boolean) LocationUtils.getLocationManagerProvider(this.fragment.requireContext()).invoke()).booleanValue());
        }
    }

    @Override
    public final void onViewCreated() {
        LifecycleFlows.collectOnLifecycle(((LocationServiceController) this.controller.getValue()).phaseFlow, this.fragment.getViewLifecycleOwner(), new PhaseHandler(this, null));
    }

    public static final void onCancel(LocationServiceDialog locationServiceDialog, DialogInterface dialogInterface) {
        ((LocationServiceController) locationServiceDialog.controller.getValue()).resolve(false);
    }

    public static final void onOpenSettingsClick(LocationServiceDialog locationServiceDialog, DialogInterface dialogInterface, int which) {
        LocationServiceController locationServiceController = (LocationServiceController) locationServiceDialog.controller.getValue();
        locationServiceController.log("opened location settings");
        ((ff6) locationServiceController.phase).l(LocationServiceController$Phase.AwaitingSettingsReturn);
        locationServiceDialog.fragment.requireActivity().startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
