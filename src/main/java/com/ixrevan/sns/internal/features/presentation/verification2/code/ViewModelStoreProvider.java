/*
 * Each call reads the owner from the LazyValue and returns that owner's ViewModelStore. The value
 * must be a ViewModelStoreOwner, or the cast throws before a store is returned.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.code;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class ViewModelStoreProvider extends LambdaBase implements Function0<ViewModelStore> {

    public final LazyValue ownerProvider;

    public ViewModelStoreProvider(LazyValue ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner) this.ownerProvider.getValue()).getViewModelStore();
    }
}
