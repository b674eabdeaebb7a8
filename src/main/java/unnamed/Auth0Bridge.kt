/*
 * Routes authentication calls arriving over a method channel to the Auth0 Android SDK, Google
 * sign-in and a browser-based PKCE flow, answering each call exactly once through its reply
 * callback with a CallResult tagged with the call id. handleMethodCall checks the method name and
 * the arguments, then starts an asynchronous request whose success and failure callbacks carry the
 * original call and reply. Login outcomes are also broadcast as "auth0.login" events on the
 * EventBus through handleFaceIdLogin and the companion's notify helpers. mapAuthException turns
 * SDK exceptions into stable error codes for the caller. The companion instance lets code outside
 * the bridge reach the most recently created bridge.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.request.Request
import com.auth0.android.request.UserData
import com.auth0.android.result.Challenge
import com.auth0.android.result.Credentials
import com.ixnovik.wallet.app.BridgeError
import com.ixnovik.wallet.app.MainActivity
import com.ixnovik.wallet.app.BridgeRequest
import com.ixnovik.wallet.app.BridgeResponse
import com.ixnovik.wallet.app.R
import kotlinx.coroutines.launch
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.time.Instant
import java.util.Date
import kotlin.text.Charsets

/**
 * Channel handler for every "auth0.*" method; one bridge owns one AuthService and one
 * GoogleSignInManager, and their state is shared by every call the bridge handles.
 */
class Auth0Bridge(activity: MainActivity) : BridgeHandler {
    /**
     * The application context rather than the activity is kept, so shared preferences, string
     * resources and AuthenticatorStore can still be reached from callbacks that finish after the
     * activity is gone.
     */
    val context: Context = activity.applicationContext

    /**
     * Kotlin runs initializers in declaration order, so instance is published after context is set
     * but before auth0Service, socialService and defaultConnection are.
     */
    init {
        instance = this
    }

    val auth0Service = AuthService(activity)
    val socialService = GoogleSignInManager(activity)

    /**
     * Read once at construction; auth0.login uses it whenever the caller leaves out
     * realmOrConnection.
     */
    val defaultConnection = activity.getString(R.string.default_connection)


    /**
     * Every name listed here has a matching branch in handle's when; a new name needs a
     * branch there, otherwise the call falls through to METHOD_NOT_FOUND.
     */
    override fun supportedMethods(): List<String> = listOf(
        "auth0.login",
        "auth0.faceIDLogin",
        "auth0.startPasswordless",
        "auth0.passwordlessLogin",
        "auth0.startMfaChallenge",
        "auth0.mfaLogin",
        "auth0.passkeyLogin",
        "auth0.passkeySignup",
        "auth0.socialLogin",
        "auth0.listMfaAuthenticators",
        "auth0.getCredentials",
        "auth0.saveCredentials",
        "auth0.checkCredentialsIsValid",
        "auth0.logout"
    )

