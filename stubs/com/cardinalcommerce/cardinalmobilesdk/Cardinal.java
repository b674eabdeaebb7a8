/*
 * Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.cardinalmobilesdk, served from no
 * public registry): only what the app calls. configure keeps the parameters; init checks the JWT's form
 * (three dot-separated parts, a JSON payload) and opens a session with a new consumer session id; no 3-D
 * Secure server is reached. cca_continue needs an open session; as no challenge screen can be shown here,
 * nobody answers the challenge and it times out after the configured challenge timeout (minutes).
 * Outcomes are delivered on the main thread, as the SDK does.
 */
package com.cardinalcommerce.cardinalmobilesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class Cardinal {
    private static final Cardinal INSTANCE = new Cardinal();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile CardinalConfigurationParameters parameters;
    private volatile String consumerSessionId;

    public static Cardinal getInstance() {
        return INSTANCE;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.parameters = parameters;
        this.consumerSessionId = null;
    }

    public void init(String serverJwt, final CardinalInitService service) {
        if (parameters == null) {
            throw new IllegalStateException("Cardinal is not configured");
        }
        if (!isWellFormedJwt(serverJwt)) {
            final ValidateResponse error = new ValidateResponse(CardinalActionCode.ERROR, 10001, "Invalid JWT", "");
            mainHandler.post(() -> service.onValidated(error, null));
            return;
        }
        final String sessionId = UUID.randomUUID().toString();
        consumerSessionId = sessionId;
        mainHandler.post(() -> service.onSetupCompleted(sessionId));
    }

    public void cca_continue(String transactionId, String payload, final Activity activity,
                             final CardinalValidateReceiver receiver) {
        if (consumerSessionId == null) {
            throw new IllegalStateException("No Cardinal session: call init first");
        }
        if (transactionId.isEmpty() || payload.isEmpty()) {
            throw new IllegalArgumentException("transactionId and payload are required");
        }
        final ValidateResponse timedOut = new ValidateResponse(CardinalActionCode.TIMEOUT, 0,
                "Challenge timed out", "");
        mainHandler.postDelayed(() -> receiver.onValidated(activity, timedOut, null),
                TimeUnit.MINUTES.toMillis(parameters.getChallengeTimeout()));
    }

    /** Ends the session: a later cca_continue needs a new init. */
    public void cleanup() {
        consumerSessionId = null;
    }

    private static boolean isWellFormedJwt(String jwt) {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        try {
            byte[] body = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            new JSONObject(new String(body, StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
