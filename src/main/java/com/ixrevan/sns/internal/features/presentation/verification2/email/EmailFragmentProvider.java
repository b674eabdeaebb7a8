/*
 * Returns the email fragment given at construction each time it is invoked, so view-model lookups
 * can use that fragment as their owner.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.email;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class EmailFragmentProvider extends LambdaBase implements Function0<EmailFragment> {

    public final EmailFragment fragment;

    public EmailFragmentProvider(EmailFragment emailFragment) {
        super(0);
        this.fragment = emailFragment;
    }

    @Override
    public final EmailFragment invoke() {
        return this.fragment;
    }
}
