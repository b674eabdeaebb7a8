// Stands in for Google Pay's tap-and-pay issuer API (com.google.android.gms.tapandpay, a restricted library on
// Google's own repository, which no registry here serves): the client of a device on which no wallet is set up.
// Wallet queries fail with TAP_AND_PAY_NO_ACTIVE_WALLET; the device's stable id is its ANDROID_ID; the calls that
// would open the wallet app's screens find no wallet app and start nothing.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class TapAndPayClient {
    private final Context context;

    TapAndPayClient(Context context) {
        this.context = context;
    }

    private static <T> Task<T> noWallet() {
        return Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET)));
    }

    public Task<String> getActiveWalletId() {
        return noWallet();
    }

    public Task<List<TokenInfo>> listTokens() {
        return noWallet();
    }

    public Task<String> getStableHardwareId() {
        return Tasks.forResult(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
    }

    public void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName,
                         int network, int requestCode) {
    }

    public void createWallet(Activity activity, int requestCode) {
    }

    public void requestSelectToken(Activity activity, String issuerTokenId, int tokenServiceProvider, int requestCode) {
    }
}
