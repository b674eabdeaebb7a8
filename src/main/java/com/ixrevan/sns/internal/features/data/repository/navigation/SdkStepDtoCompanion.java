/*
 * Gives callers the shared SdkStepDtoSerializer.INSTANCE as the serializer for SdkStepDto.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class SdkStepDtoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return SdkStepDtoSerializer.INSTANCE;
    }
}
