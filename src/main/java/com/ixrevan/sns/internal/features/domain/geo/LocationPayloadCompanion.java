/*
 * Gives access to the shared LocationPayloadSerializer instance, which LocationEncryptor passes to
 * the json encoder.
 */
package com.ixrevan.sns.internal.features.domain.geo;

import org.jetbrains.annotations.NotNull;

import unnamed.sc3;

public final class LocationPayloadCompanion {
    @NotNull
    public final sc3 serializer() {
        return LocationPayloadSerializer.INSTANCE;
    }
}
