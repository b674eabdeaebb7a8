/*
 * Supplies the given ExitSurveyFragment itself on every invoke, acting as the root owner supplier
 * for the lazy view-model store and creation-extras providers.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class ExitSurveyOwnerProvider extends LambdaBase implements Function0 {
    public final ExitSurveyFragment fragment;

    public ExitSurveyOwnerProvider(ExitSurveyFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
