/*
 * Stand-in for the Auth0 tenant the sign-in part calls (the domain in strings_auth0.xml): a small
 * HTTPS server on this host's loopback, at the host and port that setting names. It keeps users
 * (those of the file named by -Dauth0.users, one a line: e-mail or phone, password, mfa on|off),
 * issues tokens (id tokens are HS256 JWTs), sends passwordless and MFA codes to an outbox and
 * prints each as the phone or mailbox would show it, answers the endpoints the Auth0 SDK and the
 * app call (/oauth/token with the password-realm, passwordless OTP, MFA OTP/OOB, refresh-token,
 * PKCE authorization-code, passkey (webauthn) and Google ID token-exchange grants,
 * /passwordless/start, /mfa/challenge, /mfa/authenticators, /authorize, /passkey/challenge,
 * /passkey/register) and fails the way the tenant does (invalid_grant, mfa_required, ...).
 * A passkey answer is checked against the challenge of its auth_session (the answer's client data
 * must name it); a Google ID token's signature is not checked, only that its nonce claim is the
 * SHA-256 (hex) of the request's nonce.
 * start() also makes this host trust the server's self-signed certificate.
 */
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection

class LocalAuth0Server private constructor(private val domain: String, private val server: HttpsServer) {

    class User(val sub: String, val email: String?, val phone: String?, val password: String?, val mfa: Boolean)

    private class MfaSession(val user: User, var otp: String? = null, var oobCode: String? = null, var bindingCode: String? = null)

    private class AuthorizeRequest(val user: User, val challenge: String, val redirectUri: String)

    /** A passkey challenge given out: a sign-up's carries the e-mail of the user it creates. */
    private class PasskeySession(val challenge: String, val signupEmail: String?)

    private val gson = Gson()
    private val random = SecureRandom()
    private val secret = ByteArray(32).also { random.nextBytes(it) }
    /**
     * Users, sessions and tokens live only in memory and are gone when the process ends, while
     * Auth0 keeps users and refresh tokens until they are deleted or revoked.
     */
    private val users = ConcurrentHashMap<String, User>()
    private val mfaSessions = ConcurrentHashMap<String, MfaSession>()
    private val refreshTokens = ConcurrentHashMap<String, User>()
    private val authorizeCodes = ConcurrentHashMap<String, AuthorizeRequest>()
    private val passkeySessions = ConcurrentHashMap<String, PasskeySession>()
    private val passkeyUsers = ConcurrentHashMap<String, User>()

    /** Last code sent to each phone number, e-mail address or mfa_token, as SMS or e-mail would deliver it. */
    val outbox = ConcurrentHashMap<String, String>()

    fun addUser(email: String?, phone: String?, password: String?, mfa: Boolean = false): User {
        val user = User("auth0|" + UUID.randomUUID().toString().take(12), email, phone, password, mfa)
        listOfNotNull(email, phone).forEach { users[it] = user }
        return user
    }

