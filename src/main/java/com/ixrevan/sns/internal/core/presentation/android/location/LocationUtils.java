/*
 * Helpers for the system LocationManager. One wraps the application-context manager in a
 * DismissAction provider. The other reports whether location is enabled and returns false when
 * there is no manager.
 */
package com.ixrevan.sns.internal.core.presentation.android.location;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.ixrevan.sns.internal.core.common.DismissAction;

import kotlin.jvm.functions.Function0;

import unnamed.mr3;

public abstract class LocationUtils {
    public static Function0 getLocationManagerProvider(Context context) {
        // The manager is looked up from the application context, not the passed context, so the
        // provider holds no reference to an activity.
        LocationManager locationManager = ContextCompat.getSystemService(context.getApplicationContext(), LocationManager.class);
        return new DismissAction(locationManager, 2);
    }

    public static final boolean isLocationServiceEnabled(LocationManager locationManager) {
        if (locationManager != null) {
            int version = mr3.a;
            return locationManager.isLocationEnabled();
        }
        return false;
    }
}
