/*
 * Implements SecurityHandler for one session: JWE encryption and decryption through JweCrypto with
 * keys from a KeyBundle, plus a subject id, an app instance id and a replaceable access token that
 * applyHeaders copies onto an AuthenticatedMessage builder. Payload encryption and decryption use
 * the bundle's payload key, while encryptWithAuthKey uses its identity key. Each encrypt and
 * decrypt call writes a line to Logger.
 */
package com.pelvinex.mobileEnablement.dms.security;

import com.pelvinex.mobileEnablement.dms.crypto.JweCrypto;
import com.pelvinex.mobileEnablement.dms.model.AuthenticatedMessage;
import com.pelvinex.mobileEnablement.service2.AccessToken;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionCryptoHandler implements SecurityHandler {

    @NotNull
    private final KeyBundle keyProvider;

    @NotNull
    private final String subjectId;

    @NotNull
    private final String appInstanceId;

    @Nullable
    private AccessToken token;

    public SessionCryptoHandler(@NotNull KeyBundle keyBundle, @NotNull String subjectId, @NotNull String appInstanceId, @Nullable AccessToken token) {
        this.keyProvider = keyBundle;
        this.subjectId = subjectId;
        this.appInstanceId = appInstanceId;
        this.token = token;
    }

    @Override
    @NotNull
    public String encryptWithAuthKey(@NotNull String payload) {
        // Direct JWE under the identity key, which DefaultCryptoClient uses for ARM bodies and for
        // its encryptPayload.
        String encryptDirectJwe = JweCrypto.INSTANCE.encryptDirectJwe(payload, this.keyProvider.getIdentityKey());
        Logger logger = Logger.INSTANCE;
        logger.log("Encrypted  Payload JWE is ::" + encryptDirectJwe);
        return encryptDirectJwe;
    }

    @Override
    @NotNull
    public String encryptPayload(@NotNull String payload) {
        // AES JWE under the payload key, the same key decryptPayload uses.
        String encryptAesJwe = JweCrypto.INSTANCE.encryptAesJwe(payload, this.keyProvider.getPayloadKey());
        Logger logger = Logger.INSTANCE;
        logger.log("Encrypted  Payload JWE is ::" + encryptAesJwe);
        return encryptAesJwe;
    }


    @Override
    @NotNull
    public String decryptPayload(@NotNull String encryptedPayload) {
        String decryptJwe = JweCrypto.INSTANCE.decryptJwe(encryptedPayload, this.keyProvider.getPayloadKey());
        Logger logger = Logger.INSTANCE;
        logger.log("Plain Text  Payload  is ::" + encryptedPayload);
        return decryptJwe;
    }

    @Override
    public void applyHeaders(@NotNull AuthenticatedMessage.Builder builder) {
        // Reads through getToken, so a token set with setToken is used on the next call; with no
        // token the builder's access token is set to null.
        AccessToken token2 = getToken();
        String accessToken = token2 != null ? token2.getTokenValue() : null;
        AuthenticatedMessage.Builder subjectId2 = builder.setAccessToken(accessToken).setSubjectId(this.subjectId);
        // The subject id, authenticity key and app instance id are fixed at construction, so every
        // request built through this handler carries the same values.
        builder = subjectId2.setAuthenticityKey(this.keyProvider.getAuthenticityKey());
        builder.setAppInstanceId(this.appInstanceId);
    }

    @Override
    public void setToken(@Nullable AccessToken token) {
        // Replaces the token used by applyHeaders and returned by getToken; null clears it.
        this.token = token;
    }

    @Override
    @Nullable
    public AccessToken getToken() {
        return this.token;
    }

    @NotNull
    public final KeyBundle getKeyProvider() {
        return this.keyProvider;
    }
}
