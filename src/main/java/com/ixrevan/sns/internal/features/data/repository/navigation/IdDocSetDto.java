/*
 * The document set of a step: whether video is required, the questionnaire to show and the
 * capture mode.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import kotlinx.serialization.Serializable;

@Serializable
public final class IdDocSetDto {
    public static final IdDocSetDtoCompanion Companion = new IdDocSetDtoCompanion();

    public final String videoRequired;
    public final String questionnaireDefId;
    public final String captureMode;

    public IdDocSetDto(String videoRequired, String questionnaireDefId, String captureMode) {
        this.videoRequired = videoRequired;
        this.questionnaireDefId = questionnaireDefId;
        this.captureMode = captureMode;
    }

    /** Called by IdDocSetDtoSerializer; a clear mask bit leaves its field null. */
    public IdDocSetDto(int mask, String videoRequired, String questionnaireDefId, String captureMode) {
        this.videoRequired = (mask & 1) == 0 ? null : videoRequired;
        this.questionnaireDefId = (mask & 2) == 0 ? null : questionnaireDefId;
        this.captureMode = (mask & 4) == 0 ? null : captureMode;
    }
}
