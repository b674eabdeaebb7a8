/*
 * A LivenessSession that does nothing: its state flow is EmptyFlows.INSTANCE, processFrame rejects
 * every frame by returning false, and handleResult ignores the result and callback and completes
 * with Unit.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository$LivenessRepositoryResult;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import unnamed.EmptyFlows;

public final class IdleLivenessSession implements LivenessSession {
    /**
     * Created once in the constructor, so every getState call returns the same flow.
     */
    public final Flow state;

    public IdleLivenessSession() {
        this.state = EmptyFlows.INSTANCE;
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
