/*
 * Returns the shared FishermanSimulationConfigSerializer instance, so callers reuse one serializer
 * and its descriptor.
 */
package com.ixrevan.sns.internal.features.domain.fisherman;

import org.jetbrains.annotations.NotNull;

import unnamed.sc3;

public final class FishermanSimulationConfigCompanion {
    @NotNull
    public final sc3 serializer() {
        return FishermanSimulationConfigSerializer.INSTANCE;
    }
}
