/*
 * Resolves the lazily held ViewModelStoreOwner and returns its ViewModelStore on each invoke,
 * deferring the owner lookup until the view model machinery first needs the store.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.identity;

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
