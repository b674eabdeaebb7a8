/*
 * The fraud-check simulation settings: the visitor and request ids to report, each optional.
 */
package com.ixrevan.sns.internal.features.domain.fisherman;

import kotlinx.serialization.Serializable;

@Serializable
public final class FishermanSimulationConfigDto {
    public static final FishermanSimulationConfigCompanion Companion = new FishermanSimulationConfigCompanion();

    public final String visitorId;
    public final String requestId;

    public FishermanSimulationConfigDto(String visitorId, String requestId) {
        this.visitorId = visitorId;
        this.requestId = requestId;
    }

    /** Called by FishermanSimulationConfigSerializer; a clear mask bit leaves its id null. */
    public FishermanSimulationConfigDto(int mask, String visitorId, String requestId) {
        this.visitorId = (mask & 1) == 0 ? null : visitorId;
        this.requestId = (mask & 2) == 0 ? null : requestId;
    }
}
