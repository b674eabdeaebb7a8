/*
 * Holds one mutable state that starts out null.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import unnamed.MutableState;
import unnamed.MutableStates;

public final class NullableStateHolder {
    public final MutableState state = MutableStates.create(null);
}
