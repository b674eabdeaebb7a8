/*
 * Reports the result of an Alipay+ MPM launch to the waiting Flutter result. Success is sent as
 * TRUE, and the SDK's error code and message are forwarded as a Flutter error.
 */
package unnamed;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.mpm.model.LaunchResult;

public final class LaunchCallback implements Callback {
    public final MethodChannel.Result methodResult;

    public LaunchCallback(MethodChannel.Result methodResult) {
        this.methodResult = methodResult;
    }

    /**
     * The LaunchResult content is not used; only the fact of success reaches Flutter.
     */
    public void handleSuccess(LaunchResult launchResult) {
        Log.d("AlipayManager", "performLaunch success");
        this.methodResult.success(Boolean.TRUE);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        Log.d("AlipayManager", "performLaunch failed:: errCode " + errorCode + " errMsg " + errorMessage);
        this.methodResult.error(errorCode, errorMessage, null);
    }

    @Override
    public void onSuccess(Object result) {
        handleSuccess((LaunchResult) result);
    }
}
