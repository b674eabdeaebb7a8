/*
 * Binds EventStorage to the crashlytics database from its factory's getInstance for the given
 * context, so crash data uses a different database class from analytics while sharing the passed
 * configuration.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.storages;

import android.content.Context;

import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration;
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepCrashlyticsDatabase;

import org.jetbrains.annotations.NotNull;

public final class CrashlyticsStorage extends EventStorage {
    public CrashlyticsStorage(@NotNull Context context, @NotNull MepAnalyticsConfiguration mepAnalyticsConfiguration) {
        super(context, MepCrashlyticsDatabase.CrashlyticsDatabaseFactory.getInstance(context), mepAnalyticsConfiguration);
    }
}
