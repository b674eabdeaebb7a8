/*
 * Casts the fragment produced by a CountdownStore to ViewModelStoreOwner on every invoke, so the
 * fragment is reached only when an owner is requested.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class StepUpEvents extends LambdaBase implements Function0 {

   public final CountdownStore fragmentProducer;

   public StepUpEvents(CountdownStore fragmentProducer) {
      super(0);
      this.fragmentProducer = fragmentProducer;
   }

   @Override
   public final Object invoke() {
      return (ViewModelStoreOwner) this.fragmentProducer.invoke();
   }
}
