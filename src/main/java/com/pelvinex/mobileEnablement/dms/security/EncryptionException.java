package com.pelvinex.mobileEnablement.dms.security;

import org.jetbrains.annotations.NotNull;

/**
 * The EncryptionException class will contains encryption errors
 */
public final class EncryptionException extends RuntimeException {
    /**
     * Constructs a new EncryptionException.
     *
     * @param message detailed message to contain in the EncryptionException
     *
     */
    public EncryptionException( @NotNull String message) {
        super( message);
    }
    /**
     * Constructs a new EncryptionException.
     *
     * @param message detailed message to contain in the EncryptionException
     * @param error error/cause to contain in the message
     *
     */
    public EncryptionException(@NotNull String message, @NotNull Throwable error) {
        super( message,  error);
    }
}
