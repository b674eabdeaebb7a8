/*
 * Engine that only hands the map to AnalyticsStringDecoder.decodeMapValues and returns that result
 * unchanged.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.engines;

import com.pelvinex.mobileEnablement.mepAnalytics.utils.AnalyticsStringDecoder;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class PassThroughEngine implements AnalyticsEngine {

    @NotNull
    @Override
    public Map<String, Object> process(@NotNull Map<String, ? extends Object> rawData) {
        return AnalyticsStringDecoder.decodeMapValues(rawData);
    }
}
