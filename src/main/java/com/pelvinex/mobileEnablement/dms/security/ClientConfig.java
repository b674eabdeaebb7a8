/*
 * Holds the key configuration, key id and secret that KeyConfigProvider callers read; the three
 * values are set once in the constructor and only returned afterwards, since no method reassigns
 * them.
 */
package com.pelvinex.mobileEnablement.dms.security;

import com.pelvinex.mobileEnablement.config.KeyConfig;
import com.pelvinex.mobileEnablement.config.KeyConfigProvider;

import org.jetbrains.annotations.NotNull;

public final class ClientConfig implements KeyConfigProvider {

    @NotNull
    private KeyConfig config;

    @NotNull
    private String keyId;

    @NotNull
    private String secret;

    @Override
    @NotNull
    public KeyConfig getConfig() {
        return this.config;
    }

    @Override
    @NotNull
    public String getKeyId() {
        return this.keyId;
    }

    @Override
    @NotNull
    public String getSecret() {
        return this.secret;
    }

    /**
     * Stores the arguments as given, with no copying and no checks beyond the annotations.
     */
    public ClientConfig(@NotNull KeyConfig keyConfig, @NotNull String keyId, @NotNull String secret) {
        this.config = keyConfig;
        this.keyId = keyId;
        this.secret = secret;
    }
}
