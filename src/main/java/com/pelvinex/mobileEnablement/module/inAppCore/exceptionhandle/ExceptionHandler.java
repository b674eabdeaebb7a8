package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle;

import org.jetbrains.annotations.Nullable;

/**
 * Handles exceptions passed to it and returns the throwable to use instead.
 *
 */
public interface ExceptionHandler {

    /**
     * handleException
     *
     * @param throwable the throwable to handle
     * @return Throwable the handled throwable
     */

    @Nullable
    Throwable handleException(@Nullable Throwable throwable);
}
