/*
 * Supplies CreationExtras for MRTD preview view models from a lazily resolved owner. Owners that
 * also provide a default factory give their default extras; any other owner yields the shared
 * empty instance, so creation always receives non-null extras.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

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
        return CreationExtras.Empty.INSTANCE;
    }
}
