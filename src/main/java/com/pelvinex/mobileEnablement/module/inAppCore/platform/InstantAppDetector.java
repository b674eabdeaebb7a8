/*
 * Tells whether the current app runs as an instant app through the Instant Apps package-manager
 * wrapper, falling back to false like InstantAppChecker when the library classes are missing.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.platform;

import android.content.Context;

import com.google.android.gms.instantapps.InstantApps;

import org.jetbrains.annotations.NotNull;

public final class InstantAppDetector {
    public static final boolean isInstantApp(@NotNull Context context) {
        try {
            return InstantApps.getPackageManagerCompat(context).isInstantApp();
        } catch (NoClassDefFoundError e) {
            // Instant Apps library is not on the classpath
            return false;
        }
    }
}
