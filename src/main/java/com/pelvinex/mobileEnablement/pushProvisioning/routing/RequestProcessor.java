/*
 * Contract for routing a payload source request from Kotlin coroutine code: an implementation
 * returns COROUTINE_SUSPENDED when it suspends, and otherwise returns a completed value.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.routing;

import com.pelvinex.mobileEnablement.pushProvisioning.failure.ErrorListener;
import com.pelvinex.mobileEnablement.pushProvisioning.failure.PayloadSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RequestProcessor {
   /**
    * This is the Java form of a suspend function that takes the request; the continuation later
    * resumes the caller with Unit.
    */
   @Nullable
   <T extends ErrorListener> Object route(@NotNull PayloadSource<T> request, @NotNull Continuation<? super Unit> continuation);
}
