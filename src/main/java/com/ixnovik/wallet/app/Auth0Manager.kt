/*
 * Routes bridge requests whose method names start with "auth0." to private handlers, which read
 * string parameters, call one shared AuthService, and turn its success and failure callbacks into
 * a BridgeResponse passed to onComplete. Successful logins go through replyWithSession, which sets
 * a shared-preferences flag, replies with only the access token, and also emits an "auth0.login"
 * event through BridgePlugin.currentInstance(). Several failure paths both reply and emit the same
 * failure as an event. AuthenticationException failures are turned into stable error codes by
 * mapAuthException, while credential-store failures use separate builders. Parameters are checked
 * before any AuthService call, and a missing one produces an invalid-params reply with no event.
 */
package com.ixnovik.wallet.app

import android.content.Context
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.result.Credentials
import com.ixnovik.wallet.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.time.Instant
import java.util.Date
import unnamed.AuthService
import unnamed.BridgeEvent
import unnamed.BridgeHandler
import unnamed.PasswordlessChannel
import unnamed.toJsonMap

class Auth0Manager(private val context: Context) : BridgeHandler {
  /**
   * Created once per manager. Every handler below calls this same instance, so any state it holds
   * is shared across all requests.
   */
  private val auth0Client: AuthService = AuthService(context)
  private val logTag = "Auth0Manager"
  /**
   * Read from resources once, at construction. loginWithPassword uses it as the realm when the
   * request has no realmOrConnection.
   */
  private val defaultConnection = context.getString(R.string.default_connection)

  /**
   * Used only by getCredentials, and it emits no event. The checks use ==, so only those exact
   * exception constants get a named code. Any other exception keeps the code UNKNOWN and uses its
   * localized message if it has one. A null exception yields UNKNOWN with "Unknown error".
   */
  private fun replyWithCredentialsFailure(
    e: CredentialsManagerException?,
    request: BridgeRequest,
    onComplete: (BridgeResponse) -> Unit,
  ) {
    var errorCode = "UNKNOWN"
    var errorMessage = "Unknown error"

    if (e == CredentialsManagerException.RENEW_FAILED) {
      errorCode = "RENEW_FAILED"
      errorMessage = "Token renewal failed"
    } else if (e == CredentialsManagerException.NO_CREDENTIALS) {
      errorCode = "NO_CREDENTIALS"
      errorMessage = "No credentials stored"
    } else if (e == CredentialsManagerException.NO_REFRESH_TOKEN) {
      errorCode = "NO_REFRESH_TOKEN"
      errorMessage = "No refresh token available"
    } else if (e?.localizedMessage != null) {
      errorMessage = e.localizedMessage!!
    }

    onComplete(
      BridgeResponse.failure(
        BridgeError(code = errorCode, message = errorMessage, details = null),
        request.requestId,
      ),
    )
  }

  /**
   * Unlike replyWithSession, this returns the whole credential set. Scope is split on single
   * spaces, so "openid profile email" becomes three entries and a null scope becomes an empty
   * list. The "expiresIn" key holds the expiry instant as an ISO-8601 string from
   * Instant.toString, not a number of seconds.
   */
  private fun replyWithCredentials(
    credentials: Credentials,
    request: BridgeRequest,
    onComplete: (BridgeResponse) -> Unit,
  ) {
    val scopes = credentials.scope?.split(" ") ?: emptyList()
    val expiresAtValue = credentials.expiresAt.toInstant().toString()
    onComplete(
      BridgeResponse.success(
        mapOf(
          "accessToken" to credentials.accessToken,
          "idToken" to credentials.idToken,
          "refreshToken" to credentials.refreshToken,
          "userProfile" to credentials.user.toJsonMap(),
          "expiresIn" to expiresAtValue,
          "scopes" to scopes,
          "tokenType" to credentials.type,
        ),
        request.requestId,
      ),
    )
  }

  /**
   * Reads no parameters. Success takes the same path as every other login. Failures go to
   * replyWithCredentialsManagerFailure, so the code is always UNKNOWN, with the cause in details.
   */
  private fun loginWithFaceId(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    auth0Client.getCredentialsWithBiometrics(
      onSuccess = { credentials ->
        replyWithSession(credentials, request, onComplete)
      },
      onFailure = { exception ->
        replyWithCredentialsManagerFailure(exception, request, onComplete)
      },
    )
  }

