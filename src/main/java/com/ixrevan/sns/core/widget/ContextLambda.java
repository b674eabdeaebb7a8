/*
 * A producer that works on a context; the id picks what it produces.
 */
package com.ixrevan.sns.core.widget;

import android.content.Context;

import com.ixrevan.sns.internal.util.root.RootBeerChecker;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument function object whose result depends on the id given at construction; it keeps the
 * context until invoke runs.
 */
public final class ContextLambda implements Function0 {
    public final Context context;
    public final int id;

    public ContextLambda(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Only id 14 is handled, by calling RootBeerChecker.check with the stored context; any
        // other id throws IllegalStateException when invoked, not when built.
        switch (id) {
            case 14:
                return RootBeerChecker.check(context);
            default:
                throw new IllegalStateException("unknown producer " + id);
        }
    }
}
