/*
 * Starts a step-up flow. showStepUpFlow validates the request, initializes analytics and launches
 * a coroutine that opens StepUpActivity. Just before the activity starts, the flow's callback is
 * placed in the process-wide ActiveCallbackHolder. That callback forwards success or failure to
 * the listener and then clears the holder. Validation failures go straight to the listener and
 * start nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.impl;

import android.content.Context;
import android.content.Intent;

import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity.StepUpActivity;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory;
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError;
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType;
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest;
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUResponse;
import com.pelvinex.mobileEnablement.visaInAppStepUp.VisaStepUpInterface;
import com.pelvinex.mobileEnablement.visaInAppStepUp.VisaStepUpListener;
import com.pelvinex.mobileEnablement.visastepup.analytics.AnalyticsTracker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.CoroutineLauncher;
import unnamed.DispatcherProvider;
import unnamed.ResultKt;
import unnamed.SuspendLambda;

public final class StepUpFlow implements VisaStepUpInterface {

    @NotNull
    private final Context context;

    @NotNull
    private final VisaStepUpListener listener;

    /**
     * Read once at construction from the core factory; it supplies the correlation id for
     * validation errors.
     */
    @NotNull
    private final VisaInAppConfigInterface config;

    /**
     * One instance per flow, shared through ActiveCallbackHolder while the activity runs.
     */
    @NotNull
    private final StepUpCallback callback;

    @Override
    @NotNull
    public VisaStepUpListener getListener(){
        return listener;
    }

    private final void launchActivity(VSURequest request){

        // The callback is installed before startActivity, so it is already in the holder once the
        // activity launches.
        ActiveCallbackHolder.INSTANCE.setCallback(callback);
        Intent intent = StepUpActivity.Companion.createIntent(context, request);
        context.startActivity(intent);
    }

    public StepUpFlow(@NotNull Context context, @NotNull VisaStepUpListener listener){
        this.context = context;
        this.listener = listener;
        this.config = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface();
        // Captured so the anonymous callback reports this flow, not itself, as the source to the
        // listener.
        final StepUpFlow flow = this;

        this.callback = new StepUpCallback() {

            @Override
            public void onStepUpSuccess(@NotNull VSUResponse response){
                flow.getListener().stepUpSuccess(flow, response);
                ActiveCallbackHolder.INSTANCE.clearCallback();
            }

            @Override
            public void onStepUpFailure(@Nullable VSUError error){
                // A null error reaches no listener, but the holder is still cleared below.
                if(error != null){
                    flow.getListener().stepUpFailure(flow, error);
                }
                ActiveCallbackHolder.INSTANCE.clearCallback();
            }
        };
    }

    @Override
    public void showStepUpFlow(@NotNull VSURequest request){

        // The payload is checked first, so a request with both fields empty reports only
        // EmptyEncryptPayload.
        if(request.getEncPayload().length() == 0){
            listener.stepUpFailure(this, new VSUError(VSUErrorType.EmptyEncryptPayload, config.getCorrelationId(), null, 4, null));
            return;
        }
        if(request.getEventType().length() == 0){
            listener.stepUpFailure(this, new VSUError(VSUErrorType.EmptyEventType, config.getCorrelationId(), null, 4, null));
            return;
        }

        // Analytics is initialized only for requests that pass validation.
        AnalyticsTracker.Companion.init(context, request.getComponentId());

        // Runs StepUpJob in a scope built on the dispatcher from DispatcherProvider;
        // showStepUpFlow returns without waiting for the activity.
        CoroutineLauncher.launch(
                kotlinx.coroutines.c.a(DispatcherProvider.getDispatcher()),
                null, null, new StepUpJob(this, request, null), 3, null);
    }

    // Coroutine body that opens the step-up activity for the given request.
    private static final class StepUpJob extends SuspendLambda implements Function2 {
        /**
         * Carried into every copy that create makes so the body can call back into the flow.
         */
        private StepUpFlow flow;
        private VSURequest request;

        @Nullable
        public final Object execute(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
            // Makes a fresh job bound to the given continuation and runs its body with Unit as the
            // resumed value.
            return ((StepUpJob) (Continuation) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }

        public StepUpJob(StepUpFlow flow, VSURequest request, Continuation continuation) {
            super(2, continuation);
            this.flow = flow;
            this.request = request;
        }

        @Override
        public Object invoke(Object scope, Object continuation) {
            return execute((CoroutineScope) scope, (Continuation) continuation);
        }

        @Override
        @NotNull
        public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
            // Each start gets its own instance holding the same flow and request.
            StepUpJob job = new StepUpJob(this.flow, this.request, completion);
            return (Continuation)job;
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // If the value resumed with is a failure, its exception is rethrown here before the
            // activity can be opened.
            ResultKt.throwOnFailure(result);
            // The body never suspends: it opens the activity once and finishes with Unit.
            flow.launchActivity(request);
            return Unit.INSTANCE;
        }

    }
}
