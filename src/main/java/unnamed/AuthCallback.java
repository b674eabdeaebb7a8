/*
 * Auth0 callback whose kind, 0 to 3, picks how a result is handled. Kind 0 passes credentials
 * through and reports known credentials-manager failures; kind 1 stores credentials before passing
 * them on. Kinds 2 and 3 take a passkey sign-in or registration challenge and continue it in a
 * background coroutine. Failures of every kind end at the failure handler.
 */
package unnamed;

import com.auth0.android.Auth0Exception;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;
import com.auth0.android.result.PasskeyChallenge;
import com.auth0.android.result.PasskeyRegistrationChallenge;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class AuthCallback<T, U extends Auth0Exception> implements Callback<T, U> {
    /**
     * Set at construction and never changed; it also decides which cast each callback needs, so a
     * result of the wrong type for the kind throws ClassCastException.
     */
    public final int kind;
    /**
     * Supplies the tag for debug output and the credentials manager used by kind 1, and is handed
     * to the passkey tasks.
     */
    public final AuthService manager;
    /**
     * Receives the credentials (kind 0 and 1) and, for the passkey kinds, is handed on to the
     * passkey task.
     */
    public final Function1 successCallback;
    /**
     * Receives the failure, whatever the kind.
     */
    public final Function1 failureCallback;

    /**
     * Always builds a kind 0 callback; its argument order differs from the four-argument
     * constructor, with the success handler first and the manager second.
     */
    public AuthCallback(Function1 succTarget, AuthService authManager, Function1 failTarget) {
        super();
        this.kind = 0;
        successCallback = succTarget;
        manager = authManager;
        failureCallback = failTarget;
    }

    @Override
    public void onFailure(U error) {
        switch (kind) {
            case 0: {
                // The cast means kind 0 must only receive CredentialsManagerException; getClass
                // then forces a NullPointerException for a null error.
                CredentialsManagerException managerError = (CredentialsManagerException) error;
                managerError.getClass();
                String tag = manager.serviceName;
                CredentialsManagerException.Companion companion = CredentialsManagerException.Companion;
                String msg;
                // The error is compared by equals against the companion's known constants in
                // order, and the first match passes its label, the message and the manager's
                // service name to UrlJoiner.debug; an unmatched error still reaches the failure
                // handler.
                if (managerError.equals(companion.getINVALID_CREDENTIALS())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("Invalid Credentials: ", msg, tag);
                } else if (managerError.equals(companion.getNO_CREDENTIALS())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("No Credentials: ", msg, tag);
                } else if (managerError.equals(companion.getNO_REFRESH_TOKEN())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("No Refresh Token: ", msg, tag);
                } else if (managerError.equals(companion.getRENEW_FAILED())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("Renew Failed: ", msg, tag);
                } else if (managerError.equals(companion.getSTORE_FAILED())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("Store Failed: ", msg, tag);
                } else if (managerError.equals(companion.getREVOKE_FAILED())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("Revoke Failed: ", msg, tag);
                } else if (managerError.equals(companion.getLARGE_MIN_TTL())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("Large min TTL: ", msg, tag);
                } else if (managerError.equals(companion.getINCOMPATIBLE_DEVICE())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("Incompatible Device: ", msg, tag);
                } else if (managerError.equals(companion.getCRYPTO_EXCEPTION())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("Crypto error: ", msg, tag);
                } else if (managerError.equals(companion.getNO_NETWORK())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("No Network: ", msg, tag);
                } else if (managerError.equals(companion.getAPI_ERROR())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("API Error: ", msg, tag);
                } else if (managerError.equals(companion.getSSO_EXCHANGE_FAILED())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("SSO Exchange Failed: ", msg, tag);
                } else if (managerError.equals(companion.getUNKNOWN_ERROR())) {
                    msg = managerError.getMessage();
                    UrlJoiner.debug("Unknown Error: ", msg, tag);
                }
                ((Function1) failureCallback).invoke(managerError);
                return;
            }
            case 1: {
                // Kinds 1 to 3 forward the AuthenticationException to the failure handler without
                // any debug output.
                AuthenticationException authError = (AuthenticationException) error;
                authError.getClass();
                ((Function1) failureCallback).invoke(authError);
                return;
            }
            case 2: {
                AuthenticationException authError = (AuthenticationException) error;
                authError.getClass();
                ((Function1) failureCallback).invoke(authError);
                return;
            }
            default: {
                AuthenticationException authError = (AuthenticationException) error;
                authError.getClass();
                ((Function1) failureCallback).invoke(authError);
                return;
            }
        }
    }

    @Override
    public void onSuccess(T result) {
        switch (kind) {
            case 0: {
                Credentials credentials = (Credentials) result;
                // Rejects a null result with a NullPointerException before handing it on.
                credentials.getClass();
                ((Function1) successCallback).invoke(credentials);
                return;
            }
            case 1: {
                Credentials credentials = (Credentials) result;
                credentials.getClass();
                // Saving runs before the handler, so the handler is invoked only after
                // saveCredentials returns; if saving throws, the handler is never called.
                manager.credentialsManager.saveCredentials(credentials);
                ((Function1) successCallback).invoke(credentials);
                return;
            }
            case 2: {
                PasskeyChallenge challenge = (PasskeyChallenge) result;
                challenge.getClass();
                // A new background scope is created for each challenge and onSuccess returns at
                // once; the outcome arrives later through the two handlers passed to the task.
                CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
                Function1 onSuccessHandler = (Function1) successCallback;
                Function1 onFailureHandler = (Function1) failureCallback;
                AuthService authManager = manager;
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PasskeySignInTask(authManager, challenge, onSuccessHandler, onFailureHandler, null));
                return;
            }
            default: {
                // Registration mirrors the sign-in path and differs only in the challenge type and
                // the task launched.
                PasskeyRegistrationChallenge challenge = (PasskeyRegistrationChallenge) result;
                challenge.getClass();
                CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
                Function1 onSuccessHandler = (Function1) successCallback;
                Function1 onFailureHandler = (Function1) failureCallback;
                AuthService authManager = manager;
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PasskeyRegistrationTask(authManager, challenge, onSuccessHandler, onFailureHandler, null));
                return;
            }
        }
    }

    /**
     * Lets callers pick any kind; values other than 0 to 2 fall to the default branches and are
     * treated as passkey registration.
     */
    public AuthCallback(AuthService authManager, Function1 succTarget, Function1 failTarget, int kind) {
        super();
        this.kind = kind;
        manager = authManager;
        successCallback = succTarget;
        failureCallback = failTarget;
    }
}
