/*
 * Holds the analytics session values in a HashMap that lives only as long as this object, under
 * the same keys that SecureStorageAdapter uses. refreshSession stores a new random UUID as the
 * session id, and clearSession empties the map. The validity check, the crypto values and the
 * manufacturer come from SessionDataSource's default implementations.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session.internal

import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SecureStorageAdapter.Companion.APP_VERSION
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SecureStorageAdapter.Companion.CLIENT_ID
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SecureStorageAdapter.Companion.SESSION_ID
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SecureStorageAdapter.Companion.USER_ID
import com.pelvinex.mobileEnablement.service2.AccessToken
import java.util.UUID

/**
 * The analytics session data of an instant app, which has no secure storage: kept in memory
 * ([SecureStorageFactory] hands it out). Same values as [SecureStorageAdapter].
 */
internal class SessionStore : SessionDataSource {
    /**
     * Keys that were never set read as null through the getters, and nothing stored here outlives
     * the process.
     */
    private val values = HashMap<String, String>()

    override fun clearSession() = values.clear()

    override fun isSessionValid(): Boolean = SessionDataSource.DefaultImpls.isSessionValid(this)

    /**
     * Replaces any earlier session id with a fresh random UUID on every call.
     */
    override fun refreshSession() {
        values[SESSION_ID] = UUID.randomUUID().toString()
    }

    override fun getAppVersion(): String? = values[APP_VERSION]

    override fun getClientId(): String? = values[CLIENT_ID]

    override fun getSessionId(): String? = values[SESSION_ID]

    override fun getUserId(): String? = values[USER_ID]

    override fun getCryptoClient(): AccessToken? = SessionDataSource.DefaultImpls.getCryptoClientOf(this)

    override fun getCryptoToken(): String? = SessionDataSource.DefaultImpls.getCryptoToken(this)

    override fun getCryptoTimestamp(): Long = SessionDataSource.DefaultImpls.getCryptoTimestamp(this)

    override fun getDeviceManufacturer(): String = SessionDataSource.DefaultImpls.getManufacturer(this)
}