    /** Lines "<e-mail or phone> <password> <mfa on|off>"; blank lines and # comments are skipped. */
    private fun addUsers(file: File) = file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach {
        val (identifier, password, mfa) = it.split(Regex("\\s+"), limit = 3) + "off"
        addUser(identifier.takeIf { "@" in it }, identifier.takeUnless { "@" in it }, password, mfa == "on")
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            val params = readParams(exchange)
            when (path) {
                "/oauth/token" -> token(exchange, params)
                "/passwordless/start" -> passwordlessStart(exchange, params)
                "/mfa/challenge" -> mfaChallenge(exchange, params)
                "/mfa/authenticators" -> mfaAuthenticators(exchange)
                "/authorize" -> authorize(exchange, params)
                "/passkey/challenge", "/passkey/register" -> passkeyChallenge(exchange, path == "/passkey/register", params)
                else -> error(exchange, 404, "not_found", "Unknown path $path")
            }
        } catch (e: Exception) {
            error(exchange, 500, "server_error", e.toString())
        }
    }

    private fun token(exchange: HttpExchange, p: Map<String, Any?>) {
        // No client_id or client_secret is checked on any grant, while Auth0 rejects requests from
        // a client it does not know.
        when (p["grant_type"]) {
            "http://auth0.com/oauth/grant-type/password-realm", "password" -> {
                // The realm parameter is ignored and one map holds every user by e-mail or phone,
                // where Auth0 looks the user up in the named realm only.
                val user = users[p["username"] as? String ?: ""]
                // No failed attempts are counted here, while Auth0's brute-force protection can
                // block an account after repeated wrong passwords.
                if (user == null || user.password == null || user.password != p["password"]) {
                    return error(exchange, 403, "invalid_grant", "Wrong email or password.")
                }
                if (user.mfa) {
                    val mfaToken = "mfa_" + UUID.randomUUID()
                    mfaSessions[mfaToken] = MfaSession(user)
                    return reply(exchange, 403, mapOf("error" to "mfa_required", "error_description" to "Multifactor authentication required", "mfa_token" to mfaToken))
                }
                tokens(exchange, user, p["scope"] as? String)
            }
            "http://auth0.com/oauth/grant-type/passwordless/otp" -> {
                val identifier = p["username"] as? String ?: ""
                val realm = p["realm"] as? String
                // Codes here never expire, while Auth0's passwordless codes stop working after a
                // set time.
                if (identifier.isEmpty() || outbox[identifier] == null || outbox.remove(identifier) != p["otp"]) {
                    val what = if (realm == "sms") "phone number" else "email"
                    return error(exchange, 403, "invalid_grant", "Wrong $what or verification code.")
                }
                val user = users.getOrPut(identifier) {
                    User("$realm|" + UUID.randomUUID().toString().take(12), if (realm == "email") identifier else null,
                        if (realm == "sms") identifier else null, null, false)
                }
                tokens(exchange, user, p["scope"] as? String)
            }
            "http://auth0.com/oauth/grant-type/mfa-otp" -> {
                val session = mfaSessions[p["mfa_token"] as? String ?: ""]
                    ?: return error(exchange, 403, "invalid_grant", "Malformed mfa_token")
                if (session.otp == null || session.otp != p["otp"]) return error(exchange, 403, "invalid_grant", "Invalid otp_code.")
                mfaSessions.remove(p["mfa_token"])
                tokens(exchange, session.user, p["scope"] as? String)
            }
            "http://auth0.com/oauth/grant-type/mfa-oob" -> {
                val session = mfaSessions[p["mfa_token"] as? String ?: ""]
                    ?: return error(exchange, 403, "invalid_grant", "Malformed mfa_token")
                if (session.oobCode == null || session.oobCode != p["oob_code"] || session.bindingCode != p["binding_code"]) {
                    return error(exchange, 403, "invalid_grant", "Invalid binding_code.")
                }
                mfaSessions.remove(p["mfa_token"])
                tokens(exchange, session.user, p["scope"] as? String)
            }
            "refresh_token" -> {
                val user = refreshTokens[p["refresh_token"] as? String ?: ""]
                    ?: return error(exchange, 403, "invalid_grant", "Unknown or invalid refresh token.")
                tokens(exchange, user, p["scope"] as? String, refresh = false)
            }
            "authorization_code" -> {
                val request = authorizeCodes.remove(p["code"] as? String ?: "")
                    ?: return error(exchange, 403, "invalid_grant", "Invalid authorization code")
                val verifier = p["code_verifier"] as? String ?: ""
                val challenge = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
                if (challenge != request.challenge) return error(exchange, 403, "invalid_grant", "Failed to verify code verifier")
                if (request.redirectUri != p["redirect_uri"]) return error(exchange, 403, "invalid_grant", "Redirect URI mismatch")
                tokens(exchange, request.user, "openid profile email offline_access")
            }
            "urn:okta:params:oauth:grant-type:webauthn" -> {
                val session = passkeySessions.remove(p["auth_session"] as? String ?: "")
                    ?: return error(exchange, 403, "invalid_grant", "Invalid auth_session.")
                @Suppress("UNCHECKED_CAST")
                val answer = runCatching { gson.fromJson(p["authn_response"] as String, Map::class.java) as Map<String, Any?> }.getOrNull()
                val credentialId = answer?.get("id") as? String
                val clientData = ((answer?.get("response") as? Map<*, *>)?.get("clientDataJSON") as? String)
                    ?.let { runCatching { gson.fromJson(String(Base64.getUrlDecoder().decode(it)), Map::class.java) }.getOrNull() }
                // Only the credential id and the challenge in the client data are checked; the
                // signature, origin and authenticator data are not verified, as a WebAuthn relying
                // party such as Auth0 must do.
                if (credentialId == null || clientData?.get("challenge") != session.challenge) {
                    return error(exchange, 403, "invalid_grant", "The passkey answer does not match the challenge.")
                }
                val user = if (session.signupEmail != null) addUser(session.signupEmail, null, null).also { passkeyUsers[credentialId] = it }
                else passkeyUsers[credentialId] ?: return error(exchange, 403, "invalid_grant", "Unknown passkey.")
                tokens(exchange, user, p["scope"] as? String, audience = p["client_id"])
            }
            "urn:ietf:params:oauth:grant-type:token-exchange" -> {
                if (p["subject_token_type"] != "http://auth0.com/oauth/token-type/google-id-token") {
                    return error(exchange, 403, "invalid_grant", "Unsupported subject_token_type: ${p["subject_token_type"]}")
                }
                val claims = runCatching {
                    gson.fromJson(String(Base64.getUrlDecoder().decode((p["subject_token"] as String).split(".")[1])), Map::class.java)
                }.getOrNull() ?: return error(exchange, 403, "invalid_grant", "Invalid subject_token.")
                val nonce = MessageDigest.getInstance("SHA-256").digest((p["nonce"] as? String ?: "").toByteArray())
                    .joinToString("") { "%02x".format(it) }
                if (claims["nonce"] != nonce) return error(exchange, 403, "invalid_grant", "The ID token's nonce does not match.")
                val email = claims["email"] as? String ?: return error(exchange, 403, "invalid_grant", "The ID token has no email.")
                val user = users.getOrPut(email) { User("google-oauth2|" + UUID.randomUUID().toString().take(12), email, null, null, false) }
                tokens(exchange, user, p["scope"] as? String, audience = p["client_id"])
            }
            else -> error(exchange, 403, "unsupported_grant_type", "Unsupported grant type: ${p["grant_type"]}")
        }
    }

    private fun tokens(exchange: HttpExchange, user: User, scope: String?, refresh: Boolean = true, audience: Any? = null) {
        val now = System.currentTimeMillis() / 1000
        val claims = mutableMapOf<String, Any?>("iss" to "https://$domain/", "sub" to user.sub, "aud" to (audience ?: "client"), "iat" to now, "exp" to now + 36000)
        // Every e-mail and phone is marked verified here, while Auth0 reports the user's actual
        // verification state, false for a database user who has not confirmed.
        user.email?.let { claims["email"] = it; claims["email_verified"] = true; claims["name"] = it }
        user.phone?.let { claims["phone_number"] = it; claims["phone_number_verified"] = true }
        val body = mutableMapOf<String, Any?>(
            "access_token" to "at_" + UUID.randomUUID(),
            "id_token" to jwt(claims),
            "token_type" to "Bearer",
            "expires_in" to 86400,
            "scope" to (scope ?: "openid profile email"),
        )
        if (refresh && scope?.split(" ")?.contains("offline_access") == true) {
            val refreshToken = "rt_" + UUID.randomUUID()
            refreshTokens[refreshToken] = user
            body["refresh_token"] = refreshToken
        }
        reply(exchange, 200, body)
    }

    private fun jwt(claims: Map<String, Any?>): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val signingInput = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(gson.toJson(claims).toByteArray())
        // The key is random for each server, not the client secret that Auth0 signs HS256 ID
        // tokens with, so a verifier using the client secret rejects these tokens.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return signingInput + "." + enc.encodeToString(mac.doFinal(signingInput.toByteArray()))
    }

    private fun passwordlessStart(exchange: HttpExchange, p: Map<String, Any?>) {
        val identifier = (if (p["connection"] == "sms") p["phone_number"] else p["email"]) as? String
        if (identifier.isNullOrEmpty()) return error(exchange, 400, "bad_request", "Missing phone_number or email")
        if (p["connection"] == "sms" && !identifier.matches(Regex("\\+[0-9]{6,15}"))) {
            return error(exchange, 400, "bad_gateway", "The phone number is invalid.")
        }
        send(if (p["connection"] == "sms") "SMS to $identifier" else "e-mail to $identifier", identifier)
        reply(exchange, 200, emptyMap<String, Any>())
    }

    private fun mfaChallenge(exchange: HttpExchange, p: Map<String, Any?>) {
        val session = mfaSessions[p["mfa_token"] as? String ?: ""]
            ?: return error(exchange, 401, "invalid_grant", "Malformed mfa_token")
        val authenticator = p["authenticator_id"] as? String ?: "totp|dev_1"
        if (authenticator.startsWith("sms|")) {
            session.oobCode = "oob_" + UUID.randomUUID()
            session.bindingCode = send("SMS to ${session.user.phone}", p["mfa_token"] as String)
            return reply(exchange, 200, mapOf("challenge_type" to "oob", "oob_code" to session.oobCode, "binding_method" to "prompt"))
        }
        // Auth0 sends nothing for an OTP challenge, as the user's authenticator app computes the
        // code; here a code is made and put in the outbox under the mfa_token.
        session.otp = send("authenticator app of ${session.user.email ?: session.user.phone}", p["mfa_token"] as String)
        reply(exchange, 200, mapOf("challenge_type" to "otp"))
    }

    private fun mfaAuthenticators(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: ""
        val session = mfaSessions[token] ?: return error(exchange, 401, "invalid_grant", "Malformed mfa_token")
        // The same two authenticators are listed for every session, while Auth0 lists only those
        // the user has enrolled.
        reply(exchange, 200, listOf(
            mapOf("id" to "totp|dev_1", "authenticator_type" to "otp", "active" to true),
            mapOf("id" to "sms|dev_2", "authenticator_type" to "oob", "oob_channel" to "sms", "active" to true,
                "name" to (session.user.phone ?: "")),
        ))
    }

    /** The browser's part of a social login: the provider signs the user in and redirects back with a code. */
    private fun authorize(exchange: HttpExchange, p: Map<String, Any?>) {
        val redirectUri = p["redirect_uri"] as? String ?: return error(exchange, 400, "invalid_request", "Missing redirect_uri")
        val challenge = p["code_challenge"] as? String
        if (p["response_type"] != "code" || p["code_challenge_method"] != "S256" || challenge == null) {
            return error(exchange, 400, "invalid_request", "PKCE with S256 is required")
        }
        val connection = p["connection"] as? String ?: "auth0"
        // No login page is shown: the request at once signs in one user per connection, kept under
        // "<connection>-user", where Auth0 would show its login page.
        val user = users.getOrPut("$connection-user") { User("$connection|" + UUID.randomUUID().toString().take(12), "$connection-user@example.com", null, null, false) }
        val code = UUID.randomUUID().toString()
        authorizeCodes[code] = AuthorizeRequest(user, challenge, redirectUri)
        // Only the code is appended, while Auth0 also echoes the request's state parameter in this
        // redirect.
        exchange.responseHeaders.add("Location", "$redirectUri?code=$code")
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }

    /** A passkey sign-in's request options, or a sign-up's creation options for the user_profile's e-mail. */
    private fun passkeyChallenge(exchange: HttpExchange, signup: Boolean, p: Map<String, Any?>) {
        val challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also { random.nextBytes(it) })
        val rpId = domain.substringBefore(':')
        val options = mutableMapOf<String, Any?>("challenge" to challenge, "timeout" to 60000, "userVerification" to "preferred")
        var email: String? = null
        if (signup) {
            email = (p["user_profile"] as? Map<*, *>)?.get("email") as? String
                ?: return error(exchange, 400, "invalid_request", "user_profile.email is required")
            if (users.containsKey(email)) return error(exchange, 400, "invalid_signup", "The user already exists.")
            options["rp"] = mapOf("id" to rpId, "name" to rpId)
            options["user"] = mapOf("name" to email, "displayName" to email)
        } else {
            options["rpId"] = rpId
        }
        val session = UUID.randomUUID().toString()
        passkeySessions[session] = PasskeySession(challenge, email)
        reply(exchange, 200, mapOf("auth_session" to session, "authn_params_public_key" to options))
    }

    /** Puts a new code in the outbox under [key] and prints it as the phone, mailbox or app [to] shows it. */
    private fun send(to: String, key: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        outbox[key] = code
        println("$to: your verification code is $code")
        return code
    }

    private fun readParams(exchange: HttpExchange): Map<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        exchange.requestURI.rawQuery?.let { params.putAll(form(it)) }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (body.isNotBlank()) {
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            @Suppress("UNCHECKED_CAST")
            if (type.startsWith("application/json")) params.putAll(gson.fromJson(body, Map::class.java) as Map<String, Any?>)
            else params.putAll(form(body))
        }
        return params
    }

    private fun form(text: String): Map<String, String> = text.split("&").filter { "=" in it }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    private fun error(exchange: HttpExchange, status: Int, code: String, description: String) =
        reply(exchange, status, mapOf("error" to code, "error_description" to description))

    private fun reply(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts the tenant at [domain] ("host:port") and makes this host trust its certificate. */
        fun start(domain: String): LocalAuth0Server {
            val host = domain.substringBefore(':')
            val port = domain.substringAfter(':', "443").toInt()
            val certificate = HeldCertificate.Builder()
                .commonName(host)
                .addSubjectAlternativeName(host)
                .addSubjectAlternativeName("localhost")
                .build()
            val serverCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
            val server = bind(InetSocketAddress(host, port))
            server.httpsConfigurator = HttpsConfigurator(serverCertificates.sslContext())
            server.executor = Executors.newCachedThreadPool()
            val tenant = LocalAuth0Server(domain, server)
            server.createContext("/") { tenant.handle(it) }
            server.start()
            trust(certificate)
            System.getProperty("auth0.users")?.takeIf { it.isNotEmpty() }?.let { tenant.addUsers(File(it)) }
            return tenant
        }

        /** Another run on this host may hold the port for a while: wait for it, up to a minute. */
        private fun bind(address: InetSocketAddress): HttpsServer {
            val end = System.currentTimeMillis() + 60_000
            while (true) {
                try {
                    return HttpsServer.create(address, 0)
                } catch (e: BindException) {
                    if (System.currentTimeMillis() > end) throw e
                    Thread.sleep(100)
                }
            }
        }

        private fun trust(certificate: HeldCertificate) {
            val clientCertificates = HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate)
                .build()
            HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory())
            // OkHttp clients (the Auth0 SDK's) read the platform trust store.
            val store = KeyStore.getInstance("PKCS12").apply {
                load(null, null)
                setCertificateEntry("local-auth0", certificate.certificate)
            }
            val file = File.createTempFile("local-auth0-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { store.store(it, "changeit".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        }
    }
}
