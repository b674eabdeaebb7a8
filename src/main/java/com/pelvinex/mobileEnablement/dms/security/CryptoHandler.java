package com.pelvinex.mobileEnablement.dms.security;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The CryptoHandler class will contains JOSE version for cyphering and decyphering
 */
public final class CryptoHandler implements com.pelvinex.mobileEnablement.dms.security.SecurityHandler{
    @NotNull
    private final com.pelvinex.mobileEnablement.dms.security.SecurityKeyBundle keys;
    @NotNull
    private final String subjectId;
    @NotNull
    private final String appInstanceId;
    @Nullable
    private com.pelvinex.mobileEnablement.service2.AccessToken token;

    /**
     * Constructs a new CryptoHandler.
     *
     * @param keys security keys
     * @param subjectId subejct ID of the device
     * @param appInstanceId application in stance ID of the client
     * @param token access token to use when authenticating requests
     *
     */
    public CryptoHandler(@NotNull com.pelvinex.mobileEnablement.dms.security.SecurityKeyBundle keys,@NotNull String subjectId,@NotNull String appInstanceId,@Nullable com.pelvinex.mobileEnablement.service2.AccessToken token) {
        this.keys = keys;
        this.subjectId = subjectId;
        this.appInstanceId = appInstanceId;
        this.token = token;
    }
    /**
     * @return SecurityKeyBundle
     *
     */
    @NotNull
    public final com.pelvinex.mobileEnablement.dms.security.SecurityKeyBundle getKeys() {
        return keys;
    }
    /**
     * @return token
     *
     */
    @Override
    @Nullable
    public com.pelvinex.mobileEnablement.service2.AccessToken getToken() {
        return token;
    }
    /**
     * @param payload string to be encrypted
     *
     * @return encrypted payload
     *
     * Encrypt a string using the payload key
     */
    @Override
    @NotNull
    public String encryptPayload(@NotNull String payload) {
        String encryptedText = com.pelvinex.mobileEnablement.dms.crypto.JoseUtil.INSTANCE.encryptJwe(payload, keys.getPayloadKey());
        com.pelvinex.mobileFoundation.dataProvider.Logger.INSTANCE.log("Encrypted  Payload JWE is ::" + encryptedText);
        return encryptedText;
    }
    /**
     * @param payload string to be encrypted
     *
     * @return encrypted payload
     *
     * Encrypt a string using the identity key
     */
    @Override
    @NotNull
    public String encryptWithAuthKey(@NotNull String payload){
        String encryptedText = com.pelvinex.mobileEnablement.dms.crypto.JoseUtil.INSTANCE.encryptJweDes(payload, keys.getIdentityKey());
        com.pelvinex.mobileFoundation.dataProvider.Logger.INSTANCE.log( "Encrypted  Payload JWE is ::" + encryptedText);
        return encryptedText;
    }
    /**
     * @param payload string to be decrypted
     *
     * @return decrypted payload
     *
     * Decrypt a string using the payload Key
     */
    @Override
    @NotNull
    public String decryptPayload(@NotNull String payload){
        String decryptedText = com.pelvinex.mobileEnablement.dms.crypto.JoseUtil.INSTANCE.decryptDataFromJwe(payload, keys.getPayloadKey());
        com.pelvinex.mobileFoundation.dataProvider.Logger.INSTANCE.log( "Plain Text  Payload  is ::" + payload);
        return decryptedText;
    }
    /**
     * @param token an access token
     *
     * Update token for access
     *
     */
    @Override
    public void setToken(@Nullable com.pelvinex.mobileEnablement.service2.AccessToken token) {
        this.token = token;
    }
    /**
     * @param builder an object to add the tokens to
     *
     *
     * Add headers
     */
    @Override
    public void applyHeaders(@NotNull com.pelvinex.mobileEnablement.dms.model.AuthenticatedMessage.Builder builder) {
        com.pelvinex.mobileEnablement.service2.AccessToken currentToken = this.getToken();
        builder
                .setAccessToken(currentToken != null ? currentToken.getTokenValue() : null)
                .setSubjectId(this.subjectId)
                .setAuthenticityKey(this.keys.getAuthenticityKey())
                .setAppInstanceId(this.appInstanceId);
    }
}
