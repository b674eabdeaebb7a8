/*
 * Returns the PoaPreviewFragment captured at construction on every invoke, serving as the
 * no-argument fragment producer that StepUpEvents reads.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class CountdownStore extends LambdaBase implements Function0 {

   public final PoaPreviewFragment fragment;

   public CountdownStore(PoaPreviewFragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return this.fragment;
   }
}
