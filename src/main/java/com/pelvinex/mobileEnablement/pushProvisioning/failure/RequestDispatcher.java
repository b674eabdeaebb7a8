/*
 * Contract for accepting a payload source request whose type parameter is an error listener.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import org.jetbrains.annotations.NotNull;

public interface RequestDispatcher {
   <T extends ErrorListener> void handle(@NotNull PayloadSource<T> request);
}
