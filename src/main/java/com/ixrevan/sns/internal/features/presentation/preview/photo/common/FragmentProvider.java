/*
 * Zero-argument function that returns the PhotoPreviewFragment captured at construction, forming
 * the first link in a chain that lazily resolves the fragment as a view model owner.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class FragmentProvider extends LambdaBase implements Function0 {
    public final PhotoPreviewFragment fragment;

    public FragmentProvider(PhotoPreviewFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return this.fragment;
    }
}
