/*
 * Supplies CreationExtras for making a view model from the owner held in a Lazy. If the owner also
 * implements HasDefaultViewModelProviderFactory, its default extras are returned; otherwise the
 * empty extras are returned.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import unnamed.LambdaBase;

public final class CreationExtrasProvider extends LambdaBase implements Function0 {

    public final Lazy owner;

    public CreationExtrasProvider(Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.owner.getValue();
        // An owner that is a plain ViewModelStoreOwner without a default factory fails this check
        // and gets CreationExtras.Empty rather than null. For example, a store owner that only
        // supplies its store takes the empty path below.
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner : null;
        if (hasDefaultViewModelProviderFactory != null) {
            return hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
        }
        return CreationExtras.Empty.INSTANCE;
    }
}
