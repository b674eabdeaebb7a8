/*
 * Contract for one processing step, which takes a key-value map and returns the processed map,
 * with neither side null.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.engines;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface AnalyticsEngine {
    @NotNull
    Map<String, Object> process(@NotNull Map<String, ? extends Object> input);
}
