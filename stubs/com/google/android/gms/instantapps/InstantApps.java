package com.google.android.gms.instantapps;

import android.content.Context;

/**
 * Stands in for Play services' Instant Apps entry point (play-services-instantapps is not served by
 * Maven Central): hands out the package-manager view the callers ask whether the app runs instant.
 */
public final class InstantApps {
    private InstantApps() {
    }

    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return new PackageManagerCompat(context);
    }
}
