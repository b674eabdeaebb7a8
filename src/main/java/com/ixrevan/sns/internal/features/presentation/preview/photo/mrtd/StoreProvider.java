/*
 * Returns the ViewModelStore of the owner held in a lazy value, resolving that owner at first use
 * rather than at construction, for the MRTD preview's view models.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class StoreProvider extends LambdaBase implements Function0 {
    public final LazyValue owner;

    public StoreProvider(LazyValue owner) {
        super(0);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
    }
}
