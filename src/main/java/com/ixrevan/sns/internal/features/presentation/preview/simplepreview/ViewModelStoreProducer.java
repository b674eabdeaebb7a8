/*
 * Looks up the owner through the LazyValue at invoke time and returns its ViewModelStore, so the
 * owner is not resolved until a store is needed.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class ViewModelStoreProducer extends LambdaBase implements Function0 {

   public final LazyValue owner;

   public ViewModelStoreProducer(LazyValue owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      // A null owner from getValue makes this call throw.
      return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
   }
}
