/*
 * Receives callbacks from the Visa push provisioning SDK and turns them into ResultMessage objects
 * posted on the main thread. A successful initialization immediately asks the same interface for
 * supported wallets using clientId, so the wallet callbacks only follow an initialization success.
 * A wallet success is flattened into a list of string-keyed maps, one per wallet with a nested
 * token list, and posted as "success". Either failure posts "fail" with the error code and
 * description. Card provisioning callbacks take no action.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken;
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface;
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class WalletProvisioningListener implements VisaPushProvisioningListener {
  public final String appId;
  public final String clientId;
  public final ProvisioningCallback callback;

  public final Handler mainHandler;
  public VisaPushProvisioningInterface provisioningInterface;
  public boolean initialized;

  // Fails the session with TIMEOUT when it runs before an outcome (the role DispatchRunnable kind
  // 14 plays in the multi-role runnable).
  public final Runnable pendingRunnable;

  public WalletProvisioningListener(String appId, String clientId, ProvisioningCallback callback) {
    this.appId = appId;
    this.clientId = clientId;
    this.callback = callback;
    // Bound to the main looper, so every posted ResultMessage runs on the main thread whichever
    // thread delivers the SDK callback.
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.pendingRunnable = new ResultMessage(this, "fail", null, "TIMEOUT", "supportedWallet timed out", 3);
  }

  /**
   * Never returns null: both a null object and a null toString() give the text "null", so an error
   * with no code still posts the code "null".
   */
  public static String toSafeString(Object obj) {
    if (obj != null) {
      String result = obj.toString();
      return result != null ? result : "null";
    }
    return "null";
  }

  @Override
  public final void cardProvisioningFailure(VisaPushProvisioningInterface provisioningInterface, VPError error) {
  }

  @Override
  public final void cardProvisioningSuccess(VisaPushProvisioningInterface provisioningInterface, VPCardProvisioningResponse response) {
  }

  @Override
  public final void initializationFailure(VisaPushProvisioningInterface provisioningInterface, VPError error) {
    String code = toSafeString(error.getCode());
    String description = toSafeString(error.getDescription());
    // A failure carries no payload, only the converted code and description; the same shape is
    // posted for wallet lookup failures.
    mainHandler.post(new ResultMessage(this, "fail", null, code, description, 3));
  }

  @Override
  public final void initializationSuccess(VisaPushProvisioningInterface provisioningInterface, VPInitResponse response) {
    // The empty map sends no extra request parameters; the answer arrives later in
    // supportedWalletSuccess or supportedWalletFailure.
    provisioningInterface.getSupportedWallets(new VPSupportedWalletRequest(clientId, new HashMap()));
  }

  @Override
  public final void supportedWalletFailure(VisaPushProvisioningInterface provisioningInterface, VPError error) {
    String code = toSafeString(error.getCode());
    String description = toSafeString(error.getDescription());
    mainHandler.post(new ResultMessage(this, "fail", null, code, description, 3));
  }

  @Override
  public final void supportedWalletSuccess(VisaPushProvisioningInterface provisioningInterface, VPSupportedWalletResponse response) {
    Iterable wallets = (Iterable) response.getWallets();
    ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(wallets, 10));
    for (Object obj : wallets) {
      VPSupportedWallet vpSupportedWallet = (VPSupportedWallet) obj;
      // Name and logo URL are stored exactly as the SDK returns them, so they may be null, while
      // code goes through toSafeString.
      Pair namePair = new Pair("name", vpSupportedWallet.getName());
      Pair logoPair = new Pair("logoImageUrlString", vpSupportedWallet.getLogoImageUrlString());
      Pair codePair = new Pair("code", toSafeString(vpSupportedWallet.getCode()));
      Iterable tokens = (Iterable) vpSupportedWallet.getTokens();
      ArrayList tokensMapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(tokens, 10));
      for (Object t : tokens) {
        VPToken vpToken = (VPToken) t;
        // Each token becomes a map of four fields, all passed through toSafeString, so no token
        // value is null.
        Pair provisionStatusPair = new Pair("provisionStatus", toSafeString(vpToken.getProvisionStatus()));
        Pair tokenStatusPair = new Pair("tokenStatus", toSafeString(vpToken.getTokenStatus()));
        Pair reasonPair = new Pair("reason", toSafeString(vpToken.getReason()));
        Pair deviceTypePair = new Pair("deviceType", toSafeString(vpToken.getDeviceType()));
        tokensMapped.add(MapsKt.mapOf(provisionStatusPair, tokenStatusPair, reasonPair, deviceTypePair));
      }
      Pair tokensPair = new Pair("tokens", tokensMapped);
      mapped.add(MapsKt.mapOf(namePair, logoPair, codePair, tokensPair));
    }
    // A single result holds every wallet; an empty wallet list still posts "success" with an empty
    // list.
    mainHandler.post(new ResultMessage(this, "success", mapped, null, null, 3));
  }
}
