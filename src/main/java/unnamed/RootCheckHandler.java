/*
 * Serves only the bridge method "security.enhancedRootCheck", running DeviceIntegrityCore's check
 * and reporting through the callback. Each call invokes the callback exactly once: a success map,
 * an INTERNAL_ERROR when anything throws, or METHOD_NOT_FOUND for any other method name. On
 * success the map holds isCompromised, issues, checkTimestamp and nativeLibLoaded.
 */
package unnamed;

import com.ixnovik.wallet.app.BridgeError;
import com.ixnovik.wallet.app.BridgeRequest;
import com.ixnovik.wallet.app.BridgeResponse;
import com.ixnovik.wallet.app.DeviceIntegrityCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

/**
 * Handles the enhanced root check bridge method.
 */
public final class RootCheckHandler implements BridgeHandler {
    @Override
    public final List supportedMethods() {
        return kotlin.collections.CollectionsKt.listOf("security.enhancedRootCheck");
    }

    @Override
    public final void handle(BridgeRequest call, Function1 callback) {
        String method = call.getMethod();
        String id = call.getRequestId();

        if (method.equals("security.enhancedRootCheck")) {
            try {
                Map<String, Object> result = DeviceIntegrityCore.INSTANCE.performCheck();

                List iss;
                // A missing or non-List "issues" value becomes an empty list; null elements are
                // dropped and every other element is kept as its toString text.
                Object issuesObj = result.get("issues");
                if (issuesObj instanceof List) {
                    iss = (List) issuesObj;
                } else {
                    iss = null;
                }

                Object issues;
                if (iss != null) {
                    ArrayList<String> collected = new ArrayList<>();
                    for (Object item : (Iterable<?>) iss) {
                        String text = item != null ? item.toString() : null;
                        if (text != null) {
                            collected.add(text);
                        }
                    }
                    issues = collected;
                } else {
                    issues = CollectionsKt.emptyList();
                }

                Boolean compromised;
                // A missing or non-Boolean "isCompromised" value counts as not compromised.
                Object compObj = result.get("isCompromised");
                if (compObj instanceof Boolean) {
                    compromised = (Boolean) compObj;
                } else {
                    compromised = null;
                }

                Object combined;
                // Prefix reported issues only when the device is flagged as compromised
                if (compromised != null ? compromised.booleanValue() : false) {
                    Iterable iterable = (Iterable) issues;
                    ArrayList<String> prefixed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator iterator = iterable.iterator();
                    while (iterator.hasNext()) {
                        // The String cast holds because issues contains only strings; an issue "x"
                        // is reported as "native_x".
                        prefixed.add("native_" + (String) iterator.next());
                    }
                    combined = prefixed;
                } else {
                    combined = CollectionsKt.emptyList();
                }

                // isCompromised is recomputed from the prefixed list, so a device flagged
                // compromised with no issues reports false, and one issue such as "x" gives true
                // with issues ["native_x"].
                Pair[] pairs = {
                    new Pair<>("isCompromised", !((Collection) combined).isEmpty()),
                    new Pair<>("issues", combined),
                    new Pair<>("checkTimestamp", System.currentTimeMillis()),
                    new Pair<>("nativeLibLoaded", DeviceIntegrityCore.INSTANCE.isNativeLibraryLoaded())
                };

                // checkTimestamp is the wall-clock time in milliseconds when the response is
                // built, not when the check ran.
                Map resultMap = MapsKt.mapOf(pairs);
                BridgeResponse success = BridgeResponse.Companion.success(resultMap, id);
                callback.invoke(success);
            } catch (Exception e) {
                // Any Exception from the check or from building the map ends here; a null message
                // is replaced with "Unknown error".
                String errMsg = e.getMessage();
                if (errMsg == null) errMsg = "Unknown error";

                BridgeError error = new BridgeError(
                    "INTERNAL_ERROR",
                    errMsg,
                    null
                );
                BridgeResponse r = BridgeResponse.Companion.failure(error, id);
                callback.invoke(r);
            }
        } else {
            // Echoes the unknown method name in the message, for example "Method 'foo' not found".
            BridgeError notFound = new BridgeError(
                "METHOD_NOT_FOUND",
                "Method '" + method + "' not found",
                null
            );
            BridgeResponse r = BridgeResponse.Companion.failure(notFound, id);
            callback.invoke(r);
        }
    }
}
