/*
 * Stand-in for the Auth0 Android SDK 3.x public properties the code reads and the served SDK
 * 2.10.2 offers only as getter functions: an authentication error's code and description, and a
 * user profile's extra claims.
 */
package unnamed

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.UserProfile

val AuthenticationException.code: String get() = getCode()

val AuthenticationException.description: String get() = getDescription()

val UserProfile.extraInfo: Map<String, Any> get() = getExtraInfo()
