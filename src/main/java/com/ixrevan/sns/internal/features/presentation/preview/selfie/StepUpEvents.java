/*
 * Returns the SelfiePreviewFragment captured at construction on every invoke, acting as the
 * fragment producer that ViewModelStoreOwnerProvider casts to an owner.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class StepUpEvents extends LambdaBase implements Function0 {

   public final SelfiePreviewFragment fragment;

   public StepUpEvents(SelfiePreviewFragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return this.fragment;
   }
}
