/*
 * Answers guardianEnroll once Guardian's enroll request completes: success with the enrollment's
 * id and user id, or CALLBACK_ERROR with the failure's message.
 */
package unnamed;

import android.util.Log;

import com.auth0.android.guardian.sdk.Enrollment;
import com.auth0.android.guardian.sdk.networking.Callback;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Guardian callback that hands an enroll outcome to a Flutter method-channel result; the untyped
 * response becomes a map reply, and onSuccess and onFailure each answer the result once, so
 * nothing else may answer it.
 */
public final class EnrollCallback implements Callback {
    public final MethodChannel.Result result;
    public final int kind;

    public EnrollCallback(MethodChannel.Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast throws ClassCastException if Guardian passes anything other than an Enrollment.
        Enrollment enrollment = (Enrollment) response;
        Log.d("GuardianManager", "enroll:: callback onSuccess " + enrollment.getId());
        // LinkedHashMap keeps isSuccess, id and userId in insertion order.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("isSuccess", true);
        map.put("id", enrollment.getId());
        map.put("userId", enrollment.getUserId());
        result.success(map);
    }

    @Override
    public void onFailure(Throwable exception) {
        Log.d("GuardianManager", "enroll:: callback onFailure " + exception.getMessage());
        // No details are sent, and a failure without a message reports a null message.
        result.error("CALLBACK_ERROR", exception.getMessage(), null);
    }
}
