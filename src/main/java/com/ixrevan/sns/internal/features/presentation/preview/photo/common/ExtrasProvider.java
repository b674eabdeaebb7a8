/*
 * Supplies the CreationExtras used when a view model is created, taken from a lazily resolved
 * ViewModelStoreOwner. Owners that also provide a default factory contribute their default extras,
 * and any other owner yields the shared empty extras instance.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class ExtrasProvider extends LambdaBase implements Function0 {
    public final LazyValue owner;

    public ExtrasProvider(LazyValue owner) {
        super(0);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.owner.getValue();
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            return ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelCreationExtras();
        }
        // Fallback for owners without a default factory, so the caller always receives a non-null
        // extras object.
        return CreationExtras.Empty.INSTANCE;
    }
}
