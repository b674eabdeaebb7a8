/*
 * Returns the code fragment it was built with each time it is invoked, so view-model lookups can
 * reach that fragment as their owner.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.code;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class FragmentProvider extends LambdaBase implements Function0<CodeFragment> {

    public final CodeFragment fragment;

    public FragmentProvider(CodeFragment codeFragment) {
        super(0);
        this.fragment = codeFragment;
    }

    @Override
    public final CodeFragment invoke() {
        return this.fragment;
    }
}
