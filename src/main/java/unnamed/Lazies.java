/*
 * Makes a LazyValue that runs its producer once, on first getValue.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Adapts Kotlin's lazy to LazyValue, so callers get the producer's result cached after the first
 * getValue.
 */
public final class Lazies {
    private Lazies() {
    }

    public static <T> LazyValue<T> of(Function0<? extends T> producer) {
        // LazyKt.lazy is synchronized by default, so concurrent first calls still run the producer
        // only once.
        Lazy<T> lazy = LazyKt.lazy(producer);
        return new LazyValue<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }
}
