package com.pelvinex.mobileEnablement.mepAnalytics.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Controls the MepAnalytics session.
 *
 */
public interface SessionController {
    /**
     * Start the Mep Analytics session.
     */
    @Nullable
    Object start(@NotNull Continuation<? super Unit> continuation);

    /**
     * Stop the Mep Analytics session.
     */
    @Nullable
    Object stop(@NotNull Continuation<? super Unit> continuation);
}