    /**
     * Declared because the social login branches call MessageDigest.getInstance("SHA-256"), which
     * may throw this checked exception.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun handle(
        call: BridgeRequest,
        reply: (BridgeResponse) -> Unit
    ) {
        // Every branch either replies straight away with an error or starts asynchronous work
        // whose callbacks reply later; none of them blocks the calling thread.
        when (call.method) {
            "auth0.login" -> {
                val username = call.params?.get("usernameOrEmail") as? String
                val password = call.params?.get("password") as? String
                val connection =
                    call.params?.get("realmOrConnection") as? String ?: defaultConnection

                // Arguments are read with as? String, so a missing key or a value of another type
                // both count as absent and produce INVALID_PARAMS before any network request
                // starts; empty strings still get through.
                if (username == null || password == null) {
                    val error = BridgeError("INVALID_PARAMS", "usernameOrEmail and password required", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }

                // offline_access in the scope asks for a refresh token; the result and any failure
                // go to the handlers built with this call and its reply, so the reply is sent from
                // the callback and not here.
                auth0Service.authClient.login(username, password, connection ?: auth0Service.connectionName)
                    .setScope("openid profile email offline_access")
                    .setAudience("urn:example:api:app")
                    .start(
                        AuthCallback(
                            auth0Service,
                            CredentialsHandler(this, call, reply, 5),
                            Auth0CallbackRouter(this, call, reply, 12),
                            1
                        )
                    )
            }

            "auth0.faceIDLogin" -> {
                // Takes no arguments and only reads what the credentials manager already holds; no
                // username or password is sent.
                auth0Service.credentialsManager.getCredentials(
                    ForwardingCallback(
                        CredentialsHandler(this, call, reply, 4),
                        Auth0CallbackRouter(this, call, reply, 11),
                        0
                    )
                )
            }

            "auth0.startPasswordless" -> {
                val emailOrPhone = call.params?.get("emailOrPhone") as? String
                val type = call.params?.get("type") as? String
                if(emailOrPhone == null || type == null){
                    val error = BridgeError("INVALID_PARAMS", "emailOrPhone and type required", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }

                // Both handlers get the same reply and call, so either a sent code or a failure
                // answers this call exactly once.
                // A sent code answers with an empty map and is then broadcast as a success (the
                // steps of DispatchFunction's branch 0, which stays out of the build).
                val onSuccess = {
                    reply(BridgeResponse(true, emptyMap<String, Any?>(), null, call.requestId))
                    EventBus.getInstance()
                        .emitEvent(BridgeEvent("auth0.startPasswordless", mapOf("success" to true)))
                }
                val onError = Auth0CallbackRouter(reply, call, 10)

                // The type is upper-cased before matching, so "email", "Email" and "EMAIL" all
                // choose the EMAIL connection; anything else is answered as METHOD_NOT_FOUND with
                // the type in the message.
                when (type.uppercase()) {
                    "PHONE" -> auth0Service.sendPasswordlessCode(emailOrPhone, ConnectionType.PHONE, onSuccess, onError)
                    "EMAIL" -> auth0Service.sendPasswordlessCode(emailOrPhone, ConnectionType.EMAIL, onSuccess, onError)
                    else -> {
                        val err = BridgeError("METHOD_NOT_FOUND", "Method '$type' not found", null)
                        reply(BridgeResponse(false, null, err, call.requestId))
                    }
                }
            }

            "auth0.passwordlessLogin" -> {
                val emailOrPhone = call.params?.get("emailOrPhone") as? String
                val type = call.params?.get("type") as? String
                val code = call.params?.get("code") as? String

                if(emailOrPhone == null || type == null || code == null){
                    val error = BridgeError("INVALID_PARAMS", "emailOrPhone, type and code required", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }

                // Same matching as startPasswordless: upper-cased type, and the one-time code is
                // passed as the password of the chosen connection.
                when (type.uppercase()) {
                    "PHONE" -> auth0Service.loginWithPassword(
                        emailOrPhone,
                        code,
                        ConnectionType.PHONE,
                        CredentialsHandler(this, call, reply, 2),
                        Auth0CallbackRouter(this, call, reply, 7),
                    )

                    "EMAIL" -> auth0Service.loginWithPassword(
                        emailOrPhone,
                        code,
                        ConnectionType.EMAIL,
                        CredentialsHandler(this, call, reply, 3),
                        Auth0CallbackRouter(this, call, reply, 9)
                    )

                    else -> {
                        val err = BridgeError("METHOD_NOT_FOUND", "Method '$type' not found", null)
                        reply(BridgeResponse(false, null, err, call.requestId))
                    }
                }
            }

            "auth0.startMfaChallenge" -> {
                // The value read from authenticator_id is passed as the SDK's authenticator id
                // argument, while the challenge type argument is always null.
                val mfaToken = call.params?.get("mfa_token") as? String
                val challengeType = call.params?.get("authenticator_id") as? String
                val locale = call.params?.get("locale") as? String

                if (mfaToken == null) {
                    val error = BridgeError("INVALID_PARAMS", "mfa_token required", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }

                // The request is built first so that a header can be added before it starts.
                val request: Request<Challenge, AuthenticationException> =
                    auth0Service.authClient.multifactorChallenge(mfaToken, null, challengeType)
                // Accept-Language is sent only when locale is neither null nor empty; otherwise
                // the server's default language applies.
                val challengeRequest =
                    if (!locale.isNullOrEmpty()) request.addHeader("Accept-Language", locale) else request
                challengeRequest.start(
                    ForwardingCallback(
                        Auth0CallbackRouter(reply, call, 4),
                        Auth0CallbackRouter(this, reply, call),
                        1
                    )
                )
            }

            "auth0.mfaLogin" -> {
                val mfaToken = call.params?.get("mfa_token") as? String
                val challengeType = call.params?.get("challenge_type") as? String
                val authenticatorId = call.params?.get("binding_code") as? String
                val oobCode = call.params?.get("oob_code") as? String

                // oob_code is not checked here; for the "oob" type a missing value is answered
                // with INVALID_PARAMS when the type is matched.
                if (mfaToken == null || challengeType == null || authenticatorId == null) {
                    val error = BridgeError(
                        "INVALID_PARAMS",
                        "mfa_token, challenge_type and binding_code are required",
                        null
                    )
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }

                // Both handlers are created before the type is matched, so for an unmatched type
                // they are never called and the call is answered directly.
                val onSuccess = CredentialsHandler(this, call, reply, 6)
                val onError = Auth0CallbackRouter(this, call, reply, 15)
                val apiClient = auth0Service.authClient
                // Unsupported challenge types are answered as METHOD_NOT_FOUND
                when (challengeType) {
                    "otp" -> apiClient.loginWithOTP(mfaToken, authenticatorId)
                        .start(MfaLoginCallback(auth0Service, onSuccess, onError, 0))

                    "oob" -> if (oobCode == null) {
                        val err = BridgeError("INVALID_PARAMS", "oob_code required", null)
                        reply(BridgeResponse(false, null, err, call.requestId))
                    } else apiClient.loginWithOOB(mfaToken, oobCode, authenticatorId)
                        .start(MfaLoginCallback(auth0Service, onSuccess, onError, 1))

                    else -> {
                        val err = BridgeError("METHOD_NOT_FOUND", "Method '$challengeType' not found", null)
                        reply(BridgeResponse(false, null, err, call.requestId))
                    }
                }
            }

            "auth0.passkeyLogin" -> {
                // Starts the passkey challenge against the service's realm; no call arguments are
                // read.
                auth0Service.authClient.passkeyChallenge(auth0Service.connectionName)
                    .start(
                        AuthCallback(
                            auth0Service,
                            CredentialsHandler(this, call, reply, 1),
                            Auth0CallbackRouter(this, call, reply, 6),
                            2
                        )
                    )
            }

            "auth0.passkeySignup" -> {
                val email = call.params?.get("email") as? String

                if (email == null) {
                    val error = BridgeError("INVALID_PARAMS", "email are required", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }

                // Only the email is sent with the passkey signup; other user profile fields stay
                // unset.
                val userData = UserData(email = email)
                auth0Service.authClient.signupWithPasskey(userData, auth0Service.connectionName)
                    .start(
                        AuthCallback(
                            auth0Service,
                            CredentialsHandler(this, call, reply, 0),
                            Auth0CallbackRouter(this, call, reply, 5),
                            3
                        )
                    )
            }

            "auth0.socialLogin" -> {
                val type = call.params?.get("type") as? String
                if (type == null ) {
                    val error = BridgeError("INVALID_PARAMS", "type is required", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }
                // The custom tab launch and the Google credential request both need a live
                // activity, so a null reference ends the call with INTERNAL_ERROR.
                val currentActivity  = VisaWalletPlugin.mainActivity

                if (currentActivity  == null) {
                    val error = BridgeError("INTERNAL_ERROR", "MainActivity unavailable", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }

                // Missing or non-string values become empty strings, and the two checks below then
                // swap empty strings for built-in defaults.
                val redirectUrl = call.params?.get("redirectUri") as? String ?: ""
                val serverClientId = call.params?.get("serverClientId") as? String ?: ""
                val env = call.params?.get("env") as? String ?: ""
                val onSuccess = Auth0CallbackRouter(reply, call, 13)
                val onError = Auth0CallbackRouter(reply, call, 14)

                // socialService is shared across calls, so these fields always hold the most
                // recent call's values, which overwrite anything a call still in progress has
                // stored.
                socialService.redirectUri =
                    if (redirectUrl.length == 0) "https://applink.example/app/auth0-login/success" else redirectUrl
                socialService.serverClientId =
                    if (serverClientId.length == 0) "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com" else serverClientId
                socialService.env = env

                // The Apple branch returns without replying; the caller hears back only through
                // the onSuccess and onError routers stored on socialService, together with the
                // code verifier kept there.
                if (type == "apple") {
                    socialService.pendingSuccess = onSuccess
                    socialService.pendingError = onError
                    val domain = socialService.activity.getString(R.string.com_auth0_domain)
                    val clientId = socialService.activity.getString(R.string.com_auth0_client_id)

                    // PKCE code verifier
                    val randomBytes = ByteArray(32)
                    // 32 random bytes encoded as URL-safe Base64 without padding give a
                    // 43-character verifier (256 bits, six bits per character, rounded up).
                    SecureRandom().nextBytes(randomBytes)
                    val codeVerifier = Base64.encodeToString(
                        randomBytes,
                        Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
                    )
                    // The verifier has to be kept, because only its SHA-256 hash goes into the URL
                    // and the token exchange needs the original value.
                    socialService.codeVerifier = codeVerifier

                    // Example: env "dev" gives the scope "openid profile email offline_access
                    // exampleenv:dev"; an empty env leaves the plain four-scope string.
                    val builder = Uri.parse("https://$domain/authorize").buildUpon()
                        .appendQueryParameter("response_type", "code")
                        .appendQueryParameter("client_id", clientId)
                        .appendQueryParameter("audience", "urn:example:api:app")
                        .appendQueryParameter("connection", "apple")
                        .appendQueryParameter("redirect_uri", socialService.redirectUri)
                        .appendQueryParameter(
                            "scope",
                            if (socialService.env.length > 0) "openid profile email offline_access exampleenv:" + socialService.env
                            else "openid profile email offline_access"
                        )

                    // PKCE code challenge: SHA-256 of the verifier
                    val codeChallenge = Base64.encodeToString(
                        MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.UTF_8)),
                        Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
                    )
                    // The 32-byte SHA-256 digest also encodes to 43 characters, and S256 tells the
                    // server that the verifier will be checked by hashing it the same way.
                    val uri = builder.appendQueryParameter("code_challenge", codeChallenge)
                        .appendQueryParameter("code_challenge_method", "S256")
                        .build()

                    // The flag is set before the launch because launchUrl returns at once and the
                    // outcome only arrives later.
                    socialService.awaitingRedirect = true
                    try {
                        // Throws ActivityNotFoundException when no app on the device can open the
                        // URL.
                        CustomTabsIntent.Builder().build().launchUrl(currentActivity, uri)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("Auth0SocialService", "No browser available to launch web flow", e)
                        // All pending state is reset so a later attempt starts clean.
                        socialService.awaitingRedirect = false
                        socialService.codeVerifier = null
                        // The handler is copied before the fields are nulled, so the error is
                        // still delivered after the reset, and it runs against a service that is
                        // already idle.
                        val pendingError = socialService.pendingError
                        socialService.pendingSuccess = null
                        socialService.pendingError = null
                        pendingError?.invoke(e)
                    }
                    return
                }

                if (type == "google") {
                    // The raw nonce is built the same way as the PKCE verifier: 32 random bytes,
                    // giving 43 URL-safe characters.
                    val randomBytes = ByteArray(32)
                    SecureRandom().nextBytes(randomBytes)
                    val rawNonce = Base64.encodeToString(
                        randomBytes,
                        Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
                    )
                    // Google receives the hex-encoded SHA-256 of the nonce
                    val digest = MessageDigest.getInstance("SHA-256").digest(rawNonce.toByteArray(Charsets.UTF_8))
                    // Each of the 32 digest bytes becomes two lowercase hex digits, giving a
                    // 64-character hashed nonce; the raw nonce stays local for the next step.
                    val hashedNonce = digest.joinToString("") { "%02x".format(it) }

                    // The next step receives the raw nonce, while only the hashed nonce goes into
                    // the Google option, so the two can be compared once a token comes back.
                    val onCredential = SocialLoginStep(0, socialService, rawNonce, onSuccess, onError)
                    val credentialManager = h11(socialService.activity)
                    val googleOption = gn2(socialService.serverClientId, hashedNonce)
                    // The request runs inside socialService's coroutine scope, so this handler
                    // returns at once and the reply comes later through onCredential or onError.
                    socialService.scope.launch {
                        socialService.requestGoogleCredential(
                            currentActivity,
                            credentialManager,
                            googleOption,
                            onCredential,
                            onError
                        )
                    }
                    return
                }

                // An unrecognised type is reported through the error router and not as
                // METHOD_NOT_FOUND, so the caller gets the same failure shape as for a failed
                // social login.
                onError.invoke(IllegalArgumentException("Unknown social type: $type"))
            }

            "auth0.listMfaAuthenticators" -> {
                val mfaToken = call.params?.get("mfa_token") as? String

                if (mfaToken == null) {
                    val error = BridgeError("INVALID_PARAMS", "mfa_token required", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }
                // A new store is created for each call, and its scope runs the lookup, so the
                // handler returns before the authenticators are fetched.
                val authenticatorStore = AuthenticatorStore(context)
                val onSuccess = Auth0CallbackRouter(reply, call, 0)
                val onError = Auth0CallbackRouter(reply, call, 8)
                val domain = context.getString(R.string.com_auth0_domain)
                authenticatorStore.scope.launch {
                    authenticatorStore.listAuthenticators(
                        domain = domain,
                        mfaToken = mfaToken,
                        onSuccess = onSuccess,
                        onError = onError
                    )
                }
            }

            "auth0.getCredentials" -> {
                // A null scope keeps the stored scope, and 900 is the minimum remaining lifetime
                // in seconds: the manager is asked to renew credentials that would expire sooner
                // than that before returning them.
                auth0Service.credentialsManager.getCredentials(
                    null,
                    900,
                    AuthCallback(
                        Auth0CallbackRouter(this, call, reply, 1),
                        auth0Service,
                        Auth0CallbackRouter(this, call, reply, 2)
                    )
                )
            }

            "auth0.saveCredentials" -> {
                val accessToken = call.params?.get("access_token") as? String
                val idToken = call.params?.get("id_token") as? String
                val refreshToken = call.params?.get("refresh_token") as? String
                // The cast needs an Int; a number that arrives as Long or Double turns into null
                // here, and the call fails with INVALID_PARAMS.
                val expiresInSeconds = call.params?.get("expires_in") as? Int
                val scope = call.params?.get("scope") as? String
                val tokenType = call.params?.get("token_type") as? String

                // refresh_token is the only optional field; without it the saved credentials
                // cannot be renewed later.
                if (accessToken == null || idToken == null || expiresInSeconds == null || scope == null || tokenType == null){
                    val error = BridgeError("INVALID_PARAMS", "access_token, id_token, expires_in, scope and token_type are required", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                    return
                }

                // The lifetime is made absolute from the current clock; for example expires_in
                // 3600 stores an expiry one hour after this line runs.
                val expiresAt = Date.from(Instant.now().plusSeconds(expiresInSeconds.toLong()))
                val credentials = com.auth0.android.result.Credentials(
                    idToken = idToken,
                    accessToken = accessToken,
                    type = tokenType,
                    refreshToken = refreshToken,
                    expiresAt = expiresAt,
                    scope = scope
                )
                // saveCredentials throws on failure instead of taking a callback, so success and
                // failure are both replied on this thread.
                try {
                    auth0Service.credentialsManager.saveCredentials(credentials)
                    // Only whether a refresh token is present is logged, never the token values.
                    Log.d(auth0Service.serviceName, "Credentials stored in CredentialsManager. hasRefreshToken=${credentials.refreshToken != null}")
                    reply(BridgeResponse(true, true, null, call.requestId))
                } catch (e: CredentialsManagerException) {
                    // A null exception message is sent as an empty string.
                    val error = BridgeError("INTERNAL_ERROR", e.message ?: "", null)
                    reply(BridgeResponse(false, null, error, call.requestId))
                }
            }

            "auth0.checkCredentialsIsValid" -> {
                // Valid only with at least 900 seconds of remaining lifetime
                val isValid = auth0Service.credentialsManager.hasValidCredentials(900L)
                // Always a successful reply; the boolean is the data, so an expired session is not
                // reported as an error.
                reply(BridgeResponse(true, isValid, null, call.requestId))
            }

            "auth0.logout" -> {
                // Stored credentials are removed before replying, so a getCredentials call made
                // after the reply finds nothing stored.
                auth0Service.credentialsManager.clearCredentials()
                reply(BridgeResponse(true, true, null, call.requestId))
                // The broadcast comes after the reply and tells other listeners that the user is
                // signed out.
                EventBus.getInstance().emitEvent(
                    BridgeEvent(
                        eventType = "auth.state_changed",
                        data = mapOf("isAuthenticated" to false)
                    )
                )
            }


            else -> {
                // The unknown method name is echoed back in the message to help the caller find
                // the mismatch.
                val error = BridgeError("METHOD_NOT_FOUND", "Method '${call.method}' not found", null)
                reply(BridgeResponse(false, null, error, call.requestId))
            }
        }
    }


    /**
     * Sets the face ID flag, replies to the call with the access token only, then broadcasts the
     * same payload as an "auth0.login" event.
     */
    fun handleFaceIdLogin(credentials: Credentials, call: BridgeRequest, reply: (BridgeResponse) -> Unit) {
        // The file name and the "flutter." key prefix match the storage used by the Flutter
        // shared_preferences plugin, which reads this value under the key "faceID".
        val sharedPref = context.getSharedPreferences(
            "FlutterSharedPreferences",
            Context.MODE_PRIVATE
        )

        // apply() writes to disk in the background, so the reply below can be sent before the flag
        // is stored.
        with (sharedPref.edit()) {
            putBoolean("flutter.faceID", true)
            apply()
        }

        // The ID token, refresh token and expiry are not passed on; the caller gets only the
        // access token.
        val data =  mapOf("token" to credentials.accessToken)

        reply(BridgeResponse(true, data, null, call.requestId))

        // The event carries a CallResult built afresh with the same values as the reply, turned
        // into a map with toMap.
        EventBus.getInstance().emitEvent(
            BridgeEvent(
                eventType = "auth0.login",
                data = mapOf("data" to BridgeResponse(true, data, null, call.requestId).toMap())
            )
        )
    }

