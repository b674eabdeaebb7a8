/*
 * Zero-argument function that always returns the SelfieScreenOwner captured at construction, so
 * code holding only this function can reach that owner later.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class SelfieStateProvider extends LambdaBase implements Function0 {
    /**
     * Fixed at construction and returned unchanged by every invoke call.
     */
    public final SelfieScreenOwner source;

    public SelfieStateProvider(SelfieScreenOwner owner) {
        super(0);
        this.source = owner;
    }

    @Override
    public final Object invoke() {
        return this.source;
    }
}
