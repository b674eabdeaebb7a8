/*
 * Stand-in for the Auth0 Android SDK 3.x constructors of SecureCredentialsManager, which the served
 * SDK 2.10.2 lacks: they build the 2.10.2 manager (context, API client for the account, storage);
 * with local-authentication options, reading credentials asks for the device's lock screen with
 * the options' title and description, the 2.10.2 form of the biometric guard.
 */
package com.auth0.android.authentication.storage

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient

fun SecureCredentialsManager(context: Context, auth0: Auth0, storage: Storage): SecureCredentialsManager =
    SecureCredentialsManager(context, AuthenticationAPIClient(auth0), storage)

fun SecureCredentialsManager(
    context: Context,
    auth0: Auth0,
    storage: Storage,
    fragmentActivity: FragmentActivity,
    localAuthenticationOptions: LocalAuthenticationOptions,
): SecureCredentialsManager =
    SecureCredentialsManager(context, auth0, storage).also {
        it.requireAuthentication(
            fragmentActivity,
            LOCAL_AUTHENTICATION_REQUEST_CODE,
            localAuthenticationOptions.title,
            localAuthenticationOptions.description,
        )
    }

private const val LOCAL_AUTHENTICATION_REQUEST_CODE = 201
