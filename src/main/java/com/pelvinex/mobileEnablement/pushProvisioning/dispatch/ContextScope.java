/*
 * Wraps a given CoroutineContext as a CoroutineScope so coroutines can be started in it;
 * getCoroutineContext returns the same context object it was given.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.dispatch;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public final class ContextScope implements CoroutineScope {
   @NotNull
   private final CoroutineContext context;

   public ContextScope(@NotNull CoroutineContext context) {
      this.context = context;
   }

   @Override
   @NotNull
   public CoroutineContext getCoroutineContext() {
      return this.context;
   }
}