  private fun loginWithPassword(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    val params = request.params
    val usernameOrEmail = params?.get("usernameOrEmail") as? String
    val password = params?.get("password") as? String
    // Both values must be strings. A missing value or one of another type is rejected before any
    // network call.
    if (usernameOrEmail == null || password == null) {
      onComplete(
        BridgeResponse.failure(
          BridgeError.invalidParams("usernameOrEmail and password required"),
          request.requestId,
        ),
      )
      return
    }

    // When no realm or connection is supplied, the configured default connection is passed as the
    // realm.
    val realm = params?.get("realmOrConnection") as? String ?: defaultConnection
    // Under OAuth and OIDC, the offline_access scope asks for a refresh token. replyWithSession
    // still forwards only the access token.
    auth0Client.loginWithPassword(
      usernameOrEmail,
      password,
      realm,
      "openid profile email offline_access",
      onSuccess = { credentials ->
        replyWithSession(credentials, request, onComplete)
      },
      onFailure = { error ->
        replyWithAuthFailure(error, request, onComplete)
      },
    )
  }

  /**
   * Replies first, then emits the same failure under "data". The event name is "auth0.login" even
   * when the failure comes from the passwordless or MFA login paths.
   */
  private fun replyWithAuthFailure(
    e: AuthenticationException,
    request: BridgeRequest,
    onComplete: (BridgeResponse) -> Unit,
  ) {
    val error = mapAuthException(e)
    onComplete(BridgeResponse.failure(error, request.requestId))
    BridgePlugin.currentInstance()
      .emitEvent(
        BridgeEvent(
          name = "auth0.login",
          payload =
            mapOf(
              "data" to BridgeResponse.failure(error, request.requestId).toMap(),
            ),
        ),
      )
  }

  /**
   * Does not tell exception kinds apart: the code is always UNKNOWN, and the exception's message,
   * or "Internal error" when there is none, goes in details.error.
   */
  private fun replyWithCredentialsManagerFailure(
    e: CredentialsManagerException?,
    request: BridgeRequest,
    onComplete: (BridgeResponse) -> Unit,
  ) {
    val error = BridgeError(
      code = "UNKNOWN",
      message = "Auth0 login failed",
      details = mapOf("error" to (e?.localizedMessage ?: "Internal error")),
    )
    onComplete(BridgeResponse.failure(error, request.requestId))
    BridgePlugin.currentInstance()
      .emitEvent(
        BridgeEvent(
          name = "auth0.login",
          payload =
            mapOf(
              "data" to BridgeResponse.failure(error, request.requestId).toMap(),
            ),
        ),
      )
  }

  /**
   * Same shape as the credentials-manager failure, but it takes any Exception, because the passkey
   * calls report failures that way.
   */
  private fun replyWithExceptionFailure(
    e: Exception?,
    request: BridgeRequest,
    onComplete: (BridgeResponse) -> Unit,
  ) {
    val error = BridgeError(
      code = "UNKNOWN",
      message = "Auth0 login failed",
      details = mapOf("error" to (e?.localizedMessage ?: "Internal error")),
    )
    onComplete(BridgeResponse.failure(error, request.requestId))
    BridgePlugin.currentInstance()
      .emitEvent(
        BridgeEvent(
          name = "auth0.login",
          payload =
            mapOf(
              "data" to BridgeResponse.failure(error, request.requestId).toMap(),
            ),
        ),
      )
  }

