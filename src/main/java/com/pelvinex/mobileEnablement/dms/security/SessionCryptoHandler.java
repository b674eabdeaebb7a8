package com.pelvinex.mobileEnablement.dms.security;

import com.pelvinex.mobileEnablement.crypto.Token;
import com.pelvinex.mobileEnablement.dms.crypto.JweCrypto;
import com.pelvinex.mobileEnablement.dms.model.AuthenticatedMessage;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionCryptoHandler implements CryptoHandler {

    @NotNull
    private final KeyBundle keyProvider;

    @NotNull
    private final String subjectId;

    @NotNull
    private final String appInstanceId;

    @Nullable
    private Token token;

    public SessionCryptoHandler(@NotNull KeyBundle keyBundle, @NotNull String subjectId, @NotNull String appInstanceId, @Nullable Token token) {
        this.keyProvider = keyBundle;
        this.subjectId = subjectId;
        this.appInstanceId = appInstanceId;
        this.token = token;
    }

    @Override
    @NotNull
    public String encryptJwe(@NotNull String payload) {
        String encryptDirectJwe = JweCrypto.INSTANCE.encryptDirectJwe(payload, this.keyProvider.getIdentityKey());
        Logger logger = Logger.INSTANCE;
        logger.log("Encrypted  Payload JWE is ::" + encryptDirectJwe);
        return encryptDirectJwe;
    }

    @Override
    @NotNull
    public String encryptJweForSubject(@NotNull String payload) {
        String encryptAesJwe = JweCrypto.INSTANCE.encryptAesJwe(payload, this.keyProvider.getPayloadKey());
        Logger logger = Logger.INSTANCE;
        logger.log("Encrypted  Payload JWE is ::" + encryptAesJwe);
        return encryptAesJwe;
    }


    @Override
    @NotNull
    public String decryptJwe(@NotNull String encryptedPayload) {
        String decryptJwe = JweCrypto.INSTANCE.decryptJwe(encryptedPayload, this.keyProvider.getPayloadKey());
        Logger logger = Logger.INSTANCE;
        logger.log("Plain Text  Payload  is ::" + encryptedPayload);
        return decryptJwe;
    }

    @Override
    public void applyAuthHeaders(@NotNull AuthenticatedMessage.Builder builder) {
        Token token2 = getToken();
        String accessToken = token2 != null ? token2.getValue() : null;
        AuthenticatedMessage.Builder subjectId2 = builder.setAccessToken(accessToken).setSubjectId(this.subjectId);
        builder = subjectId2.setAuthenticityKey(this.keyProvider.getAuthenticityKey());
        builder.setAppInstanceId(this.appInstanceId);
    }

    @Override
    public void setToken(@Nullable Token token) {
        this.token = token;
    }

    @Override
    @Nullable
    public Token getToken() {
        return this.token;
    }

    @NotNull
    public final KeyBundle getKeyProvider() {
        return this.keyProvider;
    }
}
