/*
 * Receives the outcome of a step-up run: success always carries a response, while the error passed
 * on failure may be null.
 */
package com.pelvinex.mobileEnablement.visastepup.impl;

import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError;
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StepUpCallback {

    public void onStepUpSuccess(@NotNull VSUResponse response);

    public void onStepUpFailure(@Nullable VSUError error);

}
