/*
 * Zero-argument function that returns the IdentityPreviewFragment captured at construction, the
 * first link in the chain that resolves that fragment as a view model owner.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.identity;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class FragmentProvider extends LambdaBase implements Function0 {
    public final IdentityPreviewFragment fragment;

    public FragmentProvider(IdentityPreviewFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return this.fragment;
    }
}
