/*
 * Stand-in for the Auth0 Android SDK 3.x passkey results, which the served SDK 2.10.2 lacks: a
 * sign-in or sign-up challenge (the session that ties the passkey answer to it, and the WebAuthn
 * options for the device's authenticator), and the authenticator's answer sent back.
 */
package com.auth0.android.result

import com.google.gson.annotations.SerializedName

class PasskeyChallenge(
    @SerializedName("auth_session") val authSession: String,
    @SerializedName("authn_params_public_key") val authParamsPublicKey: Map<String, Any?>,
)

class PasskeyRegistrationChallenge(
    @SerializedName("auth_session") val authSession: String,
    @SerializedName("authn_params_public_key") val authParamsPublicKey: Map<String, Any?>,
)
