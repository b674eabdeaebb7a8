/*
 * Picks the CreationExtras passed when the geo view model is created, reading the owner from a
 * lazy value at invoke time. An owner that implements HasDefaultViewModelProviderFactory supplies
 * its default extras, and every other owner yields CreationExtras.Empty.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class GeoCreationExtrasProvider extends LambdaBase implements Function0 {
    public final LazyValue lazyOwner;

    public GeoCreationExtrasProvider(LazyValue lazyOwner) {
        super(0);
        this.lazyOwner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.lazyOwner.getValue();
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory;
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
        } else {
            hasDefaultViewModelProviderFactory = null;
        }
        // For example, an androidx Fragment owner returns its default extras here, while a bare
        // ViewModelStoreOwner falls through to the empty singleton below.
        if (hasDefaultViewModelProviderFactory != null) {
            return hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
        }
        return CreationExtras.Empty.INSTANCE;
    }
}
