package com.pelvinex.mobileEnablement.mepAnalytics.session.internal

import com.pelvinex.mobileEnablement.service2.AccessToken
import com.pelvinex.mobileFoundation.storage.StorageInterface
import java.util.UUID

/**
 * The analytics session data kept in the app's secure storage ([SecureStorageFactory] hands it out
 * when the SDK is not run from an instant app). [refreshSession] starts a new session id; the other
 * values are read as stored.
 */
internal class SecureStorageAdapter(private val storage: StorageInterface) : SessionDataSource {

    override fun clearSession() {
        for (key in KEYS) storage.remove(key)
    }

    override fun isSessionValid(): Boolean = SessionDataSource.DefaultImpls.isSessionValid(this)

    override fun refreshSession() {
        storage.put(SESSION_ID, UUID.randomUUID().toString())
    }

    override fun getAppVersion(): String? = storage.getString(APP_VERSION)

    override fun getClientId(): String? = storage.getString(CLIENT_ID)

    override fun getSessionId(): String? = storage.getString(SESSION_ID)

    override fun getUserId(): String? = storage.getString(USER_ID)

    override fun getCryptoClient(): AccessToken? = SessionDataSource.DefaultImpls.getCryptoClientOf(this)

    override fun getCryptoToken(): String? = SessionDataSource.DefaultImpls.getCryptoToken(this)

    override fun getCryptoTimestamp(): Long = SessionDataSource.DefaultImpls.getCryptoTimestamp(this)

    override fun getDeviceManufacturer(): String = SessionDataSource.DefaultImpls.getManufacturer(this)

    companion object {
        const val SESSION_ID = "sessionId"
        const val CLIENT_ID = "clientId"
        const val APP_VERSION = "appVersion"
        const val USER_ID = "userId"
        val KEYS = listOf(SESSION_ID, CLIENT_ID, APP_VERSION, USER_ID)
    }
}
