/*
 * Holds the nine boolean outcomes of the root checks as an immutable value and derives a single
 * verdict from them. isRooted is true when any one flag is set. toMap exposes every flag plus that
 * verdict under "root_beer_" keys, and equals, hashCode and toString all cover the same nine
 * fields. Adding a check means updating the constructor, isRooted, toMap (including its array
 * size), equals, hashCode and toString together.
 */
package com.ixrevan.sns.internal.util.root;

import java.util.Map;

import kotlin.Pair;

import unnamed.MapFactory;

public final class RootBeerConfig {

    public final boolean detectRootManagementApps;

    public final boolean detectPotentiallyDangerousApps;

    public final boolean checkForBinary;

    public final boolean checkForDangerousProps;

    public final boolean checkForRWPaths;

    public final boolean detectTestKeys;

    public final boolean checkSuExists;

    public final boolean checkForRootNative;

    public final boolean checkForMagiskBinary;

    /**
     * Fields are assigned in parameter order, and RootBeerChecker.check passes its results in that
     * same order.
     */
    public RootBeerConfig(
            boolean rootManagementApps,
            boolean dangerousApps,
            boolean forBinary,
            boolean forDangerousProps,
            boolean forRWPaths,
            boolean keys,
            boolean suExists,
            boolean forRootNative,
            boolean magiskBinary) {
        this.detectRootManagementApps = rootManagementApps;
        this.detectPotentiallyDangerousApps = dangerousApps;
        this.checkForBinary = forBinary;
        this.checkForDangerousProps = forDangerousProps;
        this.checkForRWPaths = forRWPaths;
        this.detectTestKeys = keys;
        this.checkSuExists = suExists;
        this.checkForRootNative = forRootNative;
        this.checkForMagiskBinary = magiskBinary;
    }

    // Every check under a "root_beer_" key, plus the overall verdict.
    public final Map toMap() {
        // There are ten slots: one per flag and a last one for the isRooted verdict, so the array
        // size must grow with any new flag.
        Pair[] pairs = new Pair[10];
        // Each primitive is boxed to a Boolean so it can be stored in the Pair.
        Boolean rootManagementApps = detectRootManagementApps;
        pairs[0] = new Pair(rootManagementApps == null ? null : "root_beer_detectRootManagementApps", rootManagementApps);
        Boolean dangerousApps = detectPotentiallyDangerousApps;
        pairs[1] = new Pair("root_beer_detectPotentiallyDangerousApps", dangerousApps);
        Boolean binary = checkForBinary;
        pairs[2] = new Pair("root_beer_checkForBinary", binary);
        Boolean dangerousProps = checkForDangerousProps;
        pairs[3] = new Pair("root_beer_checkForDangerousProps", dangerousProps);
        Boolean rwPaths = checkForRWPaths;
        pairs[4] = new Pair("root_beer_checkForRWPaths", rwPaths);
        Boolean keys = detectTestKeys;
        pairs[5] = new Pair("root_beer_detectTestKeys", keys);
        Boolean suExists = checkSuExists;
        pairs[6] = new Pair("root_beer_checkSuExists", suExists);
        Boolean rootNative = checkForRootNative;
        pairs[7] = new Pair("root_beer_checkForRootNative", rootNative);
        Boolean magiskBin = checkForMagiskBinary;
        pairs[8] = new Pair("root_beer_checkForMagiskBinary", magiskBin);
        // The verdict is computed from the final fields at call time, so the map entry always
        // agrees with the nine flags beside it.
        Boolean rooted = isRooted();
        pairs[9] = new Pair("root_beer_isRooted", rooted);
        return MapFactory.mapOf(pairs);
    }

    /**
     * Returns false only when all nine flags are false; any single true flag is enough. For
     * example, a device where only detectTestKeys is true counts as rooted.
     */
    public final boolean isRooted() {
        if (!detectRootManagementApps && !detectPotentiallyDangerousApps && !checkForBinary && !checkForDangerousProps && !checkForRWPaths && !detectTestKeys && !checkSuExists && !checkForRootNative && !checkForMagiskBinary) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean equals(Object other) {
        // An identity shortcut runs before the field-by-field comparison.
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof RootBeerConfig)) {
            return false;
        }
        RootBeerConfig rootBeerConfig = (RootBeerConfig) other;
        if (detectRootManagementApps != rootBeerConfig.detectRootManagementApps) {
            return false;
        }
        if (detectPotentiallyDangerousApps != rootBeerConfig.detectPotentiallyDangerousApps) {
            return false;
        }
        if (checkForBinary != rootBeerConfig.checkForBinary) {
            return false;
        }
        if (checkForDangerousProps != rootBeerConfig.checkForDangerousProps) {
            return false;
        }
        if (checkForRWPaths != rootBeerConfig.checkForRWPaths) {
            return false;
        }
        if (detectTestKeys != rootBeerConfig.detectTestKeys) {
            return false;
        }
        if (checkSuExists != rootBeerConfig.checkSuExists) {
            return false;
        }
        if (checkForRootNative != rootBeerConfig.checkForRootNative) {
            return false;
        }
        // The last field's comparison is returned directly, so true means all nine fields matched.
        return checkForMagiskBinary == rootBeerConfig.checkForMagiskBinary;
    }

    @Override
    public final int hashCode() {
        // Folds the nine fields with multiplier 31 in declaration order, starting from
        // detectRootManagementApps. Boolean.hashCode gives 1231 for true and 1237 for false, and
        // equal configs hash equally because this covers exactly the fields equals compares.
        return Boolean.hashCode(checkForMagiskBinary) + ((Boolean.hashCode(checkForRootNative) + ((Boolean.hashCode(checkSuExists) + ((Boolean.hashCode(detectTestKeys) + ((Boolean.hashCode(checkForRWPaths) + ((Boolean.hashCode(checkForDangerousProps) + ((Boolean.hashCode(checkForBinary) + ((Boolean.hashCode(detectPotentiallyDangerousApps) + (Boolean.hashCode(detectRootManagementApps) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Only the nine flags are listed; unlike toMap, the isRooted verdict is not included.
        return "RootBeerConfig(detectRootManagementApps=" + detectRootManagementApps + ", detectPotentiallyDangerousApps=" + detectPotentiallyDangerousApps + ", checkForBinary=" + checkForBinary + ", checkForDangerousProps=" + checkForDangerousProps + ", checkForRWPaths=" + checkForRWPaths + ", detectTestKeys=" + detectTestKeys + ", checkSuExists=" + checkSuExists + ", checkForRootNative=" + checkForRootNative + ", checkForMagiskBinary=" + checkForMagiskBinary + ')';
    }
}
