/*
 * Builds the CreationExtras for the owner in the LazyValue. It takes the owner's default extras
 * when the owner implements HasDefaultViewModelProviderFactory, and CreationExtras.Empty.INSTANCE
 * in every other case.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview;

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
      // A null owner makes instanceof false, so it gets the empty extras rather than an exception.
      if (value instanceof HasDefaultViewModelProviderFactory) {
         factory = (HasDefaultViewModelProviderFactory)value;
      } else {
         factory = null;
      }

      CreationExtras extras;
      if(factory != null) {
         extras = factory.getDefaultViewModelCreationExtras();
      } else {
         // The empty singleton keeps the returned value non-null when the owner has no default
         // factory.
         extras = CreationExtras.Empty.INSTANCE;
      }

      return extras;
   }
}
