/*
 * Adapts the fragment supplier into a ViewModelStoreOwner supplier by invoking it and casting the
 * result, so the fragment it returns must implement ViewModelStoreOwner.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class ExitSurveyViewModelOwnerProvider extends LambdaBase implements Function0 {
    public final ExitSurveyOwnerProvider ownerProvider;

    public ExitSurveyViewModelOwnerProvider(ExitSurveyOwnerProvider ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final Object invoke() {
        return (ViewModelStoreOwner) this.ownerProvider.invoke();
    }
}
