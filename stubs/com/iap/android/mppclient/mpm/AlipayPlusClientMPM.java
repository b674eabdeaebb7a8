/*
 * Stand-in for the Alipay+ MPP client SDK (com.iap.android.mppclient, not served by any registry): only what
 * the app calls. launch hands the scanned code to the app's MPMService to decode and answers the launch
 * callback with the decode outcome; handleAction asks the app's CommonOAuthService for the user's auth code,
 * as the payment page does before it pays. No Alipay+ service or page is reached.
 */
package com.iap.android.mppclient.mpm;

import android.content.Context;

import com.iap.android.mppclient.basic.AlipayPlusClient;
import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.CommonOAuthServiceParams;
import com.iap.android.mppclient.basic.model.DecodeServiceParams;
import com.iap.android.mppclient.basic.model.DecodeServiceResult;
import com.iap.android.mppclient.basic.service.CommonOAuthService;
import com.iap.android.mppclient.mpm.model.ActionParams;
import com.iap.android.mppclient.mpm.model.LaunchParams;
import com.iap.android.mppclient.mpm.model.LaunchResult;
import com.iap.android.mppclient.mpm.service.MPMService;

import java.util.Collections;

public class AlipayPlusClientMPM {
    private static final AlipayPlusClientMPM INSTANCE = new AlipayPlusClientMPM();

    public MPMService mpmService;

    public static AlipayPlusClientMPM getInstance() {
        return INSTANCE;
    }

    public void launch(Context context, LaunchParams params, final Callback callback) {
        AlipayPlusClient.getInstance().requireConfigured();
        if (params == null || params.url == null || params.url.isEmpty()) {
            callback.onFailure("PARAM_ILLEGAL", "url is required");
            return;
        }
        MPMService service = mpmService;
        if (service == null) {
            callback.onFailure("INIT_FAIL", "No MPMService set");
            return;
        }
        DecodeServiceParams decodeParams = new DecodeServiceParams();
        decodeParams.codeValue = params.url;
        service.decode(decodeParams, new Callback() {
            @Override
            public void onSuccess(Object result) {
                LaunchResult launchResult = new LaunchResult();
                launchResult.sdkActionPayload = result instanceof DecodeServiceResult
                        ? ((DecodeServiceResult) result).sdkActionPayload : null;
                callback.onSuccess(launchResult);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    public void handleAction(ActionParams params) {
        AlipayPlusClient client = AlipayPlusClient.getInstance();
        client.requireConfigured();
        if (params == null || params.sdkActionPayload == null || params.sdkActionPayload.isEmpty()) {
            throw new IllegalArgumentException("sdkActionPayload is required");
        }
        CommonOAuthService oauth = client.commonOAuthService;
        if (oauth != null) {
            CommonOAuthServiceParams oauthParams = new CommonOAuthServiceParams();
            oauthParams.clientId = client.getConfiguration().clientId;
            oauthParams.scopes = Collections.singletonList("auth_base");
            oauth.getAuthCode(oauthParams, new Callback() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                }
            });
        }
    }
}
