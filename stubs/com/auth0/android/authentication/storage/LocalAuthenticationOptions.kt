/*
 * Stand-in for the Auth0 Android SDK 3.x biometric options (LocalAuthenticationOptions and
 * AuthenticationLevel), which the served SDK 2.10.2 lacks: the prompt texts and the strength a
 * credentials read must be unlocked with.
 */
package com.auth0.android.authentication.storage

enum class AuthenticationLevel { STRONG, WEAK, DEVICE_CREDENTIAL }

class LocalAuthenticationOptions private constructor(
    val title: String,
    val description: String?,
    val authenticationLevel: AuthenticationLevel,
    val negativeButtonText: String,
    val enableDeviceCredentialFallback: Boolean,
) {
    class Builder {
        private var title = ""
        private var description: String? = null
        private var level = AuthenticationLevel.STRONG
        private var negativeButtonText = "Cancel"
        private var deviceCredentialFallback = false

        fun setTitle(title: String) = apply { this.title = title }
        fun setDescription(description: String?) = apply { this.description = description }
        fun setAuthenticationLevel(level: AuthenticationLevel) = apply { this.level = level }
        fun setNegativeButtonText(text: String) = apply { this.negativeButtonText = text }
        fun setDeviceCredentialFallback(enabled: Boolean) = apply { this.deviceCredentialFallback = enabled }
        fun build() = LocalAuthenticationOptions(title, description, level, negativeButtonText, deviceCredentialFallback)
    }
}
