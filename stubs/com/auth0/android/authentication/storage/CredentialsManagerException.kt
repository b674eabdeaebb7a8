/*
 * Stand-in for the Auth0 Android SDK's CredentialsManagerException, replacing the served 2.10.2
 * class of the same name (same constructor and members, which the 2.10.2 managers call) and
 * adding the 3.x constants the code compares failures with (NO_CREDENTIALS, RENEW_FAILED, ...).
 * A 2.10.2 manager raises its failures by message, so an exception's kind is read from its message,
 * and two exceptions are equal when they are of the same known kind.
 */
package com.auth0.android.authentication.storage

import com.auth0.android.Auth0Exception
import com.auth0.android.result.Credentials

class CredentialsManagerException @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    Auth0Exception(message, cause) {

    private var refreshedCredentials: Credentials? = null

    val isDeviceIncompatible: Boolean
        get() = cause?.javaClass?.name == "com.auth0.android.authentication.storage.IncompatibleDeviceException"

    fun getRefreshedCredentials(): Credentials? = refreshedCredentials

    @JvmName("setRefreshedCredentials\$auth0_release")
    fun setRefreshedCredentials(credentials: Credentials?) {
        refreshedCredentials = credentials
    }

    private val kind: String? = KINDS.firstOrNull { message.startsWith(it.second) }?.first

    override fun equals(other: Any?): Boolean =
        other is CredentialsManagerException && kind != null && kind == other.kind

    override fun hashCode(): Int = kind?.hashCode() ?: System.identityHashCode(this)

    companion object {
        // kind to the start of the message a 2.10.2 manager (or this class) gives that failure
        private val KINDS = listOf(
            "INVALID_CREDENTIALS" to "Credentials must have a valid date of expiration",
            "NO_CREDENTIALS" to "No Credentials were previously set.",
            "NO_REFRESH_TOKEN" to "Credentials need to be renewed but no Refresh Token is available",
            "RENEW_FAILED" to "An error occurred while trying to use the Refresh Token to renew the Credentials.",
            "STORE_FAILED" to "An error occurred while saving the refreshed Credentials.",
            "REVOKE_FAILED" to "The revocation of the refresh token failed.",
            "LARGE_MIN_TTL" to "The lifetime of the renewed Access Token",
            "INCOMPATIBLE_DEVICE" to "This device is not compatible with the",
            "CRYPTO_EXCEPTION" to "A change on the Lock Screen security settings have deemed the encryption keys invalid",
            "NO_NETWORK" to "Failed to execute the network request.",
            "API_ERROR" to "An error occurred while processing the request.",
            "SSO_EXCHANGE_FAILED" to "The exchange of the refresh token for SSO credentials failed.",
            "UNKNOWN_ERROR" to "An unknown error has occurred.",
        )

        private fun of(kind: String) = CredentialsManagerException(KINDS.first { it.first == kind }.second)

        val INVALID_CREDENTIALS = of("INVALID_CREDENTIALS")
        val NO_CREDENTIALS = of("NO_CREDENTIALS")
        val NO_REFRESH_TOKEN = of("NO_REFRESH_TOKEN")
        val RENEW_FAILED = of("RENEW_FAILED")
        val STORE_FAILED = of("STORE_FAILED")
        val REVOKE_FAILED = of("REVOKE_FAILED")
        val LARGE_MIN_TTL = of("LARGE_MIN_TTL")
        val INCOMPATIBLE_DEVICE = of("INCOMPATIBLE_DEVICE")
        val CRYPTO_EXCEPTION = of("CRYPTO_EXCEPTION")
        val NO_NETWORK = of("NO_NETWORK")
        val API_ERROR = of("API_ERROR")
        val SSO_EXCHANGE_FAILED = of("SSO_EXCHANGE_FAILED")
        val UNKNOWN_ERROR = of("UNKNOWN_ERROR")
    }
}
