/*
 * Coroutine body that reports a step-up failure to the request's own callback.
 * ResultCallback.onFailure builds it with the request, error type and message, and passes it on
 * with the main dispatcher and the handler's scope. invoke goes through runInvoke, which makes a
 * fresh copy via create and runs invokeSuspend on it. invokeSuspend maps the error with
 * ErrorMapper defaults and passes it to stepUpFailure. The body has no suspension point, so one
 * run finishes the report.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.visastepup.e.ErrorMapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.He1;
import unnamed.eY0;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

final class FailureReportJob extends He1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private static int branchCounter = 1;
    private static int branchState;

    /**
     * Captured constructor arguments; create copies them into each new instance so that every run
     * reports the same failure.
     */
    private VTDStepUpRequest request;
    private VTDErrorType errorType;
    private String message;
    private int label;

    public FailureReportJob(VTDStepUpRequest vTDStepUpRequest, VTDErrorType vTDErrorType, String str, Continuation<? super FailureReportJob> continuation) {
        // Arity 2 matches Function2: a coroutine scope plus the continuation.
        super(2, (Continuation) continuation);
        this.request = vTDStepUpRequest;
        this.errorType = vTDErrorType;
        this.message = str;
    }

    @Nullable
    public final Object runInvoke(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        int i = branchState + 45;
        branchCounter = i % 128;
        int i2 = i % 2;
        // create returns a new job bound to the given continuation; the scope argument is not
        // stored, only the captured request, error type and message.
        FailureReportJob failureReportJob = (FailureReportJob) (Continuation) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        if (i2 == 0) {
            failureReportJob.invokeSuspend(unit);
            throw null;
        }
        return failureReportJob.invokeSuspend(unit);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The first argument is ignored, so the new job depends only on the fields copied from
        // this one.
        FailureReportJob failureReportJob = new FailureReportJob(this.request, this.errorType, this.message, (Continuation) continuation);
        int i = branchCounter + 13;
        branchState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return (Continuation) failureReportJob;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int i = branchCounter + 81;
        branchState = i % 128;
        int i2 = i % 2;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        if (i2 != 0) {
            runInvoke(coroutineScope, continuation);
            throw null;
        }
        return runInvoke(coroutineScope, continuation);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        branchState = (branchCounter + 111) % 128;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        eY0.b(obj);
        // The call passes null as the second argument and mask 2, following the Kotlin
        // default-argument convention, so ErrorMapper supplies its default for that parameter
        // while keeping this job's error type and message.
        this.request.getCallback().stepUpFailure(ErrorMapper.mapErrorWithDefaults$default(ErrorMapper.INSTANCE, this.errorType, null, this.message, 2, null));
        Unit unit = Unit.INSTANCE;
        int i = branchState + 109;
        branchCounter = i % 128;
        if (i % 2 == 0) {
            int i2 = 34 / 0;
        }
        return unit;
    }
}
