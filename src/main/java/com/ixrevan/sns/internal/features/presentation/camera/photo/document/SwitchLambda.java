/*
 * A producer with no arguments; the id picks what it produces.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import com.ixrevan.sns.internal.util.root.RootChecker;

import kotlin.jvm.functions.Function0;

/**
 * Only id 20 has a producer here, returning RootChecker.check(); any other id throws
 * IllegalStateException, so an instance works only with an id this switch handles.
 */
public final class SwitchLambda implements Function0 {
    public final int id;

    public SwitchLambda(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 20:
                return RootChecker.check();
            default:
                throw new IllegalStateException("unknown producer " + id);
        }
    }
}
