/*
 * Accepts ProfilingConfig events and offers fetchState, whose Continuation parameter and Object
 * return are the Java form of a Kotlin suspend function producing a ProfilingResult.
 */
package com.pelvinex.profiling.tmx;

import com.pelvinex.profiling.config.ProfilingConfig;
import com.pelvinex.profiling.config.ProfilingResult;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TokenSource {
    void onEvent(@NotNull ProfilingConfig config);

    @Nullable
    Object fetchState(@NotNull Continuation<? super ProfilingResult> $completion);
}
