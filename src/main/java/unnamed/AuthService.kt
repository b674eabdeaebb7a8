/*
 * Signs users in by passkey or by password over phone or email, and sends passwordless codes,
 * using an authentication API client and a secure credentials manager. The constructor builds both
 * from one account instance. It picks a biometric-guarded credentials manager only when a boolean
 * in the app's shared preferences is set. Passkey flows take a challenge and hand its public-key
 * options to the passkey client on the main activity. They then send the returned credential, with
 * the challenge's session, to the API client. Callers get results only through the onSuccess and
 * onError callbacks.
 */
package unnamed

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.PasswordlessType
import com.auth0.android.authentication.storage.AuthenticationLevel
import com.auth0.android.authentication.storage.LocalAuthenticationOptions
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.request.PublicKeyCredentials
import com.auth0.android.result.Credentials
import com.auth0.android.result.PasskeyChallenge
import com.auth0.android.result.PasskeyRegistrationChallenge
import com.ixnovik.wallet.app.MainActivity
import com.google.gson.Gson

class AuthService(activity: MainActivity) {
    val authClient: AuthenticationAPIClient
    val passkeyClient: PasskeyCredentialClient
    @JvmField
    val serviceName = "Auth0Service"
    val connectionName = "Username-Password-Authentication"
    @JvmField
    val credentialsManager: SecureCredentialsManager

    init {
        val account = Auth0(activity)
        authClient = AuthenticationAPIClient(account)
        passkeyClient = PasskeyCredentialClient(activity)
        val storage = SharedPreferencesStorage(activity)
        // The flag is read once, during construction, so changing it later does not change this
        // instance's credentials manager. A missing key counts as false and gives the plain
        // manager.
        val isFaceIDEnabled = activity
            .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .getBoolean("flutter.faceID", false)
        credentialsManager =
            if (isFaceIDEnabled) {
                // Strong authentication with device-credential fallback lets the user unlock with
                // a PIN, pattern or password when biometrics are not available.
                val authOptions = LocalAuthenticationOptions.Builder()
                    .setTitle("Authenticate")
                    .setDescription("Accessing Credentials")
                    .setAuthenticationLevel(AuthenticationLevel.STRONG)
                    .setNegativeButtonText("Cancel")
                    .setDeviceCredentialFallback(true)
                    .build()
                SecureCredentialsManager(
                    activity,
                    account,
                    storage,
                    VisaWalletPlugin.mainActivity ?: Failures.fail("Could not get MainActivity"),
                    authOptions
                )
            } else {
                SecureCredentialsManager(activity, account, storage)
            }
    }

    suspend fun loginWithPasskey(challenge: PasskeyChallenge, onSuccess: (Credentials) -> Unit, onError: (Exception) -> Unit) {
        try {
            val passkeyStartRequestOptions = challenge.authParamsPublicKey
            val googleCredentialRequests = listOf(
                PublicKeyOptions(
                    Gson()
                        .toJson(passkeyStartRequestOptions)
                )
            )
            val googleSignInRequest = CredentialOptionList(googleCredentialRequests)
            // A missing activity throws a RuntimeException, which neither catch clause handles, so
            // it goes to the caller instead of reaching onError.
            val activity = VisaWalletPlugin.mainActivity ?: throw RuntimeException("Could not get MainActivity")
            val authenticationCredential = passkeyClient.signIn(activity, googleSignInRequest)
            var credentials: PublicKeyCredentials? = null
            // Only a JSON literal credential goes on to the API call. Any other kind reports
            // through onError and returns, so onSuccess never runs.
            when (val credential = authenticationCredential.credentialValue) {
                is AuthenticationJsonLiteral -> credentials = Gson().fromJson(credential.json, PublicKeyCredentials::class.java)
                else -> {
                    onError(Exception("Login with passkey credential exception: Credentials not found"))
                    return
                }
            }
            // The challenge's authSession ties this sign-in to the challenge that started it.
            // Claims are validated before await suspends for the resulting credentials.
            authClient.signinWithPasskey(challenge.authSession, credentials!!, connectionName).validateClaims().await().let(onSuccess)
        } catch (e: PasskeyLoginException) {
            onError(e)
        } catch (e: com.auth0.android.authentication.AuthenticationException) {
            onError(e)
        }
    }
    suspend fun registerAndSignInWithPasskey(challenge: PasskeyRegistrationChallenge, onSuccess: (Credentials) -> Unit, onError: (Exception) -> Unit) {
        try {
            val passkeyStartRegistrationRequestOptions = challenge.authParamsPublicKey
            val registerRequest = PublicKeyRegistrationOptions(
                Gson().toJson(passkeyStartRegistrationRequestOptions)
            )
            val activity = VisaWalletPlugin.mainActivity ?: throw RuntimeException("Could not get MainActivity")
            val registrationCredential = passkeyClient.register(activity, registerRequest)
            // A result of any other type fails the cast with a ClassCastException, which neither
            // catch clause handles.
            val result = registrationCredential as RegistrationResultImpl
            val credentials = Gson().fromJson(result.json, PublicKeyCredentials::class.java)
            // After a passkey is registered, the user is signed in right away with the same
            // session and connection, so one challenge covers both steps.
            authClient.signinWithPasskey(challenge.authSession, credentials, connectionName).validateClaims().await()
                .let(onSuccess)

        } catch (e: TypedException) {
            onError(e)
        } catch (e: com.auth0.android.authentication.AuthenticationException) {
            onError(e)
        }

    }

    fun loginWithPassword(identifier: String, password: String, connectionType: ConnectionType, onSuccess: (Credentials) -> Unit, onError: (Exception) -> Unit) {
        // Only PHONE and EMAIL are handled, and any other connection type goes to throwDefault.
        // The callback gets this service and an integer: 0 for phone, 1 for email.
        when (connectionType) {
            ConnectionType.PHONE -> {
                authClient.loginWithPhoneNumber(identifier, password)
                    .start(PasswordLoginCallback(
                        this,
                        onSuccess,
                        onError,
                        0
                    ))
            }
            ConnectionType.EMAIL -> {
                authClient.loginWithEmail(identifier, password)
                    .start(PasswordLoginCallback(
                        this,
                        onSuccess,
                        onError,
                        1
                    ))
            }
            else -> throwDefault()
        }
    }

    /**
     * The adapter receives dispatch, the router and the same 0-for-phone, 1-for-email tag that
     * password login uses.
     */
    fun sendPasswordlessCode(identifier: String, connectionType: ConnectionType, dispatch: () -> Unit, router: Auth0CallbackRouter) {
        when (connectionType) {
            ConnectionType.PHONE -> {
                authClient.passwordlessWithSMS(identifier, PasswordlessType.CODE)
                    .start(PasswordlessCallbackAdapter(dispatch, router, 0))
            }
            ConnectionType.EMAIL -> {
                authClient.passwordlessWithEmail(identifier, PasswordlessType.CODE)
                    .start(PasswordlessCallbackAdapter(dispatch, router, 1))
            }
            else -> throwDefault()
        }
    }

}