  /**
   * Shared by every successful login path, including the biometric one.
   */
  private fun replyWithSession(
    credentials: Credentials,
    request: BridgeRequest,
    onComplete: (BridgeResponse) -> Unit,
  ) {
    // The file name and the "flutter." key prefix are the ones the Flutter shared_preferences
    // plugin uses on Android, so Dart code can read this as faceID. apply() writes asynchronously.
    // Nothing in this class sets the flag back to false.
    context.getSharedPreferences(
      "FlutterSharedPreferences",
      Context.MODE_PRIVATE,
    ).edit().putBoolean("flutter.faceID", true).apply()
    // Only the access token leaves here. The ID and refresh tokens are not part of the login reply
    // or the event.
    val sessionMap =
      mapOf(
        "token" to credentials.accessToken,
      )

    // The reply and the event carry the same data. Listeners of "auth0.login" receive it in the
    // toMap() form, nested under "data".
    onComplete(BridgeResponse.success(sessionMap, request.requestId))
    BridgePlugin.currentInstance()
      .emitEvent(
        BridgeEvent(
          name = "auth0.login",
          payload =
            mapOf(
              "data" to BridgeResponse.success(sessionMap, request.requestId).toMap(),
            ),
        ),
      )
  }

  private fun loginWithMfa(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    val params = request.params
    val mfaToken = params?.get("mfa_token") as? String
    val challengeType = params?.get("challenge_type") as? String
    val bindingCode = params?.get("binding_code") as? String
    val mfaOtpCode = params?.get("oob_code") as? String
    // oob_code is optional and is not checked here. The other three values must all be strings.
    if (mfaToken == null || challengeType == null || bindingCode == null) {
      onComplete(
        BridgeResponse.failure(
          BridgeError.invalidParams(
            "mfa_token, challenge_type and binding_code are required",
          ),
          request.requestId,
        ),
      )
      return
    }

    // When oob_code is absent, the literal "otp" is passed in its place. The arguments go in this
    // order: token, challenge type, code, binding code.
    auth0Client.loginWithMultifactor(mfaToken, challengeType, mfaOtpCode ?: "otp", bindingCode, onSuccess =
      {
          credentials ->
        replyWithSession(credentials, request, onComplete)
      }, onFailure =
      {
          error ->
        replyWithAuthFailure(error, request, onComplete)
      })
  }

  private fun loginWithPasskey(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    // Reads no parameters from the request.
    auth0Client.requestPasskeyChallenge(onSuccess = { credentials ->
      replyWithSession(credentials, request, onComplete)
    }, onFailure = { error ->
      replyWithExceptionFailure(error, request, onComplete)
    })
  }

  private fun signUpWithPasskey(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    val params = request.params
    val email = params?.get("email") as? String
    // The only parameter this handler checks.
    if (email == null) {
      onComplete(
        BridgeResponse.failure(
          BridgeError.invalidParams("email are required"),
          request.requestId,
        ),
      )
      return
    }

    // Failures are not mapped like AuthenticationException failures, so every passkey error
    // reaches the caller as UNKNOWN.
    auth0Client.registerWithPasskey(email = email, onSuccess = { credentials ->
      replyWithSession(credentials, request, onComplete)
    }, onFailure = { error -> replyWithExceptionFailure(error, request, onComplete) })
  }

  /**
   * emailOrPhone的值是手机号或邮箱; type的值是email或phone; code是验证码
   */
  private fun loginWithPasswordless(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    val params = request.params
    val emailOrPhone = params?.get("emailOrPhone") as? String
    val type = params?.get("type") as? String
    val code = params?.get("code") as? String
    // All three values must be strings. The code is the one-time code sent by startPasswordless.
    if (emailOrPhone == null || type == null || code == null) {
      onComplete(
        BridgeResponse.failure(
          BridgeError.invalidParams("emailOrPhone, type and code required"),
          request.requestId,
        ),
      )
      return
    }

    // Matching ignores case, so "phone" and "Phone" both select PHONE. Any other type is answered
    // with methodNotFound carrying that type string, and no event is sent.
    when (type.uppercase()) {
      "PHONE" -> {
        auth0Client.loginWithPhoneOrEmail(phoneOrEmail = emailOrPhone, otp = code, type = PasswordlessChannel.PHONE, onSuccess = { credentials ->
          replyWithSession(credentials, request, onComplete)
        }, onFailure = { e ->
          replyWithAuthFailure(e, request, onComplete)
        })
      }

      "EMAIL" -> {
        auth0Client.loginWithPhoneOrEmail(phoneOrEmail = emailOrPhone, otp = code, type = PasswordlessChannel.EMAIL, onSuccess = { credentials ->
          replyWithSession(credentials, request, onComplete)
        }, onFailure = { e ->
          replyWithAuthFailure(e, request, onComplete)
        })
      }

      else -> {
        onComplete(
          BridgeResponse.failure(
            BridgeError.methodNotFound(type),
            request.requestId,
          ),
        )
      }
    }
  }

