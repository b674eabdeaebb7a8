/*
 * Builds an OAuth token request from fields set on the instance and runs it on a background
 * coroutine scope, reporting problems through a router callback. requestToken reads the domain and
 * client id from app resources and checks that the fields the grant type needs are set. It then
 * assembles a form body and launches OAuthTokenRequest with both callbacks. parseTokenResponse
 * turns a JSON token response into a TokenResponse with an absolute expiry. Fields must be
 * assigned before requestToken is called, and they are never cleared.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.ixnovik.wallet.app.MainActivity;
import com.ixnovik.wallet.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class Auth0TokenClient {
    /**
     * Selects the request shape; if it is null, requestToken reports a missing grantType and
     * stops.
     */
    public GrantType grantType;
    public SubjectTokenType subjectTokenType;
    public String subjectToken;
    public String scope;
    public String audience;
    public String nonce;
    public String code;
    public String codeVerifier;
    public String redirectUri;
    public final MainActivity activity;
    /**
     * Built from a fresh job plus the background dispatcher, so launched requests run off the
     * calling thread.
     */
    public final CoroutineScope coroutineScope;
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    public final Handler handler;

    public Auth0TokenClient(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.coroutineScope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO()));
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static TokenResponse parseTokenResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // Absent keys fall back to empty strings, except token_type, which defaults to Bearer.
        String accessToken = object.optString("access_token", "");
        long expiresIn = object.optLong("expires_in", 0L);
        String expiresAt;
        // expires_in is a number of seconds from now. For example, 3600 becomes the instant one
        // hour ahead in Instant.toString form. Zero or a negative value gives an empty string.
        if (expiresIn > 0L) {
            expiresAt = Date.from(Instant.now().plusSeconds(expiresIn)).toInstant().toString();
        } else {
            expiresAt = "";
        }
        expiresAt.getClass();
        return new TokenResponse(Objects.requireNonNull(accessToken), Objects.requireNonNull(object.optString("id_token", "")),
                Objects.requireNonNull(object.optString("refresh_token", "")), expiresAt,
                Objects.requireNonNull(object.optString("scope", "")),
                Objects.requireNonNull(object.optString("token_type", "Bearer")));
    }

    /** MainActivity's TokenRequest runs the exchange as execute: requestToken. */
    public final void execute(Function1 onSuccess, Auth0CallbackRouter router) {
        requestToken(onSuccess, router);
    }

    public final void requestToken(Function1 onSuccess, Auth0CallbackRouter router) {
        List list;
        // A null router throws NullPointerException at once.
        router.getClass();
        GrantType grantType = this.grantType;
        if (grantType == null) {
            router.invoke(new AuthError.MissingParameter("grantType"));
            return;
        }
        // The domain and client id come from string resources, and getClass makes a null value
        // throw.
        String domain = this.activity.getString(R.string.com_auth0_domain);
        domain.getClass();
        String clientId = this.activity.getString(R.string.com_auth0_client_id);
        clientId.getClass();
        switch (grantType) {
            case TOKEN_EXCHANGE:
                // Required fields are checked in order, and only the first missing one is
                // reported. list stays null, so no request is sent.
                if (this.subjectTokenType == null) {
                    router.invoke(new AuthError.MissingParameter("subjectTokenType"));
                    list = null;
                    break;
                } else {
                    if (this.subjectToken == null) {
                        router.invoke(new AuthError.MissingParameter("subjectToken"));
                        list = null;
                        break;
                    } else {
                        String scope = this.scope;
                        if (scope == null) {
                            router.invoke(new AuthError.MissingParameter("scope"));
                            list = null;
                            break;
                        } else {
                            ArrayList arrayList = CollectionsKt.arrayListOf(new Pair[]{new Pair("grant_type", grantType.getValue()), new Pair("subject_token_type", this.subjectTokenType.getValue()), new Pair("subject_token", this.subjectToken), new Pair("client_id", clientId), new Pair("scope", scope)});
                            list = arrayList;
                            // nonce and audience are optional and are appended only when set,
                            // which is why this branch builds a mutable ArrayList.
                            String nonce = this.nonce;
                            if (nonce != null) {
                                arrayList.add(new Pair("nonce", nonce));
                            }
                            String audience = this.audience;
                            if (audience != null) {
                                arrayList.add(new Pair("audience", audience));
                            }
                            break;
                        }
                    }
                }
            case AUTHORIZATION_CODE:
                if (this.code == null) {
                    router.invoke(new AuthError.MissingParameter("code"));
                    list = null;
                    break;
                } else {
                    if (this.codeVerifier == null) {
                        router.invoke(new AuthError.MissingParameter("codeVerifier"));
                        list = null;
                        break;
                    } else {
                        String redirectUri = this.redirectUri;
                        if (redirectUri == null) {
                            router.invoke(new AuthError.MissingParameter("redirectUri"));
                            list = null;
                            break;
                        } else {
                            // The authorization-code grant with PKCE sends the code verifier and
                            // redirect URI along with the code.
                            list = CollectionsKt.listOf(new Pair[]{new Pair("grant_type", grantType.getValue()), new Pair("client_id", clientId), new Pair("code", this.code), new Pair("code_verifier", this.codeVerifier), new Pair("redirect_uri", redirectUri)});
                            break;
                        }
                    }
                }
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Null means a missing-parameter error has already gone to the router.
        if (list == null) {
            return;
        }
        // form-encoded request body: each pair becomes key=value, both form-encoded (the step of
        // ContactMapConverter's case 9, which stays out with the contacts code)
        String body = CollectionsKt.joinToString((Iterable) list, "&", "", "", -1, "...", Auth0TokenClient::formPair);
        // OAuthTokenRequest receives this client, the domain, the body and both callbacks. launch
        // does not wait for it to finish.
        BuildersKt.launch(this.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OAuthTokenRequest(this, domain, body, onSuccess, router, null));
    }

    private static String formPair(Object o) {
        Pair pair = (Pair) o;
        try {
            return URLEncoder.encode((String) pair.getFirst(), "UTF-8") + "=" + URLEncoder.encode((String) pair.getSecond(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
