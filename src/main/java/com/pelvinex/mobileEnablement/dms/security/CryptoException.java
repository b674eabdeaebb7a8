/*
 * Unchecked exception for crypto failures, with or without an underlying cause, so callers need
 * not declare it.
 */
package com.pelvinex.mobileEnablement.dms.security;

import org.jetbrains.annotations.NotNull;

public final class CryptoException extends RuntimeException {

    public CryptoException(@NotNull String message, @NotNull Throwable cause) {
        super(message, cause);
    }

    public CryptoException(@NotNull String message) {
        super(message);
    }
}
