/*
 * Keeps the k83 instance passed at construction in the final json field.
 */
package com.ixrevan.sns.internal.features.domain.fisherman;

import unnamed.k83;

public final class FishermanJsonHolder {
    public final k83 json;

    public FishermanJsonHolder(k83 json) {
        this.json = json;
    }
}
