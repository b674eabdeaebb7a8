/*
 * Keeps the Json instance passed at construction in the final json field.
 */
package com.ixrevan.sns.internal.features.domain.fisherman;

import kotlinx.serialization.json.Json;

public final class FishermanJsonHolder {
    public final Json json;

    public FishermanJsonHolder(Json json) {
        this.json = json;
    }
}
