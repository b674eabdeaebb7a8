/*
 * Single-method callback that receives the AuthorizationRequest whose state has changed.
 */
package com.pelvinex.mobileEnablement.listeners;

import com.pelvinex.mobileEnablement.authorization.model.AuthorizationRequest;

import org.jetbrains.annotations.NotNull;

public interface StateListener {
    void onStateChanged(@NotNull AuthorizationRequest request);
}
