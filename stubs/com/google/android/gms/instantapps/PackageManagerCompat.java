package com.google.android.gms.instantapps;

import android.content.Context;

/**
 * Stands in for Play services' PackageManagerCompat: answers from the platform package manager.
 */
public final class PackageManagerCompat {
    private final Context context;

    PackageManagerCompat(Context context) {
        this.context = context;
    }

    public boolean isInstantApp() {
        return context.getPackageManager().isInstantApp();
    }
}
