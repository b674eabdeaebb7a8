/*
 * Receives the SDK's session callbacks for PaymentCardinal.initialize and forwards them to the
 * plugin through PaymentCardinal's main-thread handler. Setup completion answers and clears the
 * pending call, then pushes init3DSComplete with the consumer session ID. Validation leaves the
 * pending call untouched and only pushes init3DSValidate.
 */
package com.ixnovik.wallet.app;

import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.flutter.plugin.common.MethodChannel;

import unnamed.VisaWalletPlugin;

public final class InitServiceListener implements CardinalInitService {

    public static final void notifySetupComplete(Map<String, Object> result) {
        VisaWalletPlugin plugin = VisaWalletPlugin.INSTANCE;
        MethodChannel.Result methodResult = plugin.getLastResult();
        if (methodResult != null) {
            methodResult.success(result);
        }
        plugin.setLastResult(null);

        // Pushed even after the pending call was answered, so a listener also receives the
        // consumer session ID.
        plugin.invokeMethod("init3DSComplete", result);
    }

    @Override
    public void onSetupCompleted(String consumerSessionID) {
        System.out.println("Consumer Session ID: " + consumerSessionID);

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isSuccess", true);
        result.put("consumerSessionId", consumerSessionID);

        // The session ID is put in the map exactly as the SDK supplied it.
        PaymentCardinal.getHandler().post(() -> notifySetupComplete(result));
    }

    public static final void notifyValidated(Map<String, Object> result) {
        VisaWalletPlugin plugin = VisaWalletPlugin.INSTANCE;

        // Unlike notifySetupComplete, this neither reads nor clears the pending result.
        plugin.invokeMethod("init3DSValidate", result);
    }

    @Override
    public void onValidated(ValidateResponse validateResponse, String serverJWT) {
        try {
            System.out.println("Validation Response: " + validateResponse);

            Map<String, Object> result = new LinkedHashMap<>();
            // isSuccess is true for every action code here and serverJWT is not forwarded, so a
            // receiver must read actionCode from the validateResponse JSON string.
            result.put("isSuccess", true);

            JSONObject successData = new JSONObject();
            successData.put("actionCode", validateResponse.getActionCode().toString());
            successData.put("errorNumber", validateResponse.getErrorNumber());
            successData.put("errorDescription", validateResponse.getErrorDescription());
            successData.put("payment", validateResponse.getPayment());
            result.put("validateResponse", successData.toString());

            PaymentCardinal.getHandler().post(() -> notifyValidated(result));
        } catch (JSONException e) {
            // JSONException from put is rethrown unchecked, so this override needs no throws
            // clause.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
