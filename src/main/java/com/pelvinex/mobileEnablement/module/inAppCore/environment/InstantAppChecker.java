/*
 * Reports whether the app runs as an Instant App through the Play Services instant-apps package
 * manager, and answers false when that library's classes are absent at runtime.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.environment;

import android.content.Context;

import com.google.android.gms.instantapps.InstantApps;

import org.jetbrains.annotations.NotNull;

public final class InstantAppChecker {

    public static final boolean isInstantApp3(@NotNull Context context) {
        try {
            return InstantApps.getPackageManagerCompat(context).isInstantApp();
        } catch (NoClassDefFoundError unused) {
            return false;
        }
    }
}
