/*
 * Connects a caller that passes argument maps to one lazily built Guardian client, and reports
 * each outcome through a MethodResult. Incoming notification maps are flattened into dotted string
 * keys before Guardian parses them. A parsed notification with a transaction linking id goes on to
 * fetchConsent2. Enroll, fetch and reject each get an RSA key pair from a new KeyStoreManager
 * built on the application context, and they start the Guardian request with a callback object
 * that holds the result. Bad input is reported as INVALID_ARGUMENTS, and every caught exception is
 * reported as UNKNOWN_ERROR with the exception's message.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.auth0.android.guardian.sdk.CurrentDevice;
import com.auth0.android.guardian.sdk.Guardian;
import com.auth0.android.guardian.sdk.ParcelableNotification;
import com.ixnovik.wallet.app.MyApplication;

import io.flutter.plugin.common.MethodChannel;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class GuardianManager {
    /**
     * Stays null until the first getGuardian call; after that every enroll, fetch and reject uses
     * the same instance.
     */
    public static Guardian guardian;

    public static Guardian getGuardian() {
        // The client is built once against the fixed domain and is returned unchanged on later
        // calls.
        if (guardian == null) {
            String domainUrl = "https://auth.wallet.example/";
            Log.d("GuardianManager", "getDomainUrl:: " + domainUrl);
            guardian = new Guardian.Builder()
                    .url(Uri.parse(domainUrl))
                    .build();
        }
        return guardian;
    }

    public static void parseNotification(Map<?, ?> args, MethodChannel.Result result) {
        try {
            Object notificationMapObj = args.get("notificationMap");

            // The check also fails when the key is absent, because the lookup then gives null.
            if (!(notificationMapObj instanceof Map)) {
                Log.d("GuardianManager", "parseNotification:: Invalid arguments");
                String errorCode = "INVALID_ARGUMENTS";
                String errorMessage = "Invalid Arguments";
                result.error(errorCode, errorMessage, null);
                return;
            }

            // For example, {"data": {"txid": "7"}} becomes {"data.txid": "7"}, which is the flat
            // string map passed to Guardian.parseNotification.
            Map<String, String> notificationMap = flattenMap("", (Map<?, ?>) notificationMapObj);

            if (notificationMap.isEmpty()) {
                Log.d("GuardianManager", "parseNotification:: notificationMap is empty");
                result.error("INVALID_ARGUMENTS", "Notification is empty", null);
                return;
            }

            ParcelableNotification parsedNotification = Guardian.parseNotification(new LinkedHashMap<>(notificationMap));
            if (parsedNotification == null) {
                Log.d("GuardianManager", "parseNotification:: error");
                result.error("UNKNOWN_ERROR", "Parse notification failed", null);
                return;
            }

            Log.d("GuardianManager", "parseNotification:: parsedNotification is " + parsedNotification.getTransactionLinkingId());
            // A missing linking id is treated as a failure; the exception thrown here is caught
            // below and reported as UNKNOWN_ERROR with this message.
            if (parsedNotification.getTransactionLinkingId() == null) {
                throw new Exception("Unable to fetch respective notification details");
            }
            // The result is not completed here: fetchConsent2 or its callback reports the success
            // or the error.
            fetchConsent2(parsedNotification, (Map<?, ?>) notificationMapObj, result);
        } catch (Exception ex) {
            Log.d("GuardianManager", "parseNotification:: catch " + ex.getMessage());
            ex.printStackTrace();
            result.error("UNKNOWN_ERROR", ex.getMessage(), null);
        }
    }

    /**
     * Flattens nested maps into a single map whose keys are joined with ".".
     */
    public static LinkedHashMap<String, String> flattenMap(String prefix, Map<?, ?> map) {
        // Insertion order follows the source map. A later key that flattens to the same string,
        // such as a literal "a.b" next to a nested a→b, replaces the earlier value but keeps its
        // place in the order.
        LinkedHashMap<String, String> flatMap = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An empty prefix marks the top level, so no leading dot is added; keys go through
            // String.valueOf, so a null key becomes "null".
            String flattenedKey = prefix.isEmpty() ? String.valueOf(key) : prefix + "." + key;

            if (value instanceof Map<?, ?>) {
                flatMap.putAll(flattenMap(flattenedKey, (Map<?, ?>) value));
            } else {
                String valueStr = (value != null) ? value.toString() : null;
                // Null values are stored as "", so the flattened map never holds a null value.
                flatMap.put(flattenedKey, valueStr != null ? valueStr : "");
            }
        }
        return flatMap;
    }

    public static void enroll2(Map<?, ?> args, MethodChannel.Result result) {
        try {

            // A missing or non-String argument fails here or at the isEmpty check below, and the
            // exception is caught and reported as UNKNOWN_ERROR, not INVALID_ARGUMENTS.
            String enrollmentUri = ((String) args.get("usingUri"));
            String notificationToken = ((String) args.get("notificationToken"));

            if (enrollmentUri.isEmpty() || notificationToken.isEmpty()) {
                Log.d("GuardianManager", "enroll:: Invalid arguments");
                result.error("INVALID_ARGUMENTS", "Invalid arguments", null);
                return;
            }
            Context app = MyApplication.instance;
            // If MyApplication.instance is not set, the context stays null and is passed on as
            // null, not rejected here.
            Context deviceContext = app != null ? app.getApplicationContext() : null;
            Context keyStoreApp = MyApplication.instance;
            Context keyStoreContext = keyStoreApp != null ? keyStoreApp.getApplicationContext() : null;
            KeyStoreManager keyStoreManager = new KeyStoreManager(keyStoreContext, 3);
            CurrentDevice device = new CurrentDevice(deviceContext, notificationToken, "Android device");
            KeyPair keyPair = keyStoreManager.getOrCreateRsaKeyPair();
            // On the success path the outcome is reported only through this callback, which holds
            // the result.
            EnrollCallback enrollCallback = new EnrollCallback(result, 15);

            Log.d("GuardianManager", "enroll:: enrolling...");
            getGuardian().enroll(enrollmentUri, device, keyPair).start(enrollCallback);
        } catch (Exception ex) {
            Log.d("GuardianManager", "enroll:: catch " + ex.getMessage());
            ex.printStackTrace();
            result.error("UNKNOWN_ERROR", ex.getMessage(), null);
        }
    }

    /**
     * Gets the private key and the public key from two separate KeyStoreManager instances, each
     * calling getOrCreateRsaKeyPair. The public key is set on the signer after it is constructed,
     * so the signer has both keys before fetchConsent is started.
     */
    public static void fetchConsent2(ParcelableNotification parsedNotification, Map<?, ?> rawMap, MethodChannel.Result result) {
        try {
            Context app = MyApplication.instance;
            Context appContext = app != null ? app.getApplicationContext() : null;
            KeyStoreManager keyStoreManager = new KeyStoreManager(appContext, 3);
            KeyPair keyPair = keyStoreManager.getOrCreateRsaKeyPair();
            PrivateKey privateKey = keyPair.getPrivate();

            Context publicKeyApp = MyApplication.instance;
            Context publicKeyContext = publicKeyApp != null ? publicKeyApp.getApplicationContext() : null;
            KeyStoreManager keyStoreManager2 = new KeyStoreManager(publicKeyContext, 3);
            KeyPair keyPair2 = keyStoreManager2.getOrCreateRsaKeyPair();
            PublicKey publicKey = keyPair2.getPublic();

            PrivateKeySigner signer = new PrivateKeySigner(privateKey);
            signer.publicKey = publicKey;
            // The fetch outcome is delivered to this holder, which carries the result; the method
            // itself completes the result only on an exception.
            ConsentCallback fetchCallBack = new ConsentCallback(rawMap, appContext, result);
            getGuardian().fetchConsent(parsedNotification, signer).start(fetchCallBack);
        } catch (Exception ex) {
            Log.d("GuardianManager", "fetchConsent:: catch " + ex.getMessage());
            ex.printStackTrace();
            result.error("UNKNOWN_ERROR", ex.getMessage(), null);
        }
    }

    /**
     * Follows the same validation and flattening as parseNotification, but the flattened map goes
     * straight to Guardian.parseNotification without being copied.
     */
    public static void rejectAuth(Map<?, ?> args, MethodChannel.Result result) {
        try {
            Object notificationMapObj = args.get("notificationMap");

            if (!(notificationMapObj instanceof Map)) {
                Log.d("GuardianManager", "rejectAuth:: Invalid arguments");
                result.error("INVALID_ARGUMENTS", "Invalid Arguments", null);
                return;
            }

            Map<String, String> notificationMap = flattenMap("", (Map<?, ?>) notificationMapObj);

            if (notificationMap.isEmpty()) {
                Log.d("GuardianManager", "rejectAuth:: Notification is empty");
                result.error("INVALID_ARGUMENTS", "Notification is empty", null);
                return;
            }

            ParcelableNotification parseNotification = Guardian.parseNotification(notificationMap);

            Context app = MyApplication.instance;
            Context appContext = app != null ? app.getApplicationContext() : null;

            // The key pair is fetched before the parse check below, so key access happens even
            // when the notification cannot be parsed.
            KeyStoreManager keyStoreManager = new KeyStoreManager(appContext, 3);
            KeyPair keyPair = keyStoreManager.getOrCreateRsaKeyPair();
            PrivateKey privateKey = keyPair.getPrivate();
            // A null private key makes requireNonNull throw, which is reported as UNKNOWN_ERROR.
            PrivateKeySigner signer = new PrivateKeySigner(Objects.requireNonNull(privateKey));

            if (parseNotification == null) {
                Log.d("GuardianManager", "rejectAuth:: Unable to parse notification");
                // Here a parse failure is reported as INVALID_ARGUMENTS, whereas parseNotification
                // reports it as UNKNOWN_ERROR.
                result.error("INVALID_ARGUMENTS", "Unable to parse notification", null);
                return;
            }

            RejectCallback rejectCallback = new RejectCallback(result, 2);
            getGuardian().reject(parseNotification, signer).start(rejectCallback);
        } catch (Exception ex) {
            Log.d("GuardianManager", "rejectAuth:: catch " + ex.getMessage());
            ex.printStackTrace();
            result.error("UNKNOWN_ERROR", ex.getMessage(), null);
        }
    }
}
