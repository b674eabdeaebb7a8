/*
 * Drives Auth0Bridge end to end through the bridge method channel, as Dart would, against a
 * LocalAuth0Server started on the app's configured Auth0 domain. setUp builds MainActivity, makes
 * the EventBus singleton both the method-call handler of the bridge channel and the stream handler
 * of the events channel, registers a bridge on it, and keeps every event map Dart would receive in
 * events. Each test sends requests through send or call, which pump the main looper until a reply
 * envelope arrives, then unpacks that envelope with data or error. The server's outbox supplies
 * the one-time codes it would text or mail, so passwordless and MFA flows can be finished.
 */
package unnamed

import android.net.Uri
import android.os.Looper
import com.auth0.android.authentication.AuthenticationException
import com.ixnovik.wallet.app.MainActivity
import com.ixnovik.wallet.app.R
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AndroidKeyStoreStandIn
import standin.LocalAuth0Server
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** The sign-in jobs, called on the native bridge channel as MainActivity joins Auth0Bridge, against the local tenant. */
@RunWith(RobolectricTestRunner::class)
class Auth0BridgeTest {
    private lateinit var server: LocalAuth0Server
    private lateinit var activity: MainActivity
    private lateinit var bridge: Auth0Bridge
    /**
     * One messenger carries both channels, so requests go out and events come back through the
     * same object.
     */
    private val messenger = BinaryMessenger()
    /**
     * A copy-on-write list gives each filter in eventsNamed a stable snapshot, even if events are
     * still being added while the test reads.
     */
    private val events = CopyOnWriteArrayList<Map<*, *>>()
    /**
     * Gives each request a distinct requestId within a test: r0, r1, r2 and so on.
     */
    private var nextId = 0

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // The program's activity: MainActivity leaves itself in VisaWalletPlugin.mainActivity, where
        // the passkey and social logins look for it.
        synchronized(MainActivity.launchTimestamps) { MainActivity.launchTimestamps.clear() }
        // setup() takes the activity through create, start and resume; launchTimestamps was
        // cleared under its own lock just before, so this build starts from an empty list whatever
        // earlier tests left in it.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tenant is started on the same domain the app reads from its com_auth0_domain
        // resource, so the bridge's requests go to it.
        server = LocalAuth0Server.start(activity.getString(R.string.com_auth0_domain))
        val eventBus = EventBus.getInstance()
        // The same EventBus instance answers requests on the bridge channel and streams events on
        // the events channel.
        MethodChannel(messenger, BRIDGE).setMethodCallHandler(eventBus)
        EventChannel(messenger, EVENTS).setStreamHandler(eventBus)
        bridge = Auth0Bridge(activity)
        // The bridge only receives calls once it is registered; the faceID test registers a second
        // Auth0Bridge in the same way.
        eventBus.registerHandler(bridge)
        // Calls from native code to Dart are ignored; each event value is kept as a map for the
        // assertions.
        messenger.setDartReceiver(object : BinaryMessenger.DartReceiver {
            override fun onMethodCall(channel: String, call: MethodCall, result: MethodChannel.Result) {}
            override fun onEvent(channel: String, kind: String, value: Any?) {
                events.add(value as Map<*, *>)
            }
        })
        // Opens the event stream as Dart's listen does; EventChannel hands the stream handler its
        // sink only then, so without this no events would be recorded.
        messenger.listen(EVENTS, null)
    }

    @After
    fun tearDown() {
        // Stops the tenant; each test starts its own in setUp.
        server.stop()
    }

    /** Sends one bridge request as Dart does; the returned function gives its reply envelope once there is one. */
    private fun send(method: String, params: Map<String, Any?> = emptyMap()): () -> Map<*, *>? {
        // Written by the result callback and read by the returned closure; stays null until the
        // bridge answers.
        var reply: Any? = null
        // Wraps the bridge method, a fresh requestId and the params in the request envelope
        // EventBus expects.
        messenger.fromDart(BRIDGE, MethodCall("request", mapOf("method" to method, "requestId" to "r${nextId++}", "params" to params)),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                // Bridge outcomes, failures included, arrive through success as an envelope map;
                // error and notImplemented are only recorded as a string.
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
                override fun notImplemented() { reply = "notImplemented" }
            })
        return { reply as Map<*, *>? }
    }

    /**
     * Waits for the reply, for requests that finish with no further action from the test; the
     * browser social login uses send instead.
     */
    private fun call(method: String, params: Map<String, Any?> = emptyMap()): Map<*, *> {
        val reply = send(method, params)
        awaitUntil { reply() != null }
        return reply()!!
    }

    /**
     * Polls every 5 ms, idling the Robolectric main looper each time so posted callbacks run, and
     * fails with "timed out" after 20 seconds.
     */
    private fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // One more idle after the condition holds lets anything posted along with the reply, such
        // as events, be delivered before the assertions run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun data(reply: Map<*, *>): Map<*, *> {
        // The failure message is the whole envelope, so an unexpected outcome shows its error.
        assertEquals(reply.toString(), true, reply["success"])
        return reply["data"] as Map<*, *>
    }

    private fun error(reply: Map<*, *>): Map<*, *> {
        assertEquals(reply.toString(), false, reply["success"])
        return reply["error"] as Map<*, *>
    }

    /**
     * Each event is an envelope whose eventType names the bridge method that emitted it.
     */
    private fun eventsNamed(name: String) = events.filter { it["eventType"] == name }

    @Test
    fun passwordLoginStoresCredentialsAndAnswersWithTheAccessToken() {
        // Users are added to the tenant with an email, an optional phone and a password.
        server.addUser("ann@example.com", null, "s3cret")

        // A successful login answers with the access token under token.
        val token = data(call("auth0.login", mapOf("usernameOrEmail" to "ann@example.com", "password" to "s3cret")))["token"] as String

        // The tenant's access tokens start with at_, which the tests use to recognise one.
        assertTrue(token.startsWith("at_"))
        // A password login also sets the faceID flag in Flutter's shared preferences file, under
        // the flutter. prefix Flutter stores its keys with.
        assertEquals(true, activity.getSharedPreferences("FlutterSharedPreferences", 0).getBoolean("flutter.faceID", false))
        // The auth0.login event nests the same token three levels down: the event's data, its
        // data, then its data.
        val event = (eventsNamed("auth0.login").single()["data"] as Map<*, *>)["data"] as Map<*, *>
        assertEquals(token, (event["data"] as Map<*, *>)["token"])
        // getCredentials reads back what login stored: the same access token, the user's profile
        // email and the four requested scopes in order.
        val stored = data(call("auth0.getCredentials"))
        assertEquals(token, stored["accessToken"])
        assertEquals("ann@example.com", (stored["userProfile"] as Map<*, *>)["email"])
        assertEquals(listOf("openid", "profile", "email", "offline_access"), stored["scopes"])
    }

    @Test
    fun wrongPasswordIsInvalidCredentialsAndBroadcast() {
        server.addUser("ann@example.com", null, "s3cret")

        // A wrong password still emits one auth0.login event, so Dart hears of failures as well as
        // successes.
        val error = error(call("auth0.login", mapOf("usernameOrEmail" to "ann@example.com", "password" to "nope")))

        assertEquals("INVALID_CREDENTIALS", error["code"])
        assertEquals(1, eventsNamed("auth0.login").size)
    }

    @Test
    fun faceIdLoginAnswersWithTheStoredAccessToken() {
        server.addUser("ann@example.com", null, "s3cret")
        val token = data(call("auth0.login", mapOf("usernameOrEmail" to "ann@example.com", "password" to "s3cret")))["token"]
        // faceIDLogin hands back the token stored by the password login above.
        assertEquals(token, data(call("auth0.faceIDLogin"))["token"])

        // the next start, with the faceID flag set, reads through the lock-screen-guarded manager
        EventBus.getInstance().registerHandler(Auth0Bridge(activity))
        // With a second Auth0Bridge registered on the same EventBus, the same stored token still
        // comes back.
        assertEquals(token, data(call("auth0.faceIDLogin"))["token"])
    }

    @Test
    fun passwordlessPhoneCodeIsSentAndLogsIn() {
        // The type is matched regardless of case: phone, PHONE, Email and email are all accepted
        // in these tests.
        val sent = call("auth0.startPasswordless", mapOf("emailOrPhone" to "+6591234567", "type" to "phone"))
        // Success is an empty data map, and the event carries only a success flag.
        assertEquals(emptyMap<String, Any>(), data(sent))
        assertEquals(mapOf("success" to true), eventsNamed("auth0.startPasswordless").single()["data"])
        // The tenant keeps each sent code in outbox, keyed by the phone number or email it went
        // to.
        val code = server.outbox.getValue("+6591234567")

        val login = call("auth0.passwordlessLogin", mapOf("emailOrPhone" to "+6591234567", "type" to "PHONE", "code" to code))

        assertTrue((data(login)["token"] as String).startsWith("at_"))
        // checkCredentialsIsValid answers a bare Boolean under data, not a map.
        assertEquals(true, call("auth0.checkCredentialsIsValid")["data"])
    }

    @Test
    fun passwordlessEmailWithAWrongCodeIsInvalidCredentials() {
        data(call("auth0.startPasswordless", mapOf("emailOrPhone" to "bo@example.com", "type" to "Email")))

        // Any code other than the one the tenant sent is refused as INVALID_CREDENTIALS.
        val login = call("auth0.passwordlessLogin", mapOf("emailOrPhone" to "bo@example.com", "type" to "email", "code" to "000000"))

        assertEquals("INVALID_CREDENTIALS", error(login)["code"])
    }

    @Test
    fun passwordlessStartFailureAndUnknownTypeAreReported() {
        // When the tenant refuses to start, here for a two-digit number, the bridge reports
        // UNKNOWN with a fixed message and still emits one event.
        val failed = error(call("auth0.startPasswordless", mapOf("emailOrPhone" to "12", "type" to "PHONE")))
        assertEquals("UNKNOWN", failed["code"])
        assertEquals("Auth0 start passwordless failed", failed["message"])
        assertEquals(1, eventsNamed("auth0.startPasswordless").size)

        // A type other than email or phone is answered METHOD_NOT_FOUND.
        val unknown = error(call("auth0.startPasswordless", mapOf("emailOrPhone" to "x", "type" to "fax")))
        assertEquals("METHOD_NOT_FOUND", unknown["code"])
    }

    /** Logs in a user with MFA and returns the mfa_token the MFA_REQUIRED answer carries. */
    private fun mfaToken(): String {
        // mfa = true makes the tenant ask for a second factor after the correct password.
        server.addUser("mfa@example.com", "+6590000000", "s3cret", mfa = true)
        val error = error(call("auth0.login", mapOf("usernameOrEmail" to "mfa@example.com", "password" to "s3cret")))
        assertEquals("MFA_REQUIRED", error["code"])
        // The bridge passes the tenant's mfa_token through in the error's details, for the MFA
        // steps that follow.
        return (error["details"] as Map<*, *>)["mfa_token"] as String
    }

    @Test
    fun mfaOtpChallengeAndVerify() {
        val mfaToken = mfaToken()
        // Authenticators come back as maps with id and authenticatorType; the test picks the first
        // otp one.
        val authenticators = data(call("auth0.listMfaAuthenticators", mapOf("mfa_token" to mfaToken)))["authenticators"] as List<*>
        val otp = authenticators.map { it as Map<*, *> }.first { it["authenticatorType"] == "otp" }

        // Challenging the otp authenticator answers challenge_type otp and emits one event.
        val challenge = data(call("auth0.startMfaChallenge", mapOf("mfa_token" to mfaToken, "authenticator_id" to otp["id"])))
        assertEquals("otp", challenge["challenge_type"])
        assertEquals(1, eventsNamed("auth0.startMfaChallenge").size)

        // A wrong code maps to INVALID_MFA_CODE and leaves the mfa_token usable for the next
        // attempt.
        val wrong = call("auth0.mfaLogin", mapOf("mfa_token" to mfaToken, "challenge_type" to "otp", "binding_code" to "000000"))
        assertEquals("INVALID_MFA_CODE", error(wrong)["code"])
        // The tenant files the valid code in outbox under the mfa_token.
        val login = call("auth0.mfaLogin", mapOf("mfa_token" to mfaToken, "challenge_type" to "otp", "binding_code" to server.outbox.getValue(mfaToken)))
        assertTrue((data(login)["token"] as String).startsWith("at_"))
    }

    @Test
    fun mfaOobChallengeAndVerify() {
        val mfaToken = mfaToken()

        // This authenticator id gives an oob challenge, whose oob_code must come back together
        // with the binding code at mfaLogin.
        val challenge = data(call("auth0.startMfaChallenge", mapOf("mfa_token" to mfaToken, "authenticator_id" to "sms|dev_2", "locale" to "en")))
        assertEquals("oob", challenge["challenge_type"])

        val login = call("auth0.mfaLogin", mapOf("mfa_token" to mfaToken, "challenge_type" to "oob",
            "oob_code" to challenge["oob_code"], "binding_code" to server.outbox.getValue(mfaToken)))
        assertTrue((data(login)["token"] as String).startsWith("at_"))
    }

    @Test
    fun mfaLoginAnswersAnUnknownTypeAndAMissingOobCode() {
        // challenge_type is matched exactly: OTP in capitals is an unknown type, while oob without
        // an oob_code is a parameter error.
        val unknown = call("auth0.mfaLogin", mapOf("mfa_token" to "t", "challenge_type" to "OTP", "binding_code" to "1"))
        assertEquals("METHOD_NOT_FOUND", error(unknown)["code"])
        val noOob = call("auth0.mfaLogin", mapOf("mfa_token" to "t", "challenge_type" to "oob", "binding_code" to "1"))
        assertEquals("INVALID_PARAMS", error(noOob)["code"])
    }

    @Test
    fun mfaWithABadTokenIsReportedByEachStep() {
        // listMfaAuthenticators and startMfaChallenge report the bad token as INVALID_MFA_TOKEN,
        // while mfaLogin without challenge_type or binding_code is INVALID_PARAMS instead.
        assertEquals("INVALID_MFA_TOKEN", error(call("auth0.listMfaAuthenticators", mapOf("mfa_token" to "bad")))["code"])
        assertEquals("INVALID_MFA_TOKEN", error(call("auth0.startMfaChallenge", mapOf("mfa_token" to "bad")))["code"])
        assertEquals("INVALID_PARAMS", error(call("auth0.mfaLogin", mapOf("mfa_token" to "bad")))["code"])
    }

    @Test
    fun expiringCredentialsAreRenewedWithTheRefreshToken() {
        server.addUser("ann@example.com", null, "s3cret")
        data(call("auth0.login", mapOf("usernameOrEmail" to "ann@example.com", "password" to "s3cret")))
        val first = data(call("auth0.getCredentials"))
        // The refresh token is needed below to renew the credentials.
        assertNotNull(first["refreshToken"])
        // Overwrites the stored credentials with a made-up access token that expires in 60 seconds
        // but keeps the real ID and refresh tokens; saveCredentials answers a bare true.
        val saved = call("auth0.saveCredentials", mapOf("access_token" to "at_old", "id_token" to first["idToken"], "refresh_token" to first["refreshToken"],
            "expires_in" to 60, "scope" to "openid profile email offline_access", "token_type" to "Bearer"))
        assertEquals(true, saved["data"])

        // getCredentials does not return at_old: the short-lived credentials are renewed with the
        // refresh token.
        val renewed = data(call("auth0.getCredentials"))

        assertNotEquals("at_old", renewed["accessToken"])
        // The renewed token is stored, so a second read returns it unchanged.
        assertEquals(renewed["accessToken"], data(call("auth0.getCredentials"))["accessToken"])
    }

    @Test
    fun logoutClearsCredentialsAndBroadcastsSignedOut() {
        server.addUser("ann@example.com", null, "s3cret")
        data(call("auth0.login", mapOf("usernameOrEmail" to "ann@example.com", "password" to "s3cret")))

        // logout answers true and emits exactly one auth.state_changed event with isAuthenticated
        // false, and the checks after it find no credentials left.
        assertEquals(true, call("auth0.logout")["data"])

        assertEquals(mapOf("isAuthenticated" to false), eventsNamed("auth.state_changed").single()["data"])
        assertEquals(false, call("auth0.checkCredentialsIsValid")["data"])
        assertEquals("NO_CREDENTIALS", error(call("auth0.getCredentials"))["code"])
    }

    /** Starts an Apple login and plays the browser: returns the pending reply and the redirect the tenant sends back. */
    private fun startAppleLogin(): Pair<() -> Map<*, *>?, Uri> {
        // Uses send, not call: the reply only comes once the redirect's code is exchanged, which
        // the test does itself.
        val reply = send("auth0.socialLogin", mapOf("type" to "apple", "env" to "dev"))
        // The service marks itself as waiting for the browser's redirect.
        assertTrue(bridge.socialService.awaitingRedirect)
        // The authorize URL the bridge opened is read from the next started activity's intent.
        val authorize = shadowOf(activity).nextStartedActivity.data!!
        // PKCE with an S256 challenge; the scope is the standard four plus exampleenv: followed by
        // the env param.
        assertEquals("S256", authorize.getQueryParameter("code_challenge_method"))
        assertEquals("openid profile email offline_access exampleenv:dev", authorize.getQueryParameter("scope"))
        // Plays the browser with a plain HTTP request; following redirects is turned off so the
        // 302 and its Location, the app's callback with the code, can be read.
        val browser = URL(authorize.toString()).openConnection() as HttpURLConnection
        browser.instanceFollowRedirects = false
        assertEquals(302, browser.responseCode)
        return reply to Uri.parse(browser.getHeaderField("Location"))
    }

    /** MainActivity.handleAuth0Redirect's exchange of the redirect's code with the pending verifier. */
    private fun exchange(code: String?, codeVerifier: String?) {
        // Builds the same authorization-code TokenRequest the activity would, against the
        // service's account and redirect URI, and hands its result to the pending callbacks.
        val service = bridge.socialService
        // pendingSuccess and pendingError are set while the social login awaits its redirect; both
        // are read here before the request runs.
        val onSuccess = service.pendingSuccess!!
        val request = TokenRequest(service.account)
        request.grantType = GrantType.AUTHORIZATION_CODE
        request.code = code
        request.codeVerifier = codeVerifier
        request.redirectUri = service.redirectUri
        request.execute({ result -> onSuccess.invoke(result) }, service.pendingError!!)
    }

    @Test
    fun appleSocialLoginCompletesThroughTheBrowserRedirectWithPkce() {
        val (reply, redirect) = startAppleLogin()
        // The tenant redirects to the success path once the browser step completes.
        assertEquals("/app/auth0-login/success", redirect.path)

        // Exchanging with the service's own codeVerifier lets the tenant match it against the S256
        // challenge sent at authorize.
        exchange(redirect.getQueryParameter("code"), bridge.socialService.codeVerifier)
        awaitUntil { reply() != null }

        // Social login answers the full token set, under accessToken and refreshToken, rather than
        // just token.
        val tokens = data(reply()!!)
        assertTrue((tokens["accessToken"] as String).startsWith("at_"))
        assertNotNull(tokens["refreshToken"])
    }

    @Test
    fun socialLoginCodeWithAnotherVerifierIsRefusedAndALeftLoginIsCancelled() {
        val (reply, redirect) = startAppleLogin()
        // A verifier that does not match the challenge makes the tenant refuse the exchange; the
        // tenant's refusal text comes through in details.error.
        exchange(redirect.getQueryParameter("code"), "another-verifier-of-forty-three-characters-xx")
        awaitUntil { reply() != null }
        assertTrue((error(reply()!!)["details"] as Map<*, *>)["error"].toString().contains("Failed to verify code verifier"))

        // A second login that is left waiting with no redirect.
        val left = send("auth0.socialLogin", mapOf("type" to "apple"))
        // MainActivity.onResume with the login still awaiting its redirect
        val service = bridge.socialService
        // Clears the waiting flag before failing the pending callback with AuthCancelledException.
        service.awaitingRedirect = false
        service.pendingError!!.invoke(AuthCancelledException())
        awaitUntil { left() != null }
        // Cancellation maps to AUTH_CANCELLED.
        assertEquals("AUTH_CANCELLED", error(left()!!)["code"])
    }

    @Test
    fun googleSocialLoginExchangesTheAccountsIdTokenAtTheTenant() {
        // The google.account system property names the account the Google sign-in finds here; it
        // is cleared in finally so later tests see none.
        System.setProperty("google.account", "gina@gmail.test")
        try {
            val tokens = data(call("auth0.socialLogin", mapOf("type" to "google", "env" to "dev")))

            assertTrue((tokens["accessToken"] as String).startsWith("at_"))
            assertEquals("openid profile email offline_access exampleenv:dev", tokens["scope"])
            // Decodes the ID token's middle part, its claims, to check the tenant issued it for
            // the account's email.
            val claims = String(java.util.Base64.getUrlDecoder().decode((tokens["idToken"] as String).split(".")[1]))
            assertTrue(claims, claims.contains("\"email\":\"gina@gmail.test\""))
        } finally {
            System.clearProperty("google.account")
        }
    }

    @Test
    fun googleSocialLoginWithoutAnAccountFails() {
        // With no google.account set, the sign-in finds no credentials, and the bridge reports
        // UNKNOWN with that message in details.
        val error = error(call("auth0.socialLogin", mapOf("type" to "google")))

        assertEquals("UNKNOWN", error["code"])
        assertEquals("No credentials available", (error["details"] as Map<*, *>)["error"])
    }

    @Test
    fun authExceptionsMapToBridgeCodesInOrder() {
        // Builds an AuthenticationException from an error code, a description and extra fields,
        // always with status 403.
        fun map(code: String, description: String, vararg extra: Pair<String, Any>) =
            Auth0Bridge.mapAuthException(AuthenticationException(mapOf("error" to code, "error_description" to description, *extra), 403))

        // mfa_required carries its mfa_token into the mapped details.
        val mfa = map("mfa_required", "Multifactor authentication required", "mfa_token" to "tok")
        assertEquals("MFA_REQUIRED", mfa.code)
        assertEquals("tok", mfa.details!!["mfa_token"])
        // Among invalid_grant errors the description decides the code: a wrong password, an otp
        // code, an mfa_token, a blocked user, too many logins and a required password change each
        // map differently.
        assertEquals("INVALID_CREDENTIALS", map("invalid_grant", "Wrong email or password.").code)
        assertEquals("INVALID_MFA_CODE", map("invalid_grant", "Invalid otp_code.").code)
        assertEquals("INVALID_MFA_TOKEN", map("invalid_grant", "Malformed mfa_token").code)
        // too_many_attempts maps to the blocked code whatever its description.
        assertEquals("TOO_MANY_LOGIN_ATTEMPTS_BLOCKED", map("too_many_attempts", "blocked").code)
        assertEquals("USER_BLOCKED", map("invalid_grant", "user is blocked").code)
        assertEquals("TOO_MANY_LOGIN_ATTEMPTS", map("invalid_grant", "Too many logins with the same username or email.").code)
        assertEquals("PASSWORD_CHANGE_REQUIRED", map("invalid_grant", "Password change required.").code)
        // invalid_request is also split by description, into SMS limits and failed-code limits.
        assertEquals("TOO_MANY_SMS_ATTEMPTS", map("invalid_request", "Too many SMS sent by the user. Wait for some minutes before retrying.").code)
        assertEquals("TOO_MANY_FAILED_CODES", map("invalid_request", "Too many failed codes. Wait for some minutes before retrying.").code)
        // bad_gateway becomes INVALID_AUTHENTICATOR only for the invalid phone number description;
        // otherwise its own error code passes through unchanged, as two lines below shows.
        assertEquals("INVALID_AUTHENTICATOR", map("bad_gateway", "The phone number is invalid.").code)
        assertEquals("INVALID_AUTHENTICATOR", map("invalid_authenticator", "anything").code)
        assertEquals("bad_gateway", map("bad_gateway", "Upstream down.").code)
        // A null exception maps to UNKNOWN.
        assertEquals("UNKNOWN", Auth0Bridge.mapAuthException(null).code)
    }

    @Test
    fun passkeySignupMakesAPasskeyThatThenSignsIn() {
        // Signup creates a passkey for a new email and logs in at once.
        val signup = data(call("auth0.passkeySignup", mapOf("email" to "new@example.com")))
        assertTrue((signup["token"] as String).startsWith("at_"))

        // Login with no other input uses the passkey just made, and gets a token different from
        // the signup one.
        val login = data(call("auth0.passkeyLogin"))

        assertTrue((login["token"] as String).startsWith("at_"))
        assertNotEquals(signup["token"], login["token"])
        // Signup and login each emit an auth0.login event.
        assertEquals(2, eventsNamed("auth0.login").size)
    }

    @Test
    fun passkeyLoginWithoutAHeldPasskeyFails() {
        // With no passkey held, login fails as UNKNOWN and still emits one auth0.login event.
        val login = error(call("auth0.passkeyLogin"))

        assertEquals("UNKNOWN", login["code"])
        assertEquals("No passkey available on this device", (login["details"] as Map<*, *>)["error"])
        assertEquals(1, eventsNamed("auth0.login").size)
    }

    companion object {
        /**
         * BRIDGE carries requests and their replies, EVENTS carries broadcasts; setUp binds
         * EventBus to both.
         */
        const val BRIDGE = "com.ixnovik.wallet.mobileapp/native_bridge"
        const val EVENTS = "com.ixnovik.wallet.mobileapp/native_events"
    }
}
