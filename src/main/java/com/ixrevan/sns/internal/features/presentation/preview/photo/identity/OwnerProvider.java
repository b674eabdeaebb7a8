/*
 * Wraps the identity FragmentProvider and returns its fragment cast to ViewModelStoreOwner, so a
 * store owner can be obtained on demand from the identity preview fragment.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.identity;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class OwnerProvider extends LambdaBase implements Function0 {
    public final FragmentProvider fragmentProvider;

    public OwnerProvider(FragmentProvider fragmentProvider) {
        super(0);
        this.fragmentProvider = fragmentProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return (ViewModelStoreOwner) this.fragmentProvider.invoke();
    }
}
