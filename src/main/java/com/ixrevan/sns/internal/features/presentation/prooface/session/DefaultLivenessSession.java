/*
 * A LivenessSession whose state holds EmptyState.INSTANCE from construction on; processFrame
 * always returns false and handleResult ignores its input and returns Unit, so nothing in this
 * class ever changes the state.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository$LivenessRepositoryResult;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import unnamed.MutableState;
import unnamed.MutableStates;

public final class DefaultLivenessSession implements LivenessSession {
    /**
     * Returned as the Flow from getState, so collectors see the same MutableState instance.
     */
    public final MutableState state;

    public DefaultLivenessSession() {
        this.state = MutableStates.create(EmptyState.INSTANCE);
    }

    @Override
    public final Object handleResult(final Liveness3dFaceRepository$LivenessRepositoryResult livenessRepositoryResult, final LivenessCallback livenessCallback) {
        return Unit.INSTANCE;
    }

    @Override
    public final Flow getState() {
        return this.state;
    }

    @Override
    public final boolean processFrame(final ImageProxy imageProxy, final RectF rectF, final float n) {
        return false;
    }
}
