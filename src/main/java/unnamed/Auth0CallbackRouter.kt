/*
 * Turns one Auth0 SDK result or failure into a CallResult for the bridge caller, choosing the
 * conversion by the numeric caseId fixed at construction. Each instance is itself a (Any?) ->
 * Unit, so it can be handed to the SDK as a callback. invoke casts the incoming value to the type
 * its case expects, builds either a success payload map or a BridgeError, and passes it to the
 * wrapped callback tagged with the request's id. Some cases also post a BridgeEvent on EventBus
 * after answering the callback, and two cases defer the callback to the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.result.Challenge
import com.auth0.android.result.Credentials
import com.ixnovik.wallet.app.BridgeError
import com.ixnovik.wallet.app.BridgeRequest
import com.ixnovik.wallet.app.BridgeResponse

import com.google.gson.Gson

// caseId selects which Auth0 result or failure this instance handles.
class Auth0CallbackRouter(
    private val callback: (BridgeResponse) -> Unit,
    private val request: BridgeRequest,
    private val caseId: Int
) : Function1<Any?, Unit> {

    /**
     * Without an explicit caseId the router uses case 3, the authentication-failure path that also
     * emits an auth0.startMfaChallenge event.
     */
    constructor(bridge: Auth0Bridge, callback: (BridgeResponse) -> Unit, request: BridgeRequest) : this(callback, request, 3)

    constructor(bridge: Auth0Bridge, request: BridgeRequest, callback: (BridgeResponse) -> Unit, caseId: Int) : this(callback, request, caseId)

    /**
     * The value's runtime type must match what its case casts to, or a ClassCastException is
     * thrown before the callback is reached. The else branch treats any unlisted caseId like cases
     * 7, 9 and 12.
     */
    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> {
                val list = value as List<MfaAuthenticator>
                // Each authenticator becomes a plain map of its five fields, so the callback
                // receives only maps and lists; an empty list yields an empty authenticators list.
                val authenticators = list.map { factor ->
                    mapOf(
                        "id" to factor.id,
                        "authenticatorType" to factor.authenticatorType,
                        "active" to factor.active,
                        "oobChannel" to factor.oobChannel,
                        "name" to factor.name
                    )
                }
                callback(BridgeResponse(success = true, data = mapOf("authenticators" to authenticators), requestId = request.requestId))
            }
            1 -> {
                val credentials = value as Credentials
                // Scope is a space-separated string: "openid profile" becomes [openid, profile],
                // and a null scope becomes an empty list.
                val scopes = credentials.scope?.split(" ") ?: emptyList()
                // expiresIn holds the absolute expiry as an ISO-8601 instant string, not a
                // duration in seconds.
                val expiresIn = credentials.expiresAt.toInstant().toString()
                val token = credentials.accessToken
                val idToken = credentials.idToken
                val refreshToken = credentials.refreshToken
                val userProfile = credentials.user
                // Claims without a dedicated property are read from extraInfo. The nullable casts
                // let absent claims map to null, while sub is cast to a non-null String and throws
                // if that claim is missing.
                val userProfileMap = mapOf(
                    "sub" to userProfile.extraInfo["sub"] as String,
                    "name" to userProfile.name,
                    "given_name" to userProfile.givenName,
                    "family_name" to userProfile.familyName,
                    "middle_name" to userProfile.extraInfo["middle_name"] as String?,
                    "nickname" to userProfile.nickname,
                    "preferred_username" to userProfile.extraInfo["preferred_username"] as String?,
                    "profile" to userProfile.extraInfo["profile"] as String?,
                    "picture" to userProfile.pictureURL,
                    "website" to userProfile.extraInfo["website"] as String?,
                    "email" to userProfile.email,
                    "email_verified" to userProfile.isEmailVerified,
                    "gender" to userProfile.extraInfo["gender"] as String?,
                    "birthdate" to userProfile.extraInfo["birthdate"] as String?,
                    "zoneinfo" to userProfile.extraInfo["zoneinfo"] as String?,
                    "locale" to userProfile.extraInfo["locale"] as String?,
                    "phone_number" to userProfile.extraInfo["phone_number"] as String?,
                    "phone_number_verified" to userProfile.extraInfo["phone_number_verified"] as Boolean?,
                    "address" to userProfile.extraInfo["address"] as Map<*, *>?,
                    "updated_at" to userProfile.extraInfo["updated_at"] as String?
                )
                val map = mapOf(
                    "accessToken" to token,
                    "idToken" to idToken,
                    "refreshToken" to refreshToken,
                    "userProfile" to userProfileMap,
                    "expiresIn" to expiresIn,
                    "scopes" to scopes,
                    "tokenType" to credentials.type
                )
                callback(BridgeResponse(success = true, data = map, requestId = request.requestId))
            }
            2 -> {
                val exception = value as CredentialsManagerException?
                val error = when {
                    // The error is matched by equality against the manager's predefined exception
                    // constants. Any other exception, or null, falls through to UNKNOWN with its
                    // localized message or a fixed fallback.
                    exception == CredentialsManagerException.RENEW_FAILED -> "RENEW_FAILED" to "Token renewal failed"
                    exception == CredentialsManagerException.NO_CREDENTIALS -> "NO_CREDENTIALS" to "No credentials stored"
                    exception == CredentialsManagerException.NO_REFRESH_TOKEN -> "NO_REFRESH_TOKEN" to "No refresh token available"
                    else -> "UNKNOWN" to (exception?.localizedMessage ?: "Unknown error")
                }
                val err = BridgeError(error.first, error.second, null)
                callback(BridgeResponse(success = false, error = err, requestId = request.requestId))
            }
            3 -> {
                val bridgeMapAuthException = Auth0Bridge.mapAuthException(value as AuthenticationException)
                callback(BridgeResponse(success = false, error = bridgeMapAuthException, requestId = request.requestId))
                // The caller is answered first. Then an equivalent CallResult is rebuilt as a map
                // and broadcast under auth0.startMfaChallenge, so listeners see the same failure.
                val callResult = BridgeResponse(success = false, error = bridgeMapAuthException, requestId = request.requestId).toMap()
                val eventName = "auth0.startMfaChallenge"
                EventBus.getInstance().emitEvent(BridgeEvent(eventName, mapOf("data" to callResult)))
            }
            4 -> {
                val gson = Gson()
                val json = gson.toJson(value as Challenge)
                // The JSON string is parsed back into a Map, and that same map goes
                // both to the callback and into a success event.
                val map = gson.fromJson<Any>(json, Map::class.java) as Map<*, *>
                callback(BridgeResponse(success = true, data = map, requestId = request.requestId))
                val eventName = "auth0.startMfaChallenge"
                EventBus.getInstance().emitEvent(BridgeEvent(eventName, mapOf("success" to true, "data" to map)))
            }
            5, 6 -> Auth0Bridge.notifyUnknownFailure(value as Exception, request, callback)
            10 -> {
                val message = (value as Throwable?)?.localizedMessage ?: "Internal error"
                val err = BridgeError("UNKNOWN", "Auth0 start passwordless failed", mapOf("error" to message))
                callback(BridgeResponse(success = false, error = err, requestId = request.requestId))
                val callResult = BridgeResponse(success = false, error = err, requestId = request.requestId).toMap()
                val eventName = "auth0.startPasswordless"
                EventBus.getInstance().emitEvent(BridgeEvent(eventName, mapOf("data" to callResult)))
            }
            7, 9, 12 -> Auth0Bridge.notifyLoginFailure(value as AuthenticationException, request, callback)
            8 -> {
                val exception = value as Throwable
                // An MfaTokenException gets its own INVALID_MFA_TOKEN code and every other
                // throwable is UNKNOWN. A null message becomes an empty string in the details.
                val e = if (exception is MfaApi.MfaTokenException) {
                    BridgeError("INVALID_MFA_TOKEN", "Invalid multi-factor authentication token", mapOf("error" to exception.message.orEmpty()))
                } else {
                    BridgeError("UNKNOWN", "Failed to list MFA authenticators", mapOf("error" to exception.message.orEmpty()))
                }
                callback(BridgeResponse(success = false, error = e, requestId = request.requestId))
            }
            11 -> {
                // Unlike case 10, this cast is non-null, so a null value throws instead of
                // reporting "Internal error". The failure goes to the caller first, then is
                // broadcast as an auth0.login event.
                val message = (value as CredentialsManagerException).localizedMessage ?: "Internal error"
                val err = BridgeError("UNKNOWN", "Auth0 login failed", mapOf("error" to message))
                callback(BridgeResponse(success = false, error = err, requestId = request.requestId))
                val callResult = BridgeResponse(success = false, error = err, requestId = request.requestId).toMap()
                val eventName = "auth0.login"
                EventBus.getInstance().emitEvent(BridgeEvent(eventName, mapOf("data" to callResult)))
            }
            13 -> {
                val successMap = value as Map<*, *>
                // Cases 13 and 14 post a CallbackRunnable to the main looper instead of calling
                // back directly, so the callback runs later on the main thread whichever thread
                // invoke ran on.
                Handler(Looper.getMainLooper()).post(CallbackRunnable(1, callback, successMap, request))
            }
            14 -> {
                val throwable = value as Throwable
                Handler(Looper.getMainLooper()).post(CallbackRunnable(2, throwable, callback, request))
            }
            else -> Auth0Bridge.notifyLoginFailure(value as AuthenticationException, request, callback)
        }
    }
}

