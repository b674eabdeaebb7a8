/*
 * Returns the fragment from the wrapped FragmentProvider as the ViewModelStoreOwner for view-model
 * lookups. The cast fails at call time if the provider's result is not a store owner.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.code;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class ViewModelStoreOwnerProvider extends LambdaBase implements Function0<ViewModelStoreOwner> {

    public final FragmentProvider fragmentProvider;

    public ViewModelStoreOwnerProvider(FragmentProvider fragmentProvider) {
        super(0);
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.fragmentProvider.invoke();
    }
}
