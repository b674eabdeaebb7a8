package com.pelvinex.mobileEnablement.mepAnalytics.session.internal;

import android.content.Context;

import com.google.android.gms.instantapps.InstantApps;

import org.jetbrains.annotations.NotNull;

/** Helper function */
public final class InstantAppChecker {
    /**
     * Determine if the SDK is run from InstantApp
     *
     * @param context reference to a {@link Context}
     * @return `true` means the SDK is from InstantApp
     *          `false` means the SDK is not from InstantApp
     *
     */
    public static final boolean isInstantApp2(@NotNull Context context) {
        // A NoClassDefFoundError means the Instant Apps library is absent at runtime; that case is
        // reported as not an instant app.
        try {
            return InstantApps.getPackageManagerCompat(context).isInstantApp();
        } catch (NoClassDefFoundError unused) {
            return false;
        }
    }
}
