/*
 * Gives callers the shared SdkNavigationDtoSerializer.INSTANCE as the serializer for
 * SdkNavigationDto.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class SdkNavigationDtoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return SdkNavigationDtoSerializer.INSTANCE;
    }
}
