package com.pelvinex.mobileEnablement.dms.security;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SecurityHandler interface contain the methods using/managing keys for encrypting/decrypting (JOSE) and accessing token
 */
public interface SecurityHandler {
    /**
     * @param payload string to be encrypted
     *
     * @return encrypted payload
     *
     * Encrypt a string using the payload key
     */
    @NotNull
    public String encryptPayload(@NotNull String payload);
    /**
     * @param payload string to be encrypted
     *
     * @return encrypted payload
     *
     * Encrypt a string using the identity key
     */
    @NotNull
    public String encryptWithAuthKey(@NotNull String payload);

    /**
     * @param payload string to be decrypted
     *
     * @return decrypted payload
     *
     * Decrypt a string using the payload Key
     */
    @NotNull
    public String decryptPayload(@NotNull String payload);

    /**
     * Gets the token currently in use.
     *
     * @return the token to use when applying headers, or null if no current token
     *
     */
    @Nullable
     public com.pelvinex.mobileEnablement.service2.AccessToken getToken();
    /**
     * @param builder an object to add tokens to
     *
     * Add tokens to an object
     */
    public void applyHeaders(@NotNull com.pelvinex.mobileEnablement.dms.model.AuthenticatedMessage.Builder builder);
    /**
     * @param token an access token
     *
     * Update token for access
     *
     */
    public void setToken(@Nullable com.pelvinex.mobileEnablement.service2.AccessToken token);
}
