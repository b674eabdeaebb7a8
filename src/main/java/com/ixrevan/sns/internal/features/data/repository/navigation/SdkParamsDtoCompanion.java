/*
 * Gives callers the shared SdkParamsDtoSerializer.INSTANCE as the serializer for SdkParamsDto.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import org.jetbrains.annotations.NotNull;

import unnamed.KSerializer;

public final class SdkParamsDtoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return SdkParamsDtoSerializer.INSTANCE;
    }
}
