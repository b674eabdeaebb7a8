/*
 * Implements the in-app config interface by forwarding each call to the InAppCoreManager
 * singleton, or to ApplicationContextProvider for the context, so it keeps no state of its own.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.config;

import android.content.Context;

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface;
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider;
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;

import org.jetbrains.annotations.NotNull;

public final class VisaInAppConfigAdapter implements VisaInAppConfigInterface {
    @Override
    public void clearAppConfig() {
        // Clearing the app config also drops the partner id, whereas clearSessionData below clears
        // only the app version.
        InAppCoreManager.INSTANCE.clearConfig();
        InAppCoreManager.INSTANCE.clearPartnerId();
    }

    @Override
    public void clearSessionData() {
        InAppCoreManager.INSTANCE.clearAppVersion();
    }

    @Override
    @NotNull
    public Context getApplicationContext() {
        return ApplicationContextProvider.INSTANCE.getContext();
    }

    @Override
    @NotNull
    public String getCorrelationId() {
        // Each value is read from the manager on every call rather than cached here.
        return InAppCoreManager.INSTANCE.getSdkId();
    }

    @Override
    @NotNull
    public String getDeviceId() {
        return InAppCoreManager.INSTANCE.getSdkVersion();
    }

    @Override
    @NotNull
    public String getEnvironment() {
        return InAppCoreManager.INSTANCE.getConfig().getEnvironment();
    }

    @Override
    @NotNull
    public EnvironmentConfiguration getEnvironmentConfiguration(boolean getSandboxInitializingEnv2) {
        // With true the manager's current environment is returned, and with false its
        // getEnvironment2 value; nothing else affects the choice.
        if (getSandboxInitializingEnv2) {
            return InAppCoreManager.INSTANCE.getCurrentEnvironment();
        }
        return InAppCoreManager.INSTANCE.getEnvironment2();
    }

    @Override
    @NotNull
    public HttpConfiguration getHttpConfiguration() {
        return InAppCoreManager.INSTANCE.getHttpConfig();
    }
}
