/*
 * Builds map-backed caches that compute a value on first lookup and hand back the stored value
 * afterwards. The cache lives inside the anonymous class, so each call to createCache returns an
 * independent map. A LinkedHashMap keeps entries in the order their keys were first computed.
 */
package com.pelvinex.mobileEnablement.dms;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Provides in-memory cache implementations.
 */
public final class CacheFactory {

    @NotNull
    public static final <K, T> ComputeCache<K, T> createCache() {
        return new ComputeCache<K, T>() {
            @NotNull
            private final Map<K, T> cache = new LinkedHashMap<>();

            @Override
            public T getOrCompute(K key, @NotNull Function1<? super K, ? extends T> compute) {
                // A computed value of null is stored but reads back the same as a miss, so compute
                // runs again on every lookup of that key.
                T value = cache.get(key);
                if (value == null) {
                    value = compute.invoke(key);
                    cache.put(key, value);
                }
                return value;
            }
        };
    }
}
