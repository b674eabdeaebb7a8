/*
 * Turns the fragment supplier into a ViewModelStoreOwner supplier by invoking it and casting the
 * result, so the cast requires GeoFragment to implement ViewModelStoreOwner.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class GeoViewModelOwnerProvider extends LambdaBase implements Function0 {
    public final GeoOwnerProvider ownerProvider;

    public GeoViewModelOwnerProvider(GeoOwnerProvider ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final Object invoke() {
        return (ViewModelStoreOwner) this.ownerProvider.invoke();
    }
}
