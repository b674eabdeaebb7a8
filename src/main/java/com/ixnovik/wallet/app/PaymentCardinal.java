/*
 * Bridges a 3-D Secure flow of the Cardinal mobile SDK to a plugin channel, with every outcome
 * reported as a map that carries an isSuccess flag. configure sets the SDK environment and
 * challenge options. initialize starts a session with a JWT, and the SDK reports that session's
 * outcome to InitServiceListener. continueChallenge starts a challenge, and the SDK reports its
 * outcome to handleValidateResponse. Each result is posted to the main thread, where a notify
 * method completes the plugin's pending result and then sets it to null; some of these methods
 * also push a named method call to the plugin.
 */
package com.ixnovik.wallet.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cardinalcommerce.cardinalmobilesdk.Cardinal;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalRenderType;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.flutter.plugin.common.MethodChannel;

import unnamed.VisaWalletPlugin;

public final class PaymentCardinal {

    /**
     * Shared object through which the non-static methods configure, initialize and
     * continueChallenge can be called.
     */
    public final static PaymentCardinal instance = new PaymentCardinal();
    /**
     * SDK singleton used by configure; initialize and continueChallenge fetch the same object
     * again through Cardinal.getInstance().
     */
    public final static Cardinal cardinal = Cardinal.getInstance();
    /**
     * Handler on the main looper; in this code every result reaches the plugin through a post on
     * it, whatever thread produced the result.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lets InitServiceListener post its results through the same main-thread handler.
     */
    public static final Handler getHandler() {
        return mainHandler;
    }

    /**
     * Serves as the SDK's validate receiver for cca_continue and maps the action code to a result
     * map. For CANCEL, ERROR, FAILURE, NOACTION, SUCCESS and TIMEOUT it copies actionCode,
     * errorNumber, errorDescription and payment into a JSONObject and stores that object's string
     * form under validateResponse, so a receiver parses JSON text rather than a nested map.
     */
    public static final void handleValidateResponse(
            Context ctx,
            ValidateResponse r,
            String serverJWT
    ) {
        try {
            // LinkedHashMap keeps insertion order, so isSuccess, where it is set, comes first in
            // the map the plugin receives.
            Map<String, Object> result = new LinkedHashMap<>();

            CardinalActionCode actionCode = r.getActionCode();
            if (actionCode == null) {
                // a missing action code is reported like an unknown one
                result.put("isSuccess", false);
                result.put("actionCode", "unknown");
                result.put("msg", "Unknown 3DS action code: " + actionCode);
            } else {
                switch (actionCode) {
                    case CANCEL:
                        result.put("isSuccess", false);

                        JSONObject canceledData = new JSONObject();
                        canceledData.put("actionCode", r.getActionCode().toString());
                        canceledData.put("errorNumber", r.getErrorNumber());
                        canceledData.put("errorDescription", r.getErrorDescription());
                        canceledData.put("payment", r.getPayment());

                        result.put("validateResponse", canceledData.toString());
                        break;
                    case ERROR:
                        result.put("isSuccess", false);

                        JSONObject errData = new JSONObject();
                        errData.put("actionCode", r.getActionCode().toString());
                        errData.put("errorNumber", r.getErrorNumber());
                        errData.put("errorDescription", r.getErrorDescription());
                        errData.put("payment", r.getPayment());

                        result.put("validateResponse", errData.toString());
                        break;
                    case FAILURE:
                        System.out.println("3DS Failure: " + r);
                        result.put("isSuccess", false);

                        JSONObject failureData = new JSONObject();
                        failureData.put("actionCode", r.getActionCode().toString());
                        failureData.put("errorNumber", r.getErrorNumber());
                        failureData.put("errorDescription", r.getErrorDescription());
                        failureData.put("payment", r.getPayment());

                        result.put("validateResponse", failureData.toString());
                        break;
                    // Like the other known codes apart from SUCCESS, this branch reports isSuccess
                    // as false alongside validateResponse.
                    case NOACTION:
                        result.put("isSuccess", false);

                        JSONObject noActionData = new JSONObject();
                        noActionData.put("actionCode", r.getActionCode().toString());
                        noActionData.put("errorNumber", r.getErrorNumber());
                        noActionData.put("errorDescription", r.getErrorDescription());
                        noActionData.put("payment", r.getPayment());

                        result.put("validateResponse", noActionData.toString());
                        break;
                    case SUCCESS:
                        System.out.println("3DS Success - Server JWT received");
                        result.put("isSuccess", true);
                        // Only SUCCESS forwards the server JWT; a null JWT is sent as an empty
                        // string, so the key is present on every success.
                        result.put("serverJWT", serverJWT != null ? serverJWT : "");

                        JSONObject successData = new JSONObject();
                        successData.put("actionCode", r.getActionCode().toString());
                        successData.put("errorNumber", r.getErrorNumber());
                        successData.put("errorDescription", r.getErrorDescription());
                        successData.put("payment", r.getPayment());

                        result.put("validateResponse", successData.toString());
                        break;
                    case TIMEOUT:
                        result.put("isSuccess", false);

                        JSONObject timeoutData = new JSONObject();
                        timeoutData.put("actionCode", r.getActionCode().toString());
                        timeoutData.put("errorNumber", r.getErrorNumber());
                        timeoutData.put("errorDescription", r.getErrorDescription());
                        timeoutData.put("payment", r.getPayment());

                        result.put("validateResponse", timeoutData.toString());
                        break;
                    // Reached for any action code constant not listed above; the code is reported
                    // by name under msg and actionCode is set to unknown.
                    default:
                        result.put("isSuccess", false);
                        result.put("actionCode", "unknown");
                        result.put("msg", "Unknown 3DS action code: " + r.getActionCode());
                        break;
                }
            }

            // The map is complete before it is posted and is not changed afterwards, so the main
            // thread reads a finished result.
            mainHandler.post(() -> sendChallengeResult(result));
        } catch (JSONException e) {
            // JSONObject.put declares JSONException; it is rethrown unchanged without a throws
            // clause, which keeps the method usable as the CardinalValidateReceiver method
            // reference in continueChallenge.
            throw sneakyThrow(e);
        }
    }