  /**
   * Every name in supportedMethods has a branch here. A new method must be added to both lists.
   */
  override fun handle(
    request: BridgeRequest,
    onComplete: (BridgeResponse) -> Unit,
  ) {
    // An unrecognised method gets a methodNotFound reply built from the method name.
    when (request.method) {
      "auth0.login" -> loginWithPassword(request, onComplete)
      "auth0.faceIDLogin" -> loginWithFaceId(request, onComplete)
      "auth0.startPasswordless" -> startPasswordless(request, onComplete)
      "auth0.passwordlessLogin" -> loginWithPasswordless(request, onComplete)
      "auth0.startMfaChallenge" -> startMfaChallenge(request, onComplete)
      "auth0.mfaLogin" -> loginWithMfa(request, onComplete)
      "auth0.passkeyLogin" -> loginWithPasskey(request, onComplete)
      "auth0.passkeySignup" -> signUpWithPasskey(request, onComplete)
      "auth0.socialLogin" -> loginWithSocial(request, onComplete)
      "auth0.getCredentials" -> getCredentials(request, onComplete)
      "auth0.saveCredentials" -> saveCredentials(request, onComplete)
      "auth0.checkCredentialsIsValid" -> checkCredentialsValid(request, onComplete)
      else -> onComplete(BridgeResponse.failure(BridgeError.methodNotFound(request.method), request.requestId))
    }
  }

  /**
   * Lists the same twelve names that handle dispatches on.
   */
  override fun supportedMethods(): List<String> =
    listOf(
      "auth0.login",
      "auth0.faceIDLogin",
      "auth0.startPasswordless",
      "auth0.passwordlessLogin",
      "auth0.startMfaChallenge",
      "auth0.mfaLogin",
      "auth0.passkeyLogin",
      "auth0.passkeySignup",
      "auth0.socialLogin",
      "auth0.getCredentials",
      "auth0.saveCredentials",
      "auth0.checkCredentialsIsValid",
    )

  private fun saveCredentials(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    val accessToken = request.params?.get("access_token") as? String
    val idToken = request.params?.get("id_token") as? String
    val refreshToken = request.params?.get("refresh_token") as? String
    // The safe cast accepts only an Int. If expires_in arrives as a Long or a Double, the cast
    // yields null and the request is rejected as invalid.
    val expiresIn = request.params?.get("expires_in") as? Int
    val scope = request.params?.get("scope") as? String
    val tokenType = request.params?.get("token_type") as? String

    // refresh_token is left out of this check, so credentials without one can still be saved.
    if (accessToken == null || idToken == null || expiresIn == null || scope == null || tokenType == null) {
      onComplete(
        BridgeResponse.failure(
          BridgeError.invalidParams("access_token, id_token, expires_in, scope and token_type are required"),
          request.requestId,
        ),
      )
      return
    }

    // The expiry is counted from when this request is handled, not from when the token was issued.
    // For example, expires_in of 3600 means one hour after this line runs.
    val expiresAt =
      Date.from(Instant.now().plusSeconds(expiresIn.toLong()))
    val credentials =
      Credentials(
        idToken = idToken,
        accessToken = accessToken,
        type = tokenType,
        refreshToken = refreshToken,
        expiresAt = expiresAt,
        scope = scope,
      )

    // Success replies with true, and neither outcome emits an event. A failure with no message
    // produces an internal error with an empty message.
    auth0Client.saveCredentials(credentials, onSuccess = { onComplete(BridgeResponse.success(true, request.requestId)) }, onFailure = {
        exception ->
      onComplete(
        BridgeResponse.failure(BridgeError.internalError(exception?.message ?: ""), request.requestId),
      )
    })
  }

  // Social login is not handled; no response is sent.
  private fun loginWithSocial(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
  }

