/*
 * Zero-argument function that calls the wrapped SelfieStateProvider2 on each invoke and returns
 * its SelfieParentOwner result as a ViewModelStoreOwner, giving owner lookups a typed source.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class SelfieOwnerProvider2 extends LambdaBase implements Function0 {
    public final SelfieStateProvider2 provider;

    public SelfieOwnerProvider2(SelfieStateProvider2 selfieStateProvider2) {
        super(0);
        this.provider = selfieStateProvider2;
    }

    @Override
    public final Object invoke() {
        // Each call asks the provider again; if the returned object is not a ViewModelStoreOwner,
        // the cast throws ClassCastException.
        return (ViewModelStoreOwner) this.provider.invoke();
    }
}
