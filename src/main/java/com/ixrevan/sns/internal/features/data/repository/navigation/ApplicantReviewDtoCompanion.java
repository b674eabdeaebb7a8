/*
 * Gives callers the shared ApplicantReviewDtoSerializer.INSTANCE as the serializer for
 * ApplicantReviewDto.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class ApplicantReviewDtoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return ApplicantReviewDtoSerializer.INSTANCE;
    }
}
