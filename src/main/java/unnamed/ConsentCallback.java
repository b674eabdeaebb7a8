/*
 * Receives the result of an asynchronous Guardian SDK consent lookup and forwards it to Flutter
 * through a MethodChannel result. On success, the RichConsent fields are flattened into a map.
 * That map is stored as JSON, together with the raw input map, in the app's Flutter shared
 * preferences, and the flattened map is returned to Dart. On failure, an error is returned
 * instead. Each path replies on the result exactly once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.auth0.android.guardian.sdk.RichConsent;
import com.auth0.android.guardian.sdk.networking.Callback;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.json.JSONObject;

public final class ConsentCallback implements Callback {
    /**
     * Raw map supplied by the caller. It is stored under rawResult beside the parsed fields but is
     * not sent back over the channel.
     */
    public final Map rawMap;
    public final Context context;
    public final MethodChannel.Result result;

    public ConsentCallback(final Map rawMap,
                         final Context context,
                         final MethodChannel.Result result) {
        this.rawMap = rawMap;
        this.context = context;
        this.result = result;
    }

    public void handleConsent (final RichConsent consent) {
        final Map rawMapDetails = this.rawMap;
        // isSuccess is always true, because only onSuccess reaches this method. The audience,
        // binding message and authorization details come from the consent's requested details.
        Map<String, Object> parsedResultMap = MapsKt.mapOf(
                new Pair[]{
                        TuplesKt.to("isSuccess", Boolean.valueOf(true)),
                        TuplesKt.to("id", consent.getId()),
                        TuplesKt.to("audience", consent.getRequestedDetails().getAudience()),
                        TuplesKt.to("binding_message", consent.getRequestedDetails().getBindingMessage()),
                        TuplesKt.to("authorization_details", consent.getRequestedDetails().getAuthorizationDetails()),
                        TuplesKt.to("createdAt", consent.getCreatedAt()),
                        TuplesKt.to("expiresAt", consent.getExpiresAt())
                });

        Map unifiedMap = MapsKt.mapOf(
                new Pair[]{
                        TuplesKt.to("parsedResult", parsedResultMap),
                        TuplesKt.to("rawResult", rawMapDetails)
                });

        JSONObject json = new JSONObject(unifiedMap);
        String jsonString = json.toString();
        // The file name and the "flutter." key prefix match what Flutter's shared_preferences
        // plugin reads.
        SharedPreferences sharedPref = this.context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("flutter.parsedNotification", jsonString);
        // apply() writes to disk asynchronously but updates the in-memory map at once, so the read
        // below already sees the new JSON.
        editor.apply();

        String value = sharedPref.getString("flutter.parsedNotification", (String)null);

        Log.d("GuardianManager", "fetchConsent:: catch " + value);
        Log.d("GuardianManager", "fetchConsent:: callback onSuccess: " + parsedResultMap);
        this.result.success(parsedResultMap);
    }

    @Override
    public void onSuccess(final Object consent) {
        handleConsent((RichConsent) consent);
    }

    @Override
    public void onFailure(final Throwable throwable) {
        Log.d("GuardianManager", "fetchConsent:: callback onFailure " + throwable.getMessage());
        throwable.printStackTrace();
        // The throwable's message becomes the error message under code CALLBACK_ERROR, and no
        // details object is sent.
        this.result.error("CALLBACK_ERROR", throwable.getMessage(), null);
    }
}
