/*
 * Declares what a session data source supplies: device id, user token, account id, session key,
 * manufacturer and crypto data, plus initialize and clear for its lifecycle. The nested Defaults
 * class holds static versions that take the source as an argument, so an implementation can
 * delegate to them. The three crypto helpers ignore the source and ask CryptoClientRegistry for
 * the client whose id comes from SessionDataHolder's current environment configuration.
 * hasRequiredFields reads only the source's own getters.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session.instantapp;

import android.os.Build;

import com.pelvinex.mobileEnablement.crypto.CryptoClientRegistry;
import com.pelvinex.mobileEnablement.crypto.Token;
import com.pelvinex.mobileEnablement.mepAnalytics.session.SessionDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionDataSource {

    public final class Defaults {
        public static long getCryptoTimestamp(@NotNull SessionDataSource sessionDataSource) throws Exception {
            // Returns the crypto client's getExpireAt value; exceptions from the registry lookup
            // or the client reach the caller unchanged.
            return CryptoClientRegistry.INSTANCE.getClient(SessionDataHolder.INSTANCE.getEnvironmentConfiguration().getCryptoClientId()).getExpireAt();
        }

        @Nullable
        public static String getCryptoToken(@NotNull SessionDataSource sessionDataSource) throws Exception {
            // Returns the client's getType result, resolving the client id from the configuration
            // afresh on each call.
            return CryptoClientRegistry.INSTANCE.getClient(SessionDataHolder.INSTANCE.getEnvironmentConfiguration().getCryptoClientId()).getType();
        }

        // True only when user token, account id, session key and device id are all non-empty
        public static boolean hasRequiredFields(@NotNull SessionDataSource sessionDataSource) {
            CharSequence userToken = sessionDataSource.getUserToken();
            // Fields are checked in order and the check stops at the first null or empty one; for
            // example an empty user token returns false without calling getAccountId.
            if (userToken != null && userToken.length() != 0) {
                CharSequence accountId = sessionDataSource.getAccountId();
                if (accountId != null && accountId.length() != 0) {
                    CharSequence sessionKey = sessionDataSource.getSessionKey();
                    if (sessionKey != null && sessionKey.length() != 0) {
                        CharSequence deviceId = sessionDataSource.getDeviceId();
                        if (deviceId != null && deviceId.length() != 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Nullable
        public static Token getCryptoCredentials(@NotNull SessionDataSource sessionDataSource) throws Exception {
            // Returns the client's getValue result as the Token, looked up again on every call
            // like the other crypto helpers.
            return CryptoClientRegistry.INSTANCE.getClient(SessionDataHolder.INSTANCE.getEnvironmentConfiguration().getCryptoClientId()).getValue();
        }

        @NotNull
        public static String getManufacturer(@NotNull SessionDataSource sessionDataSource) {
            // Build.MANUFACTURER is a device constant, so the result is the same whatever source
            // is passed.
            String str = Build.MANUFACTURER;
            return str;
        }
    }

    void initialize();

    void clear();

    long getCryptoTimestamp() throws Exception;

    @Nullable
    String getCryptoToken() throws Exception;

    boolean hasRequiredFields();

    @NotNull
    String getManufacturer();
    @Nullable
    String getDeviceId();
    @Nullable
    String getUserToken();
    @Nullable
    String getAccountId();
    @Nullable
    String getSessionKey();
    @Nullable
    Token getCryptoCredentials() throws Exception;
}
