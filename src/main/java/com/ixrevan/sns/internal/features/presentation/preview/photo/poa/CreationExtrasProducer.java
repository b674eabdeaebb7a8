/*
 * Produces CreationExtras for the owner held in the LazyValue. An owner that offers a default
 * factory supplies its own default extras, and any other owner gets the empty extras.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa;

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
      // A null owner fails instanceof, so it ends in the empty branch instead of throwing.
      if (value instanceof HasDefaultViewModelProviderFactory) {
         factory = (HasDefaultViewModelProviderFactory)value;
      } else {
         factory = null;
      }

      CreationExtras extras;
      if(factory != null) {
         extras = factory.getDefaultViewModelCreationExtras();
      } else {
         // Empty.INSTANCE keeps the result non-null for a plain ViewModelStoreOwner that has no
         // default factory.
         extras = CreationExtras.Empty.INSTANCE;
      }

      return extras;
   }
}