    /**
     * Shared helpers that answer a call and broadcast the result without needing a bridge
     * instance.
     */
    companion object {

        /**
         * Set by each bridge's init, so after two constructions it points to the second bridge.
         */
        var instance: Auth0Bridge? = null

        /**
         * Answers the call with the mapped error and then posts an identical failure as an
         * "auth0.login" event, so event listeners see the failure as well as the caller.
         */
        fun notifyLoginFailure(
            exception: AuthenticationException,
            call: BridgeRequest,
            reply: (BridgeResponse) -> Unit
        ) {
            val mappedError = mapAuthException(exception)
            reply(BridgeResponse(false, null, mappedError, call.requestId))
            EventBus.getInstance().emitEvent(
                BridgeEvent(
                    eventType = "auth0.login",
                    data = mapOf("data" to BridgeResponse(false, null, mappedError, call.requestId).toMap())
                )
            )

        }

        /**
         * Used for failures that are not authentication errors; the code is always UNKNOWN and the
         * exception text goes into details.
         */
        fun notifyUnknownFailure(
            exc: Exception?,
            call: BridgeRequest,
            reply: (BridgeResponse) -> Unit
        ) {
            // A null exception or one with no message both give "Internal error".
            val message = exc?.localizedMessage ?: "Internal error"
            val error = BridgeError(
                code = "UNKNOWN",
                message = "Auth0 login failed",
                details = mapOf("error" to message)
            )
            reply(BridgeResponse(false, null, error, call.requestId))
            EventBus.getInstance().emitEvent(
                BridgeEvent(
                    eventType = "auth0.login",
                    data = mapOf("data" to BridgeResponse(false, null, error, call.requestId).toMap())
                )
            )
        }

        /**
         * Branches are checked in order and the first match wins, so the SDK flags above take
         * precedence over the code and description checks below.
         */
        fun mapAuthException(exception: AuthenticationException?): BridgeError {
            when {
                // The mfa_token taken from the exception goes back to the caller, who passes it to
                // startMfaChallenge, listMfaAuthenticators or mfaLogin; it may be null if the
                // server did not send one.
                exception?.isMultifactorRequired == true -> {
                    return BridgeError(
                        "MFA_REQUIRED",
                        "Multi-factor authentication required",
                        mapOf(
                            "error" to (exception.localizedMessage ?: "Internal error"),
                            "mfa_token" to exception.getValue("mfa_token")
                        )
                    )
                }

                exception?.isInvalidCredentials == true -> {
                    return BridgeError(
                        "INVALID_CREDENTIALS",
                        "Invalid credentials",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                exception?.isMultifactorCodeInvalid == true -> {
                    return BridgeError(
                        "INVALID_MFA_CODE",
                        "Invalid multi-factor authentication code",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                exception?.isMultifactorTokenInvalid == true -> {
                    return BridgeError(
                        "INVALID_MFA_TOKEN",
                        "Invalid multi-factor authentication token",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                exception?.isTooManyAttempts == true -> {
                    return BridgeError(
                        "TOO_MANY_LOGIN_ATTEMPTS_BLOCKED",
                        "Too many login attempts, account is blocked due to brute-force protection or suspicious ip throttling",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                // These checks compare the server's description text exactly; any change in
                // wording falls through to the last branch, which keeps the raw server code.
                exception?.code == "invalid_grant" && exception.description == "user is blocked" -> {
                    return BridgeError(
                        "USER_BLOCKED",
                        "User is blocked",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                exception?.code == "invalid_grant" && exception.description == "Too many logins with the same username or email." -> {
                    return BridgeError(
                        "TOO_MANY_LOGIN_ATTEMPTS",
                        "Too many logins, rate limit exceeded, please try again later",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                exception?.code == "invalid_grant" && exception.description == "Password change required." -> {
                    return BridgeError(
                        "PASSWORD_CHANGE_REQUIRED",
                        "Password change required, this may happen if imported user entered wrong password for the first time",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                exception?.code == "invalid_request" && exception.description == "Too many SMS sent by the user. Wait for some minutes before retrying." -> {
                    return BridgeError(
                        "TOO_MANY_SMS_ATTEMPTS",
                        "Too many SMS attempts",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                exception?.code == "invalid_request" && exception.description == "Too many failed codes. Wait for some minutes before retrying." -> {
                    return BridgeError(
                        "TOO_MANY_FAILED_CODES",
                        "Too many failed codes",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                // Example: code "bad_gateway" with description "The phone number is invalid." maps
                // to INVALID_AUTHENTICATOR, while "bad_gateway" with any other description reaches
                // the last branch.
                exception?.code == "invalid_authenticator" || (exception?.code == "bad_gateway" && exception.description == "The phone number is invalid.") -> {
                    return BridgeError(
                        "INVALID_AUTHENTICATOR",
                        "Invalid authenticator, maybe caused by invalid phone number, see logs for more details",
                        mapOf("error" to (exception.localizedMessage ?: "Internal error"))
                    )
                }

                else -> {
                    // Keeps the server's error code, for example "access_denied", with a fixed
                    // message; a null exception gives code UNKNOWN and "Internal error".
                    return BridgeError(
                        exception?.code ?: "UNKNOWN",
                        "Auth0 login failed",
                        mapOf("error" to (exception?.localizedMessage ?: "Internal error"))
                    )
                }
            }
        }
    }

}
