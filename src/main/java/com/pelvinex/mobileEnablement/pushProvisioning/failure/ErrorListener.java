/*
 * Callback contract that receives a non-null Throwable when an operation fails.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import org.jetbrains.annotations.NotNull;

public interface ErrorListener {
   void onError(@NotNull Throwable error);
}
