/*
 * Adapts credential delivery to a Kotlin single-argument function. When invoked with a Credentials
 * object, it checks the object for null and passes it to the handler's handleFaceIdLogin together
 * with the stored options and callback, then returns Unit. The handler, options and callback are
 * fixed at construction and shared by every invocation.
 */
package unnamed;

import com.auth0.android.result.Credentials;
import com.ixnovik.wallet.app.BridgeRequest;

import kotlin.Unit;

/**
 * Credentials Handler
 */
public final class CredentialsHandler implements kotlin.jvm.functions.Function1<Object, Unit> {

    /**
     * Used to determine which "invoke" branch
     * gets executed.
     */
    public final int kind;

    /**
     * Handler the credentials are passed to.
     */
    public final Auth0Bridge handler;

    /** Auth0Bridge Options */
    public final BridgeRequest options;

    /**
     * Callback passed on together with the credentials.
     */
    public final kotlin.jvm.functions.Function1 callback;


    public CredentialsHandler(Auth0Bridge handler, BridgeRequest options, kotlin.jvm.functions.Function1 callback, int kind){

        this.kind = kind;
        this.handler = handler;
        this.options = options;
        this.callback = callback;
    }

    /* Kotlin Function1 Invoke */
    @Override
    public final Unit invoke(Object obj) {
        // Every case, default included, runs the same steps, so the value of kind never changes
        // which handler method is called or with which arguments.
        switch (kind){
            case 0: {
                // An argument that is not Credentials fails here with ClassCastException before
                // the handler is reached.
                Credentials credentials = (Credentials) obj;
                // Calling getClass() on a null argument throws NullPointerException, so
                // handleFaceIdLogin never receives null credentials.
                credentials.getClass();
                handler.handleFaceIdLogin(credentials, options, callback);
                // Unit.INSTANCE is the Kotlin no-value result that Function1 requires; anything
                // the handler produces is not passed back to the caller.
                return Unit.INSTANCE;
            }
            case 1: {
                Credentials credentials = (Credentials) obj;
                credentials.getClass();
                handler.handleFaceIdLogin(credentials, options, callback);
                return Unit.INSTANCE;
            }
            case 2: {
                Credentials credentials = (Credentials) obj;
                credentials.getClass();
                handler.handleFaceIdLogin(credentials, options, callback);
                return Unit.INSTANCE;
            }
            case 3: {
                Credentials credentials = (Credentials) obj;
                credentials.getClass();
                handler.handleFaceIdLogin(credentials, options, callback);
                return Unit.INSTANCE;
            }
            case 4: {
                Credentials credentials = (Credentials) obj;
                credentials.getClass();
                handler.handleFaceIdLogin(credentials, options, callback);
                return Unit.INSTANCE;
            }
            case 5: {
                Credentials credentials = (Credentials) obj;
                credentials.getClass();
                handler.handleFaceIdLogin(credentials, options, callback);
                return Unit.INSTANCE;
            }
            default: {
                Credentials credentials = (Credentials) obj;
                credentials.getClass();
                handler.handleFaceIdLogin(credentials, options, callback);
                return Unit.INSTANCE;
            }
        }
    }
}
