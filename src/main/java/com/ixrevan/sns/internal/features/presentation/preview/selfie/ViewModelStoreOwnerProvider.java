/*
 * Calls the wrapped StepUpEvents on each invoke and casts its fragment to ViewModelStoreOwner, so
 * the selfie fragment is reached only when an owner is requested.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class ViewModelStoreOwnerProvider extends LambdaBase implements Function0 {

   public final StepUpEvents fragmentProducer;

   public ViewModelStoreOwnerProvider(StepUpEvents fragmentProducer) {
      super(0);
      this.fragmentProducer = fragmentProducer;
   }

   @Override
   public final Object invoke() {
      return (ViewModelStoreOwner) this.fragmentProducer.invoke();
   }
}
