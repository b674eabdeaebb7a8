/*
 * Binds BaseStorage to the analytics database, which the database factory's getInstance provides
 * for the given context; the configuration is passed through unchanged.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.storages;

import android.content.Context;

import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration;
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepAnalyticsDatabase;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsStorage extends BaseStorage {
    public AnalyticsStorage(@NotNull Context context, @NotNull MepAnalyticsConfiguration mepAnalyticsConfiguration) {
        super(context, MepAnalyticsDatabase.AnalyticsDatabaseFactory.getInstance(context), mepAnalyticsConfiguration);
    }
}
