/*
 * Each call reads the owner from the LazyValue and returns that owner's ViewModelStore for the
 * email view model. The value must be a ViewModelStoreOwner, or the cast throws.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.email;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class EmailViewModelStoreProvider extends LambdaBase implements Function0<ViewModelStore> {

    public final LazyValue ownerProvider;

    public EmailViewModelStoreProvider(LazyValue ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner) this.ownerProvider.getValue()).getViewModelStore();
    }
}
