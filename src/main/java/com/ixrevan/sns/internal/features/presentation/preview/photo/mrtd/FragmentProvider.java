/*
 * Zero-argument function that returns the MrtdPreviewFragment captured at construction, the first
 * link in the chain that resolves the MRTD fragment as a view model owner.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class FragmentProvider extends LambdaBase implements Function0 {
    public final MrtdPreviewFragment fragment;

    public FragmentProvider(MrtdPreviewFragment mrtdPreviewFragment) {
        super(0);
        this.fragment = mrtdPreviewFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return this.fragment;
    }
}
