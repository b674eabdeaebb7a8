/*
 * Returns the fragment from the wrapped EmailFragmentProvider as the ViewModelStoreOwner for the
 * email view model. The cast fails at call time if that fragment is not a store owner.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.email;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class EmailOwnerProvider extends LambdaBase implements Function0<ViewModelStoreOwner> {

    public final EmailFragmentProvider fragmentProvider;

    public EmailOwnerProvider(EmailFragmentProvider emailFragmentProvider) {
        super(0);
        this.fragmentProvider = emailFragmentProvider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.fragmentProvider.invoke();
    }
}
