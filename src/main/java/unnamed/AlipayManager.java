/*
 * Bridges Flutter method-channel calls to the Alipay+ client SDK, and every public method answers
 * its MethodChannel.Result exactly once, either directly or through a callback. initSdk puts the
 * client id and site name into a shared Configuration and registers the MPM and OAuth services.
 * getCurrentRegion2 stores the device region in the static currentRegion, which
 * checkIsRegionSupported and getSupportedRegionLogos then read, so it has to run before them. Bad
 * input is answered with error code "998", and an exception thrown during a call is answered with
 * "999" and the exception message.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.iap.android.mppclient.basic.AlipayPlusClient;
import com.iap.android.mppclient.basic.model.Configuration;
import com.iap.android.mppclient.basic.model.InquireQuoteParams;
import com.iap.android.mppclient.basic.model.MPPAcceptanceMarkLogo;
import com.iap.android.mppclient.mpm.AlipayPlusClientMPM;
import com.iap.android.mppclient.mpm.model.ActionParams;
import com.iap.android.mppclient.mpm.model.LaunchParams;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AlipayManager {

    /**
     * One shared instance: each initSdk call overwrites its fields rather than making a new
     * configuration.
     */
    public static final Configuration configuration = new Configuration();

    /**
     * Set only by getCurrentRegion2, which turns a null region into an empty string; it stays null
     * until that method first succeeds.
     */
    public static String currentRegion;

    public static final AlipayManager INSTANCE = new AlipayManager();

    /**
     * Holds the last logo list sent to Flutter by getSupportedRegionLogos.
     */
    public static List supportedRegionLogos;

    /**
     * Passes the cached currentRegion, which may still be null or empty, to the SDK and returns
     * its boolean to Flutter.
     */
    public final void checkIsRegionSupported(MethodChannel.Result methodResult, Context context) {
        try {
            Log.d("AlipayManager", "check if region " + currentRegion + " is supported");
            boolean alipayPlusSupportedRegion = AlipayPlusClient.getInstance().isAlipayPlusSupportedRegion(context, currentRegion);
            Log.d("AlipayManager", "checkIsRegionSupported " + alipayPlusSupportedRegion);
            methodResult.success(Boolean.valueOf(alipayPlusSupportedRegion));
        } catch (Exception e) {
            Log.d("AlipayManager", "checkIsRegionSupported failed");
            methodResult.error("999", e.getMessage(), null);
        }
    }

    public final void getCurrentRegion2(MethodChannel.Result methodResult, Context context) {
        try {
            String region = AlipayPlusClient.getInstance().getCurrentRegion(context);
            // A null region from the SDK becomes an empty string, so after this call currentRegion
            // is never null.
            if (region == null || region.length() == 0) {
                region = "";
            }
            currentRegion = region;
            Log.d("AlipayManager", "getCurrentRegion " + currentRegion);
            methodResult.success(currentRegion);
        } catch (Exception e) {
            Log.d("AlipayManager", "getCurrentRegion failed");
            methodResult.error("999", e.getMessage(), null);
        }
    }

    public final void getSupportedRegionLogos(MethodChannel.Result methodResult, Context context, String logoType) {
        try {
            List logos = CollectionsKt.emptyList();
            // A null or empty region ends the call with error "998" before the SDK is asked for
            // logos.
            if (currentRegion == null || currentRegion.length() == 0) {
                Log.d("AlipayManager", "region is not available");
                methodResult.error("998", "AlipayManager: invalid region", null);
                return;
            }
            List<MPPAcceptanceMarkLogo> acceptanceMarkLogos = AlipayPlusClient.getInstance().getAcceptanceMarkLogos(context, logoType, currentRegion);
            // When the SDK returns null, the empty list from above is what gets stored and sent.
            if (acceptanceMarkLogos != null) {
                List<MPPAcceptanceMarkLogo> iterable = acceptanceMarkLogos;
                // The list is sized from the source list, so two logos give a two-element list of
                // maps.
                logos = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (MPPAcceptanceMarkLogo logo : iterable) {
                    String logoName = logo.logoName;
                    if (logoName == null) {
                        // A missing logo name becomes "" so that Flutter always gets a string,
                        // while logoUrl is passed on unchanged.
                        logoName = "";
                    }
                    logos.add(MapsKt.mapOf(TuplesKt.to("logoName", logoName), TuplesKt.to("logoUrl", logo.logoUrl)));
                }
            }
            supportedRegionLogos = logos;
            Log.d("AlipayManager", "getSupportedRegionLogos are " + supportedRegionLogos);
            methodResult.success(supportedRegionLogos);
        } catch (Exception e) {
            Log.d("AlipayManager", "getSupportedRegionLogos failed");
            methodResult.error("999", e.getMessage(), null);
        }
    }

    /**
     * Answers synchronously with TRUE once the payload has been handed to the MPM client; the
     * SDK's own outcome is not reported back here.
     */
    public final void handleAction2(String sdkActionPayload, MethodChannel.Result methodResult) {
        Log.d("AlipayManager", "handleAction called!");
        // An empty payload is answered with error "998" and nothing is sent to the SDK.
        if (sdkActionPayload.length() > 0) {
            ActionParams actionParams = new ActionParams();
            actionParams.sdkActionPayload = sdkActionPayload;
            Log.d("AlipayManager", "handleAction called#2 " + sdkActionPayload);
            AlipayPlusClientMPM.getInstance().handleAction(actionParams);
            Log.d("AlipayManager", "handleAction called#3");
            methodResult.success(Boolean.TRUE);
        } else {
            methodResult.error("998", "handleAction: Invalid arguments", null);
        }
    }

    public final void initSdk(MethodChannel.Result methodResult, String clientId, String siteName) {
        try {
            // The environment is always "PROD", and only the client id and site name come from the
            // caller.
            configuration.envType = "PROD";
            configuration.clientId = clientId;
            configuration.siteName = siteName;
            // The configuration is set before the service singletons are attached to the client
            // instances.
            AlipayPlusClient.getInstance().setConfiguration(configuration);
            AlipayPlusClientMPM.getInstance().mpmService = AlipayPlusMpmService.Companion.getInstance();
            AlipayPlusClient.getInstance().commonOAuthService = OAuthService.Companion.getInstance();
            Log.d("AlipayManager", "initSdk completed");
            methodResult.success(Boolean.TRUE);
        } catch (Exception e) {
            Log.d("AlipayManager", "initSdk failed");
            methodResult.error("999", e.getMessage(), null);
        }
    }

    /**
     * Only an exception thrown while starting the request is answered here; the quote itself
     * reaches Flutter through InquireQuoteCallback.
     */
    public final void inquireQuote2(MethodChannel.Result methodResult, String buyCurrency, String sellCurrency) {
        try {
            InquireQuoteParams inquireQuoteParams = new InquireQuoteParams();
            inquireQuoteParams.buyCurrency = buyCurrency;
            inquireQuoteParams.sellCurrency = sellCurrency;
            AlipayPlusClient.getInstance().inquireQuote(inquireQuoteParams, new InquireQuoteCallback(methodResult));
        } catch (Exception e) {
            Log.d("AlipayManager", "inquireQuote failed");
            methodResult.error("999", e.getMessage(), null);
        }
    }

    /**
     * Starts an MPM launch for the given URL and user agent; success or failure is reported by
     * LaunchCallback, and only a synchronous exception is answered here.
     */
    public final void performLaunch(MethodChannel.Result methodResult, Context context, String url, String userAgent) {
        try {
            LaunchParams launchParams = new LaunchParams();
            launchParams.url = url;
            launchParams.userAgent = userAgent;
            launchParams.acDecodeConfig = "";
            AlipayPlusClientMPM.getInstance().launch(context, launchParams, new LaunchCallback(methodResult));
        } catch (Exception e) {
            Log.d("AlipayManager", "performLaunch failed");
            methodResult.error("999", e.getMessage(), null);
        }
    }
}
