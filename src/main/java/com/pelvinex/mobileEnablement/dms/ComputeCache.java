/*
 * Contract for a keyed cache that builds missing values through a supplied function.
 */
package com.pelvinex.mobileEnablement.dms;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ComputeCache<K, T> {

    T getOrCompute(K key, @NotNull Function1<? super K, ? extends T> compute);
}
