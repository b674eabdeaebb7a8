/*
 * Chooses the CreationExtras used when an exit-survey view model is created, reading the owner
 * from a lazy value at invoke time. Owners that offer a default factory give their default extras,
 * and all other owners fall back to the empty extras singleton.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class ExitSurveyCreationExtrasProvider extends LambdaBase implements Function0 {
    public final LazyValue lazyOwner;

    public ExitSurveyCreationExtrasProvider(LazyValue lazyOwner) {
        super(0);
        this.lazyOwner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.lazyOwner.getValue();
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory;
        // An androidx Fragment owner implements HasDefaultViewModelProviderFactory and passes
        // here, while a plain ViewModelStoreOwner takes the null branch.
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
        } else {
            hasDefaultViewModelProviderFactory = null;
        }
        if (hasDefaultViewModelProviderFactory != null) {
            return hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
        }
        // Reached when the owner has no default factory, so creation gets no extras at all.
        return CreationExtras.Empty.INSTANCE;
    }
}
