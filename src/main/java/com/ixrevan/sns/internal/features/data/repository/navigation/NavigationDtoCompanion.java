/*
 * Exposes NavigationDtoSerializer.INSTANCE through serializer(), so callers have a single accessor
 * for that serializer.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import org.jetbrains.annotations.NotNull;

import unnamed.KSerializer;

public final class NavigationDtoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return NavigationDtoSerializer.INSTANCE;
    }
}
