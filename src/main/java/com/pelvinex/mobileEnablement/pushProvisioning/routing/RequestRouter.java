/*
 * Routes each incoming provisioning request, based on its runtime type, to one of eight handlers
 * and runs it as a suspend call with the caller's continuation. The type checks run in a fixed
 * order, and the first match wins. A new handler object is created on every call, so no handler
 * state is kept between requests. When a handler suspends, its marker is passed back so the caller
 * suspends too; otherwise the handler's result is replaced by Unit. A type that matches no branch
 * still returns Unit, and no handler runs.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.routing;

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.CardActivationHandler;
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.CardActivationRequester;
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.CardActivationService;
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.PostProvisionActiveRequestor;
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.PostProvisioningRequestor;
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.TokenProvisionFetchRequestor;
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.TokenRequestHandler;
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice.TokenRequester;
import com.pelvinex.mobileEnablement.pushProvisioning.failure.ErrorListener;
import com.pelvinex.mobileEnablement.pushProvisioning.failure.PayloadSource;
import com.pelvinex.mobileEnablement.pushProvisioning.request.ActivateRequest;
import com.pelvinex.mobileEnablement.pushProvisioning.request.CardActionHandler;
import com.pelvinex.mobileEnablement.pushProvisioning.request.CardActionRequest;
import com.pelvinex.mobileEnablement.pushProvisioning.request.DeleteRequest;
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisionSource;
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisioningRequest;
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisioningResult;
import com.pelvinex.mobileEnablement.pushProvisioning.request.RefreshRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class RequestRouter implements RequestProcessor {
   @Override
   @Nullable
   public <T extends ErrorListener> Object route(@NotNull PayloadSource<T> request, @NotNull Continuation<? super Unit> continuation) {
      // Order matters: a request that is an instance of more than one of these types goes to the
      // earliest matching branch, so reordering the checks changes which handler runs.
      if (request instanceof CardActionRequest) {
         Object outcome = new TokenRequester().execute((CardActionRequest) request, continuation);
         // COROUTINE_SUSPENDED means the handler will resume the continuation later; it must be
         // returned as is, or the caller would carry on before the handler completes.
         if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
         }

         // Whatever value the handler completed with is dropped, and callers only ever see Unit.
         return Unit.INSTANCE;
      } else if (request instanceof CardActionHandler) {
         Object outcome = new TokenRequestHandler().handleRequest((CardActionHandler) request, continuation);
         if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
         }

         return Unit.INSTANCE;
      } else if (request instanceof DeleteRequest) {
         Object outcome = new CardActivationRequester().startProvisioning((DeleteRequest) request, continuation);
         if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
         }

         return Unit.INSTANCE;
      } else if (request instanceof ActivateRequest) {
         Object outcome = new CardActivationHandler().provision((ActivateRequest) request, continuation);
         if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
         }

         return Unit.INSTANCE;
      } else if (request instanceof ProvisioningRequest) {
         Object outcome = new CardActivationService().execute((ProvisioningRequest) request, continuation);
         if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
         }

         return Unit.INSTANCE;
      } else if (request instanceof RefreshRequest) {
         Object outcome = new PostProvisionActiveRequestor().execute((RefreshRequest) request, continuation);
         if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
         }

         return Unit.INSTANCE;
      } else if (request instanceof ProvisionSource) {
         Object outcome = new TokenProvisionFetchRequestor().activatePendingToken((ProvisionSource) request, continuation);
         if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
         }

         return Unit.INSTANCE;
      } else if (request instanceof ProvisioningResult) {
         Object outcome = new PostProvisioningRequestor().execute((ProvisioningResult) request, continuation);
         if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
         }

         return Unit.INSTANCE;
      } else {
         // The exception is only created, not thrown: unsupported request types are ignored.
         new IllegalArgumentException("This request type ".concat(String.valueOf(request.getClass().getSimpleName())).concat(" is not supported yet."));
         return Unit.INSTANCE;
      }
   }
}
