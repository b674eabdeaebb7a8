/*
 * Returns the shared FishermanSimulationConfigSerializer instance, so callers reuse one serializer
 * and its descriptor.
 */
package com.ixrevan.sns.internal.features.domain.fisherman;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class FishermanSimulationConfigCompanion {
    @NotNull
    public final KSerializer serializer() {
        return FishermanSimulationConfigSerializer.INSTANCE;
    }
}
