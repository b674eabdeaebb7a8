/*
 * Callback pair for an authorization operation: the outcome, either an AuthorizationResponse or a
 * NetworkError, is delivered together with a StateListener.
 */
package com.pelvinex.mobileEnablement.listeners;

import com.pelvinex.mobileEnablement.authorization.model.AuthorizationResponse;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import org.jetbrains.annotations.NotNull;

public interface OperationListener {
    void onSuccess(@NotNull StateListener listener, @NotNull AuthorizationResponse response);

    void onFailure(@NotNull StateListener listener, @NotNull NetworkError networkError);
}
