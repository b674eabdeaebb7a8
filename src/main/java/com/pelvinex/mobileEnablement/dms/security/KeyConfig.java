package com.pelvinex.mobileEnablement.dms.security;

import org.jetbrains.annotations.NotNull;

/**
 *  KeyInfo Data and key
 */
public final class KeyConfig implements com.pelvinex.mobileEnablement.device.ConfigProvider {
    @NotNull
    private com.pelvinex.mobileEnablement.device.DeviceIdentity keyInfo;
    @NotNull
    private String keyId;
    @NotNull
    private String keyValue;
    /**
     * Construct KeyConfig
     * @param keyInfo DeviceIdentity
     * @param keyId key ID 
     * @param keyValue key value 
     */
    public KeyConfig(@NotNull com.pelvinex.mobileEnablement.device.DeviceIdentity keyInfo, @NotNull String keyId, @NotNull String keyValue) {
        this.keyInfo = keyInfo;
        this.keyId = keyId;
        this.keyValue = keyValue;
    }
    /**
     * @return keyInfo
     */
    @Override
    @NotNull
    public com.pelvinex.mobileEnablement.device.DeviceIdentity getSettings(){
        return keyInfo;
    }
    /**
     * @return keyId
     */
    @Override
    @NotNull
    public String getToken(){
        return keyId;
    }
    /**
     * @return keyValue
     */
    @Override
    @NotNull
    public String getRegion(){
        return keyValue;
    }
}
