/*
 * Main-thread step that hands a list of token details, together with the service's stored
 * callback, to TokenRequestService.sendTokenDetails. TokenDetailsSuccessHandler runs it through
 * withContext after the success has been reported to analytics. invoke calls execute, which
 * creates a copy bound to the caller's continuation and runs invokeSuspend at once; the body never
 * suspends and returns Unit.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningCallback;
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenDetailsList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

final class TokenDetailsResponder extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Static counters shared by every instance, kept in 0 to 127 by modulo 128 updates.
     */
    private static int opIndexC;
    private static int opIndexB = 1;
    private int label;
    /**
     * Service that supplies the callback and decides how the details are answered.
     */
    private TokenRequestService service;
    /**
     * List received from the listener, passed on unchanged.
     */
    private TokenDetailsList tokenDetails;

    public TokenDetailsResponder(TokenRequestService service, TokenDetailsList tokenDetails,
            Continuation<? super TokenDetailsResponder> continuation) {
        super(2, (Continuation) continuation);
        this.service = service;
        this.tokenDetails = tokenDetails;
    }

    @Nullable
    public final Object execute(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        int next = opIndexC + 119;
        opIndexB = next % 128;
        int parity = next % 2;
        // The copy carries the same service and list; its body runs immediately with Unit as the
        // prior result.
        TokenDetailsResponder tokenDetailsResponder = (TokenDetailsResponder) (Continuation) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        if (parity == 0) {
            tokenDetailsResponder.invokeSuspend(unit);
            throw null;
        }
        return tokenDetailsResponder.invokeSuspend(unit);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // New instance completing into the given continuation; the scope argument is not stored.
        TokenDetailsResponder tokenDetailsResponder = new TokenDetailsResponder(service, tokenDetails, (Continuation) continuation);
        int next = opIndexB + 117;
        opIndexC = next % 128;
        if (next % 2 != 0) {
            int unused = 23 / 0;
        }
        return (Continuation) tokenDetailsResponder;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        int next = opIndexC + 121;
        opIndexB = next % 128;
        int parity = next % 2;
        if (parity == 0) {
            execute(coroutineScope, continuation);
            throw null;
        }
        // The result of execute, Unit, is returned to withContext.
        return execute(coroutineScope, continuation);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        TokenRequestService currentService = service;
        // The callback is looked up when the body runs, so it is whatever handleRequest stored for
        // the request being served.
        ProvisioningCallback pc = TokenRequestService.getRequest(currentService);
        // A null callback is passed on as null; this branch only changes the counters.
        if (pc == null) {
            opIndexB = ((opIndexC = (opIndexB + 27) % 128) + 7) % 128;
            pc = null;
        }
        // sendTokenDetails picks success or one of two errors from the list and the service's
        // stored wallet code.
        currentService.sendTokenDetails(pc, tokenDetails);
        return Unit.INSTANCE;
    }
}
