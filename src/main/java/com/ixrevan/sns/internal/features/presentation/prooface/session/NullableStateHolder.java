/*
 * Holds one mutable state that starts out null.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class NullableStateHolder {
    public final MutableStateFlow state = StateFlowKt.MutableStateFlow(null);
}
