/*
 * Gives access to the shared LocationPayloadSerializer instance, which LocationEncryptor passes to
 * the json encoder.
 */
package com.ixrevan.sns.internal.features.domain.geo;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class LocationPayloadCompanion {
    @NotNull
    public final KSerializer serializer() {
        return LocationPayloadSerializer.INSTANCE;
    }
}
