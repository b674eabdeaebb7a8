/*
 * The callback of the passwordless code logins (kind 0 for phone, 1 for email) and of the MFA
 * logins (MfaLoginCallback: kind 0 for otp, 1 for oob). Like auth0.login's callback (AuthCallback's
 * kind 1), it stores the credentials with the service's credentials manager before handing them to
 * onSuccess; a failure goes to onError.
 */
package unnamed

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials

class PasswordLoginCallback(
    service: AuthService,
    onSuccess: (Credentials) -> Unit,
    onError: (Exception) -> Unit,
    val kind: Int,
) : Callback<Credentials, AuthenticationException> by AuthCallback<Credentials, AuthenticationException>(service, onSuccess, onError, 1)

typealias MfaLoginCallback = PasswordLoginCallback