    // Send validation result back via the pending result
    public static final void sendChallengeResult(Map<String, Object> result) {
        VisaWalletPlugin plugin = VisaWalletPlugin.INSTANCE;
        MethodChannel.Result pending = plugin.getLastResult();
        // The pending result is completed at most once, because it is set to null just after; a
        // later notify finds null and skips it.
        if (pending != null) {
            pending.success(result);
        }

        plugin.setLastResult(null);
        // Pushed as a separate call because continueChallenge has normally answered the pending
        // result already through notifyChallengeStarted, so this is the only path by which the
        // final challenge outcome reaches the plugin.
        plugin.invokeMethod("challenge3DSResult", result);
    }

    /**
     * Needs a String transactionID, a String payload and a MainActivity from the plugin; any of
     * them missing throws RuntimeException outside the try, so nothing is posted for those cases.
     */
    public void continueChallenge(Map<String, Object> arguments) {
        Cardinal instance = Cardinal.getInstance();
        Context context = MyApplication.instance;
        if (context != null) {
            context.getApplicationContext();
        }

        // The instanceof test also rejects null, so a missing key and a value of another type,
        // such as a number, fail the same way.
        String txId = arguments.get("transactionID") instanceof String
                ? (String) arguments.get("transactionID")
                : null;
        if (txId == null) throw new RuntimeException("Transaction ID cannot be null");

        String payload = arguments.get("payload") instanceof String
                ? (String) arguments.get("payload")
                : null;
        if (payload == null) throw new RuntimeException("Payload cannot be null");

        MainActivity activity = VisaWalletPlugin.INSTANCE.getMainActivity();
        if (activity == null) throw new RuntimeException("Could not get MainActivity");

        // Adapts the static handleValidateResponse as the callback through which the SDK later
        // delivers the challenge outcome.
        CardinalValidateReceiver receiver = PaymentCardinal::handleValidateResponse;

        try {
            instance.cca_continue(txId, payload, activity, receiver);

            // Answers the pending result right away with isSuccess true; this reports only that
            // the challenge started, and the outcome follows later through handleValidateResponse.
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isSuccess", true);
            result.put("msg", "3DS challenge initiated");

            mainHandler.post(() -> notifyChallengeStarted(result));
        } catch (RuntimeException e) {
            System.out.println("ccaContinue error: " + e);

            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isSuccess", false);
            result.put("msg", "Failed to continue 3DS challenge: " + e);

            // notifyChallengeSuccess completes the pending result exactly as
            // notifyChallengeStarted does, so the isSuccess false flag in the map is what carries
            // the failure.
            mainHandler.post(() -> notifyChallengeSuccess(result));
        }
    }

    public static final void notifyChallengeStarted(Map<String, Object> result) {
        VisaWalletPlugin plugin = VisaWalletPlugin.INSTANCE;
        MethodChannel.Result pending = plugin.getLastResult();
        if (pending != null) {
            pending.success(result);
        }
        plugin.setLastResult(null);
    }

