/*
 * Runs a set of device root checks for one Context and packs each boolean outcome into a
 * RootBeerConfig. The two package-list checks go through a GuardianCallback bound to that context.
 * The binary, property, path, su, native and Magisk checks are static calls that need no context.
 * The constructor only stores a lazily built value and does no checking itself.
 */
package com.ixrevan.sns.internal.util.root;

import android.content.Context;
import android.os.Build;

import com.ixrevan.sns.core.widget.ContextLambda;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.GuardianCallback;
import unnamed.Lazies;
import unnamed.LazyValue;
import unnamed.RootPackages;

public final class RootBeerChecker {

    public final LazyValue lazyResult;

    public RootBeerChecker(Context context) {
        lazyResult = Lazies.of(new ContextLambda(context, 14));
    }

    // Runs every root check and collects the individual results.
    public static final RootBeerConfig check(Context context) {
        // One callback instance serves both package lookups below; every later check is a static
        // call.
        GuardianCallback shellListener = new GuardianCallback(context, 24);
        ArrayList<String> managementApps = new ArrayList<>(Arrays.asList(RootPackages.MANAGEMENT_APPS));
        boolean rootManagementApps = shellListener.isAnyPackageInstalled(managementApps);

        ArrayList<String> dangerousAppList = new ArrayList<>();
        dangerousAppList.addAll(Arrays.asList(RootPackages.DANGEROUS_APPS));
        boolean dangerousApps = shellListener.isAnyPackageInstalled(dangerousAppList);

        // The same binary lookup runs again at the end with "magisk", so these two flags differ
        // only in the name searched for.
        boolean forBinary = GuardianCallback.checkForBinary("su");

        boolean dangerousProps = GuardianCallback.checkForDangerousProps();
        boolean rwPaths = GuardianCallback.checkForRWPaths();

        // The null check keeps contains from throwing when TAGS is null; a tag string such as
        // "release-keys" gives false.
        String tags = Build.TAGS;
        // The arguments are positional booleans and must follow RootBeerConfig's parameter order
        // exactly, because swapping two would still compile and silently mislabel the flags.
        return new RootBeerConfig(
                rootManagementApps,
                dangerousApps,
                forBinary,
                dangerousProps,
                rwPaths,
                tags != null && tags.contains("test-keys"),
                GuardianCallback.checkSuExists(),
                GuardianCallback.checkForRootNative(),
                GuardianCallback.checkForBinary("magisk")
        );
    }
}
