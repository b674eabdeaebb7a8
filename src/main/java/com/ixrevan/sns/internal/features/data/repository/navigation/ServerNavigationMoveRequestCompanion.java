/*
 * Gives callers the shared ServerNavigationMoveRequestSerializer.INSTANCE as the serializer for
 * ServerNavigationMoveRequest.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class ServerNavigationMoveRequestCompanion {
    @NotNull
    public final KSerializer serializer() {
        return ServerNavigationMoveRequestSerializer.INSTANCE;
    }
}
