/*
 * Picks the CreationExtras for the lazily held owner. It uses the owner's default extras when the
 * owner implements HasDefaultViewModelProviderFactory, and the shared empty extras otherwise.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class CreationExtrasProducer extends LambdaBase implements Function0 {

   public final LazyValue owner;

   public CreationExtrasProducer(LazyValue owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
      HasDefaultViewModelProviderFactory factory;
      // A null value is not an instance of anything, so it falls through to the empty extras.
      if (value instanceof HasDefaultViewModelProviderFactory) {
         factory = (HasDefaultViewModelProviderFactory)value;
      } else {
         factory = null;
      }

      CreationExtras extras;
      if(factory != null) {
         extras = factory.getDefaultViewModelCreationExtras();
      } else {
         // Returning the empty singleton instead of null keeps callers from needing a null check.
         extras = CreationExtras.Empty.INSTANCE;
      }

      return extras;
   }
}
