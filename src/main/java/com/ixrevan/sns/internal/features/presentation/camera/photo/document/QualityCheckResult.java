/*
 * Immutable action value carrying a quality check outcome: whether the check passed, a confidence
 * score and a time in milliseconds. It implements ImageSourcePickerAction and has value equality
 * over all three fields.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import com.ixrevan.sns.core.presentation.base.ImageSourcePickerAction;

import unnamed.FloatHash;

public final class QualityCheckResult implements ImageSourcePickerAction {

    public final boolean ok;
    public final float confidence;
    public final long timeMs;

    public QualityCheckResult(boolean ok, float confidence, long timeMs) {
        this.ok = ok;
        this.confidence = confidence;
        this.timeMs = timeMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QualityCheckResult)) {
            return false;
        }
        QualityCheckResult qualityCheckResult = (QualityCheckResult) other;
        if (this.ok != qualityCheckResult.ok) {
            return false;
        }
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f.
        if (Float.compare(this.confidence, qualityCheckResult.confidence) != 0) {
            return false;
        }
        return this.timeMs == qualityCheckResult.timeMs;
    }

    @Override
    public final int hashCode() {
        // The hash folds ok, then confidence through FloatHash.fold with multiplier 31. timeMs is added
        // last without a further multiply.
        int hash = Boolean.hashCode(this.ok) * 31;
        int withConfidence = FloatHash.fold(this.confidence, hash, 31);
        return Long.hashCode(this.timeMs) + withConfidence;
    }

    @Override
    public final String toString() {
        // The printed name is ShowQualityCheckResult, not the class name, so log lines will not
        // show QualityCheckResult.
        return "ShowQualityCheckResult(ok=" + this.ok + ", confidence=" + this.confidence + ", timeMs=" + this.timeMs + ')';
    }
}
