/*
 * Supplies the creation extras used when the code view model is built. On each call it reads the
 * owner from the LazyValue and checks whether that owner also offers a default view-model factory;
 * if it does, the owner's default creation extras are returned.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.code;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class CreationExtrasProvider extends LambdaBase implements Function0<CreationExtras> {

    public final LazyValue ownerProvider;

    public CreationExtrasProvider(LazyValue ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final CreationExtras invoke() {
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory;
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.ownerProvider.getValue();
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
        } else {
            hasDefaultViewModelProviderFactory = null;
        }
        // An owner without a default factory gets CreationExtras.Empty, so callers always receive
        // a non-null extras object.
        if (hasDefaultViewModelProviderFactory != null) {
            return hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
        }
        return CreationExtras.Empty.INSTANCE;
    }
}
