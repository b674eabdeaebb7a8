/*
 * Stand-in for the Auth0 Android SDK 3.x passkey request types, which the served SDK 2.10.2 lacks:
 * the WebAuthn answer of the device's authenticator, and the profile a passkey sign-up creates.
 */
package com.auth0.android.request

data class PublicKeyCredentials(
    val id: String? = null,
    val rawId: String? = null,
    val type: String? = null,
    val authenticatorAttachment: String? = null,
    val response: Map<String, Any?>? = null,
)

data class UserData(
    val email: String? = null,
    val phoneNumber: String? = null,
    val userName: String? = null,
    val name: String? = null,
)
