/*
 * Reads package metadata about the running app: its PackageInfo, its display label and the package
 * that installed it. Each lookup picks the PackageManager call by API level, and a missing package
 * yields null rather than an exception. Other failures are rethrown unchanged, with sneakyThrow
 * letting checked ones escape methods that don't declare them.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppInfoUtils {
    @Nullable
    public static final PackageInfo getPackageInfo2(@NotNull Context context) {
        try {
            try {
                // From API 33 the overload taking PackageInfoFlags is used, and flags of 0 request
                // no optional fields.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    String packageName = context.getPackageName();
                    try {
                        // Older API levels: call getPackageInfo(String, int) reflectively
                        Method method = Class.forName(PackageManager.class.getName()).getMethod("getPackageInfo", new Class[]{String.class, int.class});
                        return (PackageInfo) method.invoke(packageManager, new Object[]{packageName, 0});
                    } catch (Throwable thrown) {
                        // Method.invoke wraps errors in InvocationTargetException, so the cause is
                        // rethrown instead; a NameNotFoundException thus reaches the catch below
                        // and gives null. Errors from the reflective lookup itself, which carry no
                        // cause, are rethrown as they are.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; this throw only tells the compiler that the path ends
            // here.
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static final String getAppLabel(@NotNull Context context) {
        PackageItemInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        // A labelRes of 0 means there is no string resource, so the non-localized label is used
        // instead.
        return labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
    }

    @Nullable
    public static final String getInstallerPackage(@NotNull Context context, @Nullable PackageInfo packageInfo)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        try {
            // API 30 and up read the installer from getInstallSourceInfo, and older levels use
            // getInstallerPackageName. A null packageInfo or packageName falls back to an empty
            // name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PackageManager packageManager = context.getPackageManager();
                String packageName = packageInfo != null ? (String) Class.forName(PackageInfo.class.getName()).getField("packageName").get(packageInfo) : null;
                return packageManager.getInstallSourceInfo(packageName != null ? packageName : "").getInstallingPackageName();
            } else {
                PackageManager packageManager = context.getPackageManager();
                String packageName = packageInfo != null ? (String) Class.forName(PackageInfo.class.getName()).getField("packageName").get(packageInfo) : null;
                return packageManager.getInstallerPackageName(packageName != null ? packageName : "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
