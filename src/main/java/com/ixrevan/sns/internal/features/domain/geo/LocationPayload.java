/*
 * Holds a latitude, longitude and accuracy for serialization, with one constructor for direct use
 * and one that checks a deserialized field mask.
 */
package com.ixrevan.sns.internal.features.domain.geo;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class LocationPayload {
    public final double lat;
    public final double lon;
    public final float accuracy;
    @NotNull
    public static final LocationPayloadCompanion Companion = new LocationPayloadCompanion();

    public LocationPayload(double lat, double lon, float accuracy) {
        this.lat = lat;
        this.lon = lon;
        this.accuracy = accuracy;
    }

    /**
     * LocationPayloadSerializer.deserialize calls this constructor, and seenFields is its bit mask
     * of the elements read.
     */
    public LocationPayload(int seenFields, double lat, double lon, float accuracy) {
        // all three fields are required
        if (7 != (seenFields & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, LocationPayloadSerializer.INSTANCE.getDescriptor());
            throw null;
        } else {
            this.lat = lat;
            this.lon = lon;
            this.accuracy = accuracy;
        }
    }
}
