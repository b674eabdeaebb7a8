/*
 * Adapts a SourceFlow into a Flow whose collect wraps the given collector in a StepUpEvents before
 * passing it upstream.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.util;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;

import unnamed.FlowScope;
import unnamed.SourceFlow;

public final class ScopedFlow implements Flow {

   public final Flow upstream;


   public ScopedFlow(SourceFlow upstream) {
      this.upstream = upstream;
   }

   @Override
   public final Object collect(FlowScope collector, Continuation continuation) {
      Object result = this.upstream.collect(new StepUpEvents(collector), continuation);
      // Passing COROUTINE_SUSPENDED through lets the caller suspend. Any other completion is
      // replaced by Unit, since collect yields no value.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED()?result:Unit.INSTANCE;
   }
}
