/*
 * Contract for a suspending step that handles one kind of VTDRequest. process takes the request
 * and a Continuation and returns either Unit or the coroutine-suspended marker, as
 * DefaultStepUpProcessor does.
 */
package com.pelvinex.mobileEnablement.visastepup.requests;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface RequestProcessor<T extends VTDRequest<? extends VTDCallback> >
{
	@Nullable
	public abstract Object process(@NotNull T request, @NotNull Continuation<? super Unit> continuation);
}
