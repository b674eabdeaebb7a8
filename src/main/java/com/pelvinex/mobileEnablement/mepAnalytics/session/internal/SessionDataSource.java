package com.pelvinex.mobileEnablement.mepAnalytics.session.internal;

import android.os.Build;

import com.pelvinex.mobileEnablement.mepAnalytics.session.SessionDataHolder;
import com.pelvinex.mobileEnablement.service2.AccessToken;
import com.pelvinex.mobileEnablement.crypto.CryptoClientRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The MEP Analytics Session Data Source */
public interface SessionDataSource {

    /**
     * Clear the client session
     *
     */
    void clearSession();

    /**
     * Determine if the client session is valid
     *
     * @return `true` means SessionId, ClientId, AppVersion and UserId are all non-empty, `false` otherwise
     */
    boolean isSessionValid();

    /** Refresh the client session */
    void refreshSession();

    /** Get app version */
    @Nullable
    String getAppVersion();

    /** Get client id */
    @Nullable
    String getClientId();

    /** Get session id */
    @Nullable
    String getSessionId();

    /** Get visa user id */
    @Nullable
    String getUserId();

    /** Get crypto access token */
    @Nullable
    AccessToken getCryptoClient() throws Exception;

    /** Get crypto token */
    @Nullable
    String getCryptoToken() throws Exception;

    /** Get crypto timestamp */
    long getCryptoTimestamp() throws Exception;

    /**
     * Device manufacturer; the default implementation returns Build.MANUFACTURER as the device
     * reports it.
     */
    @NotNull
    String getDeviceManufacturer();

    /**
     * Default implementations of the interface methods.
     */

    final class DefaultImpls {

        /**
         * Checks session id, app version, user id and client id in that order; a null or empty
         * value in any one makes the session invalid.
         */
        public static final boolean isSessionValid(@NotNull SessionDataSource $this) {
            String sessionId = $this.getSessionId();
            if (sessionId == null || sessionId.length() == 0) {
                return false;
            }
            String appVersion = $this.getAppVersion();
            if (appVersion == null || appVersion.length() == 0) {
                return false;
            }
            String userId = $this.getUserId();
            if (userId == null || userId.length() == 0) {
                return false;
            }
            String clientId = $this.getClientId();
            return clientId != null && clientId.length() != 0;
        }

        @Nullable
        public static final AccessToken getCryptoClientOf(@NotNull SessionDataSource $this) throws Exception {
            // Resolves the crypto client by the configured environment's crypto client id on every
            // call; lookup failures propagate to the caller.
            return CryptoClientRegistry.INSTANCE.getClient(SessionDataHolder.INSTANCE.getEnvironmentConfiguration().getCryptoClientId()).getToken();
        }

        @Nullable
        public static final String getCryptoToken(@NotNull SessionDataSource $this) throws Exception {
            // Each crypto getter does its own registry lookup, so token and timestamp are read in
            // separate calls.
            return CryptoClientRegistry.INSTANCE.getClient(SessionDataHolder.INSTANCE.getEnvironmentConfiguration().getCryptoClientId()).getAccessToken();
        }

        public static final long getCryptoTimestamp(@NotNull SessionDataSource $this) throws Exception {
            return CryptoClientRegistry.INSTANCE.getClient(SessionDataHolder.INSTANCE.getEnvironmentConfiguration().getCryptoClientId()).getTokenExpiresAt();
        }

        @NotNull
        public static final String getManufacturer(@NotNull SessionDataSource $this) {
            return Build.MANUFACTURER;
        }
    }
}