  private fun startMfaChallenge(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    val params = request.params
    val mfaToken = params?.get("mfa_token") as? String
    val authenticatorId = params?.get("authenticator_id") as? String
    // authenticator_id is optional and may be passed on as null. The second argument is always
    // null here.
    if (mfaToken == null) {
      onComplete(
        BridgeResponse.failure(
          BridgeError.invalidParams("mfa_token required"),
          request.requestId,
        ),
      )
      return
    }

    // On success, the challenge object is round-tripped through Gson into a plain map that the
    // bridge can carry. Gson reads JSON numbers in such a map as Double, and the keys follow the
    // challenge object's serialized field names.
    auth0Client.requestMultifactorChallenge(mfaToken, null, authenticatorId, {
        challenge ->
      val gson = Gson()
      val json = gson.toJson(challenge)
      val map: Map<String, Any?> = gson.fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
      onComplete(BridgeResponse.success(map, request.requestId))
      // Unlike the failure event, this success event puts the map directly under "data" with
      // "success" set to true, not wrapped by toMap().
      BridgePlugin.currentInstance()
        .emitEvent(
          BridgeEvent(
            name = "auth0.startMfaChallenge",
            payload =
              mapOf(
                "success" to true,
                "data" to map,
              ),
          ),
        )
    }, onFailure = { e ->
      val error = mapAuthException(e)
      onComplete(BridgeResponse.failure(error, request.requestId))
      BridgePlugin.currentInstance()
        .emitEvent(
          BridgeEvent(
            name = "auth0.startMfaChallenge",
            payload = mapOf("data" to BridgeResponse.failure(error, request.requestId).toMap()),
          ),
        )
    })
  }

  private fun startPasswordless(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    val params = request.params
    val emailOrPhone = params?.get("emailOrPhone") as? String
    val type = params?.get("type") as? String
    if (emailOrPhone == null || type == null) {
      onComplete(
        BridgeResponse.failure(
          BridgeError.invalidParams("emailOrPhone and type required"),
          request.requestId,
        ),
      )
      return
    }

    // A local function, so it can capture request and onComplete and be passed below as a function
    // reference. Errors here are never sent through mapAuthException, so they are always UNKNOWN.
    fun onFailure(throwable: Throwable?) {
      val error =
        BridgeError(
          code = "UNKNOWN",
          message = "Auth0 start passwordless failed",
          details = mapOf("error" to (throwable?.localizedMessage ?: "Internal error")),
        )
      onComplete(BridgeResponse.failure(error, request.requestId))
      BridgePlugin.currentInstance()
        .emitEvent(
          BridgeEvent(
            name = "auth0.startPasswordless",
            payload = mapOf("data" to BridgeResponse.failure(error, request.requestId).toMap()),
          ),
        )
    }

    // Replies with an empty map. The event carries only "success" set to true, with no data.
    fun onSuccess() {
      onComplete(BridgeResponse.success(emptyMap<String, Any?>(), request.requestId))
      BridgePlugin.currentInstance()
        .emitEvent(
          BridgeEvent(
            name = "auth0.startPasswordless",
            payload = mapOf("success" to true),
          ),
        )
    }

    // Type is matched case-insensitively, as in loginWithPasswordless. An unknown type replies
    // methodNotFound and sends no event.
    when (type.uppercase()) {
      "PHONE" -> auth0Client.startPasswordless(emailOrPhone, PasswordlessChannel.PHONE, ::onSuccess, ::onFailure)
      "EMAIL" -> auth0Client.startPasswordless(emailOrPhone, PasswordlessChannel.EMAIL, ::onSuccess, ::onFailure)
      else -> {
        onComplete(
          BridgeResponse.failure(
            BridgeError.methodNotFound(type),
            request.requestId,
          ),
        )
      }
    }
  }

