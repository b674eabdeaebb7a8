/*
 * Zero-argument function that supplies the CreationExtras for creating a view model. It reads the
 * owner through the LazyValue and returns that owner's default creation extras. If the owner
 * offers no default factory, it returns the empty extras instead.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class SelfieCreationExtrasGetter2 extends LambdaBase implements Function0 {
    public final LazyValue owner;

    public SelfieCreationExtrasGetter2(LazyValue lazyOwner) {
        super(0);
        this.owner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        // The owner is read through getValue on each call, so a later invoke sees whatever
        // getValue then yields.
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.owner.getValue();
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = null;
        // An owner that does not implement HasDefaultViewModelProviderFactory leaves the local
        // null, which sends the return below to CreationExtras.Empty rather than failing.
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
        }
        return hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
    }
}
