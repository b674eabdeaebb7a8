/*
 * Common contract for the step-up handlers: given a request and an input bundle, produce a result
 * Bundle. It is written as a suspending call that takes a Continuation and may return the
 * suspended marker.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import android.os.Bundle;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StepUpHandler<T extends VTDRequest<? extends VTDCallback>> {
    @Nullable
    Object handleStepUp(@NotNull T t, @NotNull Bundle bundle, @NotNull Continuation<? super Bundle> continuation);
}
