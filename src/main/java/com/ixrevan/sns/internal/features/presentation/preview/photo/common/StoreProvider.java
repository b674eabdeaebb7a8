/*
 * Resolves the ViewModelStoreOwner held by a lazy value and returns its ViewModelStore each time
 * invoke runs, so the owner is looked up at first use rather than at construction.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common;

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
