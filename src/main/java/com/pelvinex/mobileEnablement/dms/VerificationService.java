/*
 * Defines coroutine-style operations for starting and ending a verification session, toggling its
 * active state and requesting a code. Each suspending method takes a Continuation and returns an
 * Object in line with the Kotlin suspend convention, while setCallback installs or clears the
 * listener synchronously.
 */
package com.pelvinex.mobileEnablement.dms;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.pelvinex.mobileEnablement.service2.AccessToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VerificationService {

    @Nullable
    Object startSession(@NotNull String sessionId,
                        @NotNull String verifyMethod,
                        @NotNull String tokenReferenceId,
                        @NotNull String contactValue,
                        @Nullable String context,
                        @NotNull Continuation<? super Unit> completion);

    @Nullable
    Object endSession(@NotNull Continuation<? super Unit> completion);

    @Nullable
    Object setActive(boolean isActive, @NotNull Continuation<? super Unit> completion);

    void setCallback(@Nullable AccessToken callback);

    /**
     * targetContact may be null, while deliveryChannel is required.
     */
    @Nullable
    Object requestCode(@NotNull String deliveryChannel,
                       @Nullable String targetContact,
                       @NotNull Continuation<? super Unit> completion);
}
