/*
 * Resolves the owner LazyValue on each invoke and returns that owner's ViewModelStore, so the
 * store is looked up only when asked for.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa;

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
      // A null owner throws here, because getViewModelStore is called without a check.
      return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
   }
}
