/*
 * One step of the verification flow: its type, the document set type, a restriction that stops
 * it, and the step's document set.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import com.ixrevan.sns.internal.features.data.model.common.remote.response.Restriction;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class SdkStepDto {
    public static final SdkStepDtoCompanion Companion = new SdkStepDtoCompanion();

    public final String stepType;
    public final String idDocSetType;
    public final Restriction restriction;
    public final IdDocSetDto idDocSet;

    public SdkStepDto(String stepType, String idDocSetType, Restriction restriction, IdDocSetDto idDocSet) {
        this.stepType = stepType;
        this.idDocSetType = idDocSetType;
        this.restriction = restriction;
        this.idDocSet = idDocSet;
    }

    /** Called by SdkStepDtoSerializer; stepType is required, a clear bit of the others leaves it null. */
    public SdkStepDto(int mask, String stepType, String idDocSetType, Restriction restriction, IdDocSetDto idDocSet) {
        if ((mask & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, SdkStepDtoSerializer.INSTANCE.getDescriptor());
        }
        this.stepType = stepType;
        this.idDocSetType = (mask & 2) == 0 ? null : idDocSetType;
        this.restriction = (mask & 4) == 0 ? null : restriction;
        this.idDocSet = (mask & 8) == 0 ? null : idDocSet;
    }
}
