/*
 * Supplies the device identity, the token string and the region string that callers need, each
 * declared non-null.
 */
package com.pelvinex.mobileEnablement.device;

import org.jetbrains.annotations.NotNull;

public interface ConfigProvider {

    @NotNull
    DeviceIdentity getSettings();

    @NotNull
    String getToken();

    @NotNull
    String getRegion();
}
