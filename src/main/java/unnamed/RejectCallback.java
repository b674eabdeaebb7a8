/*
 * Answers approveAuth or rejectAuth once Guardian's allow or reject request completes: success
 * with isSuccess true, or CALLBACK_ERROR with the failure's message.
 */
package unnamed;

import android.util.Log;

import com.auth0.android.guardian.sdk.networking.Callback;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

public final class RejectCallback implements Callback {
    public final MethodChannel.Result result;
    public final int kind;

    public RejectCallback(MethodChannel.Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object response) {
        Log.d("GuardianManager", "callback onSuccess");
        result.success(Collections.singletonMap("isSuccess", true));
    }

    @Override
    public void onFailure(Throwable exception) {
        Log.d("GuardianManager", "callback onFailure " + exception.getMessage());
        result.error("CALLBACK_ERROR", exception.getMessage(), null);
    }
}
