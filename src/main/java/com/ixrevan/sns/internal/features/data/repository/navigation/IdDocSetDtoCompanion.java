/*
 * Gives callers the shared IdDocSetDtoSerializer.INSTANCE as the serializer for IdDocSetDto.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class IdDocSetDtoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return IdDocSetDtoSerializer.INSTANCE;
    }
}
