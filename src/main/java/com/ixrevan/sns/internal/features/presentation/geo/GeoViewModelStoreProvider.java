/*
 * Resolves the owner from the lazy value at invoke time and returns its ViewModelStore, so the geo
 * view model is kept in that owner's store and shares its lifetime.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class GeoViewModelStoreProvider extends LambdaBase implements Function0 {
    public final LazyValue lazyOwner;

    public GeoViewModelStoreProvider(LazyValue lazyOwner) {
        super(0);
        this.lazyOwner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
    }
}
