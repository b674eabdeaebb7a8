/*
 * Supplies a payload whose type is bounded by ErrorListener.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import org.jetbrains.annotations.NotNull;

public interface PayloadSource<T extends ErrorListener> {
    /**
     * Implementations must never return null here.
     */
    @NotNull
    T getPayload();
}
