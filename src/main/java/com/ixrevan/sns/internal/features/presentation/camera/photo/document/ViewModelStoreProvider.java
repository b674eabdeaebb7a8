/*
 * Returns the ViewModelStore of the owner held in a Lazy. The owner is read from the holder on
 * every invoke, not captured once at construction.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import unnamed.LambdaBase;

public final class ViewModelStoreProvider extends LambdaBase implements Function0 {

    public final Lazy owner;

    public ViewModelStoreProvider(Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
    }
}
