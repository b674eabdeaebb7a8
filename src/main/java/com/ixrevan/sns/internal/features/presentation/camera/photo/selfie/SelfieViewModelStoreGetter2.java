/*
 * Zero-argument function that reads the owner through the LazyValue and returns that owner's
 * ViewModelStore, so the store is looked up only when invoked.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class SelfieViewModelStoreGetter2 extends LambdaBase implements Function0 {
    public final LazyValue owner;

    public SelfieViewModelStoreGetter2(LazyValue lazyOwner) {
        super(0);
        this.owner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        // The owner is read through getValue on every call and cast before its current store is
        // requested.
        return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
    }
}
