/*
 * Returns the given GeoFragment on every invoke, acting as the root owner supplier for the geo
 * view-model store and creation-extras providers.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class GeoOwnerProvider extends LambdaBase implements Function0 {
    public final GeoFragment fragment;

    public GeoOwnerProvider(GeoFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
