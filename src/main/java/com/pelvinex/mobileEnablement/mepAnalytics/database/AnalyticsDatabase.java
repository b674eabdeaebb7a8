/*
 * Gathers the three DAOs behind one interface, so callers reach events, user properties and
 * clients through a single object. Each accessor is annotated @NotNull.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database;

import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.ClientDao;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.EventDao2;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.UserPropertyDao;

import org.jetbrains.annotations.NotNull;

public interface AnalyticsDatabase {
    @NotNull
    EventDao2 eventDao();

    @NotNull
    UserPropertyDao userPropertyDao();

    @NotNull
    ClientDao clientDao();
}
