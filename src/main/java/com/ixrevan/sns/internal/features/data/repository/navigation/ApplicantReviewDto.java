/*
 * The applicant's review as the navigation server sends it: the level name, if any.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import kotlinx.serialization.Serializable;

@Serializable
public final class ApplicantReviewDto {
    public static final ApplicantReviewDtoCompanion Companion = new ApplicantReviewDtoCompanion();

    public final String levelName;

    public ApplicantReviewDto(String levelName) {
        this.levelName = levelName;
    }

    /** Called by ApplicantReviewDtoSerializer; bit 1 of the mask says levelName was read. */
    public ApplicantReviewDto(int mask, String levelName) {
        this.levelName = (mask & 1) == 0 ? null : levelName;
    }
}
