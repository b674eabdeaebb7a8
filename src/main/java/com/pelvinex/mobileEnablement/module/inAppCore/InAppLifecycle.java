/*
 * Declares the in-app SDK's start-up and clean-up entry points as Kotlin suspend functions seen
 * from Java: each takes a continuation and returns either a result or a suspension marker.
 */
package com.pelvinex.mobileEnablement.module.inAppCore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InAppLifecycle {

    /**
     * Initialize the MEP VisaInAppSDK.
     *
     */

    @Nullable
    Object initialize(@NotNull Continuation<? super Unit> continuation);

    /**
     * Trigger MEP VisaInAppSDK data clean-up.
     *
     */

    @Nullable
    Object shutdown(@NotNull Continuation<? super Unit> continuation);
}
