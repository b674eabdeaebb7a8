/*
 * Reads the owner from the lazy value only when invoked, then returns that owner's ViewModelStore,
 * so the exit-survey view model lives in the owner's store.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;
import unnamed.LazyValue;

public final class ExitSurveyViewModelStoreProvider extends LambdaBase implements Function0 {
    public final LazyValue lazyOwner;

    public ExitSurveyViewModelStoreProvider(LazyValue lazyOwner) {
        super(0);
        this.lazyOwner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
    }
}