  /**
   * The checks run in order and the first match wins. For example, an exception flagged both
   * MFA-required and invalid-credentials becomes MFA_REQUIRED. The description checks are exact
   * string comparisons, so any change in wording or case falls through to the generic result at
   * the end.
   */
  private fun mapAuthException(e: AuthenticationException?): BridgeError {
    // when Auth0 throws 'mfa_required' we capture the mfa_token to be used in the second step (mfaLogin).
    if (e?.isMultifactorRequired == true) {
      // getValue may return null, and details then holds null under mfa_token. The same token is
      // the mfa_token that startMfaChallenge reads.
      return BridgeError(
        code = "MFA_REQUIRED",
        message = "Multi-factor authentication required",
        details =
          mapOf(
            "error" to (e.localizedMessage ?: "Internal error"),
            "mfa_token" to (e.getValue("mfa_token")),
          ),
      )
    }

    if (e?.isInvalidCredentials == true) {
      return BridgeError(
        code = "INVALID_CREDENTIALS",
        message = "Invalid credentials",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    if (e?.isMultifactorCodeInvalid == true) {
      return BridgeError(
        code = "INVALID_MFA_CODE",
        message = "Invalid multi-factor authentication code",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    if (e?.isMultifactorTokenInvalid == true) {
      return BridgeError(
        code = "INVALID_MFA_TOKEN",
        message = "Invalid multi-factor authentication token",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    // login attempted too many times
    if (e?.isTooManyAttempts == true) {
      return BridgeError(
        code = "TOO_MANY_LOGIN_ATTEMPTS_BLOCKED",
        message = "Too many login attempts, account is blocked due to brute-force protection or suspicious ip throttling",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    // illegal account
    if (e?.code == "invalid_grant" &&
      e.description == "user is blocked"
    ) {
      return BridgeError(
        code = "USER_BLOCKED",
        message = "User is blocked",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    // rate limit exceeded
    if (e?.code == "invalid_grant" &&
      e.description == "Too many logins with the same username or email."
    ) {
      return BridgeError(
        code = "TOO_MANY_LOGIN_ATTEMPTS",
        message = "Too many logins, rate limit exceeded, please try again later",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    // require to reset password
    if (e?.code == "invalid_grant" &&
      e.description == "Password change required."
    ) {
      return BridgeError(
        code = "PASSWORD_CHANGE_REQUIRED",
        message = "Password change required, this may happen if imported user entered wrong password for the first time",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    // attempted too many times
    if (e?.code == "invalid_request" &&
      e.description == "Too many SMS sent by the user. Wait for some minutes before retrying."
    ) {
      return BridgeError(
        code = "TOO_MANY_SMS_ATTEMPTS",
        message = "Too many SMS attempts",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    // OTP verified too many times
    if (e?.code == "invalid_request" &&
      e.description == "Too many failed codes. Wait for some minutes before retrying."
    ) {
      return BridgeError(
        code = "TOO_MANY_FAILED_CODES",
        message = "Too many failed codes",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    // invalid phone number
    if (e?.code == "invalid_authenticator" ||
      (e?.code == "bad_gateway" && e.description == "The phone number is invalid.")
    ) {
      return BridgeError(
        code = "INVALID_AUTHENTICATOR",
        message = "Invalid authenticator, maybe caused by invalid phone number, see logs for more details",
        details = mapOf("error" to (e.localizedMessage ?: "Internal error")),
      )
    }

    // Passes the server's own error code through, for example "access_denied". A null exception
    // gives UNKNOWN and "Internal error".
    return BridgeError(
      code = e?.code ?: "UNKNOWN",
      message = "Auth0 login failed",
      details = mapOf("error" to (e?.localizedMessage ?: "Internal error")),
    )
  }

  private fun checkCredentialsValid(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    // A synchronous call whose boolean is the reply. This path never produces a failure response.
    val valid = auth0Client.hasValidCredentials()
    onComplete(BridgeResponse.success(valid, request.requestId))
  }

  private fun getCredentials(request: BridgeRequest, onComplete: (BridgeResponse) -> Unit) {
    // Failures reply with named codes from replyWithCredentialsFailure and emit no event, unlike
    // the login paths.
    auth0Client.getCredentials(
      onSuccess = { credentials ->
        replyWithCredentials(credentials, request, onComplete)
      },
      onFailure = { exception ->
        replyWithCredentialsFailure(exception, request, onComplete)
      },
    )
  }
}
