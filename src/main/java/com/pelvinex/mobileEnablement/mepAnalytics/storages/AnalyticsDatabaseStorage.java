/*
 * Event storage backed by the database that MepAnalyticsDatabase's companion getDatabase returns
 * for the given context; it adds nothing beyond this constructor.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.storages;

import android.content.Context;

import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration;
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepAnalyticsDatabase;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsDatabaseStorage extends EventStorage {
    public AnalyticsDatabaseStorage(@NotNull Context context, @NotNull MepAnalyticsConfiguration config) {
        super(context, MepAnalyticsDatabase.Companion.getDatabase(context), config);
    }
}
