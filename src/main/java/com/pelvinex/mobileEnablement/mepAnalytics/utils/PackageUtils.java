/*
 * Reads facts about the host app from PackageManager: the package that installed it, its own
 * PackageInfo and its display label. The methods pick an API by Build.VERSION.SDK_INT, using newer
 * calls from Android 11 or 13 and older ones below, and reach some fields and methods by
 * reflection. A PackageInfo from getPackageInfoCompat can be handed to getInstallerPackageName,
 * which reads its package name.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PackageUtils {
    @Nullable
    public static final String getInstallerPackageName(@NotNull Context context, @Nullable PackageInfo packageInfo) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        try {
            // Android 11 (R) and later ask getInstallSourceInfo for the installer; older versions
            // use getInstallerPackageName below with the same name handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PackageManager packageManager = context.getPackageManager();
                String packageName = null;
                if (packageInfo != null) {
                    // The public packageName field is read by reflection; when packageInfo is null
                    // the name stays null and an empty string is passed on.
                    packageName = (String) Class.forName("android.content.pm.PackageInfo").getField("packageName").get(packageInfo);
                }
                return packageManager.getInstallSourceInfo(packageName != null ? packageName : "").getInstallingPackageName();
            }
            PackageManager packageManager = context.getPackageManager();
            String packageName = null;
            if (packageInfo != null) {
                packageName = (String) Class.forName("android.content.pm.PackageInfo").getField("packageName").get(packageInfo);
            }
            return packageManager.getInstallerPackageName(packageName != null ? packageName : "");
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException becomes null; reflection exceptions from reading the
            // field leave through the declared throws clause.
            return null;
        }
    }

    @Nullable
    public static final PackageInfo getPackageInfoCompat(@NotNull Context context) {
        try {
            try {
                // Android 13 (TIRAMISU) and later require the PackageInfoFlags overload; flags of
                // 0 ask for no optional data.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
                }
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                try {
                    // Below 13, getPackageInfo(String, int) is found and invoked by reflection
                    // with the app's own package name and flags 0.
                    Class<?> cls = Class.forName("android.content.pm.PackageManager");
                    Class<?>[] parameterTypes = new Class[2];
                    parameterTypes[0] = String.class;
                    parameterTypes[1] = Integer.TYPE;
                    Object[] args = new Object[2];
                    args[0] = packageName;
                    args[1] = 0;
                    return (PackageInfo) cls.getMethod("getPackageInfo", parameterTypes).invoke(packageManager, args);
                } catch (Throwable error) {
                    // Unwrap the exception thrown by the reflectively invoked method
                    Throwable cause = error.getCause();
                    // Unwrapping lets a NameNotFoundException from the reflective call reach the
                    // outer catch and become null rather than arriving wrapped.
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        } catch (Throwable thrown) {
            // Every other throwable, checked or not, is rethrown as is through sneakyThrow, so the
            // method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static final String getAppLabel(@NotNull Context context) {
        PackageItemInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        // A labelRes of 0 means no string resource, so the label comes from nonLocalizedLabel
        // instead.
        if (labelRes != 0) {
            return context.getString(labelRes);
        }
        return applicationInfo.nonLocalizedLabel.toString();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