    public static final void notifyChallengeSuccess(Map<String, Object> result) {
        VisaWalletPlugin plugin = VisaWalletPlugin.INSTANCE;
        MethodChannel.Result pending = plugin.getLastResult();
        if (pending != null) {
            pending.success(result);
        }
        plugin.setLastResult(null);
    }

    /**
     * Starts an SDK session with the given JWT; the session's later outcome arrives at
     * InitServiceListener, and only a RuntimeException thrown during the init call itself is
     * reported from here.
     */
    public void initialize(String jwt) {
        try {
            Cardinal instance = Cardinal.getInstance();
            instance.init(jwt, new InitServiceListener());
        } catch (RuntimeException e) {
            System.out.println("init3ds error: " + e);

            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isSuccess", false);
            result.put("msg", "Failed to initialize 3DS: " + e);

            mainHandler.post(() -> notifyInitFailed(result));
        }
    }

    /**
     * Besides answering any pending call, this pushes init3DSError, so a listener hears of the
     * failure even when no call is waiting.
     */
    public static final void notifyInitFailed(Map<String, Object> result) {
        VisaWalletPlugin plugin = VisaWalletPlugin.INSTANCE;
        MethodChannel.Result pending = plugin.getLastResult();
        if (pending != null) {
            pending.success(result);
        }
        plugin.setLastResult(null);

        plugin.invokeMethod("init3DSError", result);
    }

    /**
     * Throws RuntimeException before touching the SDK when isProd is missing or not a Boolean;
     * true selects PRODUCTION and false selects STAGING.
     */
    public void configure(Map<String, Object> arguments) {
        Context appContext = MyApplication.instance;
        // Null when MyApplication has no instance, and passed on to cardinal.configure in that
        // state.
        Context context = appContext != null ? appContext.getApplicationContext() : null;
        Boolean isProd = arguments.get("isProd") instanceof Boolean
                ? (Boolean) arguments.get("isProd")
                : null;

        if (isProd == null) throw new RuntimeException("isProd cannot be null");

        CardinalEnvironment environment = isProd ? CardinalEnvironment.PRODUCTION : CardinalEnvironment.STAGING;

        CardinalConfigurationParameters params = new CardinalConfigurationParameters();
        params.setEnvironment(environment);
        // server request timeout
        params.setRequestTimeout(8000);
        // challenge timeout
        params.setChallengeTimeout(5);
        // set supported render types for the challenge
        JSONArray rtypes = new JSONArray();
        rtypes.put(CardinalRenderType.OTP);
        rtypes.put(CardinalRenderType.SINGLE_SELECT);
        rtypes.put(CardinalRenderType.MULTI_SELECT);
        rtypes.put(CardinalRenderType.OOB);
        rtypes.put(CardinalRenderType.HTML);
        params.setRenderType(rtypes);
        // set supported UI types for the challenge
        params.setUiType(CardinalUiType.BOTH);
        // build the JSON object with all configuration parameters set above and print it in the console
        JSONObject configJSON = params.getJSON();
        // The JSON from params.getJSON() is used only for this console output; configure receives
        // the params object itself.
        System.out.println(configJSON);

        try {
            // Success and a caught RuntimeException both answer the pending result on the main
            // thread, and they differ only in isSuccess and msg.
            cardinal.configure(context, params);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isSuccess", true);
            result.put("msg", "Cardinal session configured successfully");
            System.out.println("Cardinal session configured successfully");

            mainHandler.post(() -> notifyConfigured(result));
        } catch (RuntimeException e) {
            System.out.print(e);

            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isSuccess", false);
            result.put("msg", "Failed to configure Cardinal session: " + e);

            mainHandler.post(() -> notifyConfigureFailed(result));
        }
    }

    /**
     * Completes and clears the pending result and pushes no extra method call.
     */
    public static final void notifyConfigured(Map<String, Object> result) {
        VisaWalletPlugin plugin = VisaWalletPlugin.INSTANCE;
        MethodChannel.Result pending = plugin.getLastResult();
        if (pending != null) {
            pending.success(result);
        }
        plugin.setLastResult(null);
    }

    /**
     * Same steps as notifyConfigured; only the map contents differ.
     */
    public static final void notifyConfigureFailed(Map<String, Object> result) {
        VisaWalletPlugin plugin = VisaWalletPlugin.INSTANCE;
        MethodChannel.Result pending = plugin.getLastResult();
        if (pending != null) {
            pending.success(result);
        }
        plugin.setLastResult(null);
    }

    // rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
