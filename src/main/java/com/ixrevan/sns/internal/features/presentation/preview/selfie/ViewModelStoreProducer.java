/*
 * Reads the owner from its LazyValue each time invoke runs and hands back that owner's
 * ViewModelStore, deferring the lookup until it is needed.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie;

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
      // getValue must yield a non-null owner, or this call throws.
      return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
   }
}
