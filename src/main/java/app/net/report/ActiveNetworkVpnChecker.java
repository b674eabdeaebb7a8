/*
 * Reports whether the device's current active network carries a VPN transport, using the API 23
 * query for the active network and its capabilities. fetchVPNInfo must run before isConnected,
 * which only returns the inherited vpnDetected flag that the fetch stored.
 */
package app.net.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import javax.annotation.Nonnull;

import unnamed.TextUtils2;

class ActiveNetworkVpnChecker extends VpnCheckerBase {
    private static String logTag = Log2.makeTag(ActiveNetworkVpnChecker.class);

    public ActiveNetworkVpnChecker() {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void fetchVPNInfo(@Nonnull Context context) {
        try {
            ConnectivityManager connectivityManager = getConnectivityMgr(context);

            if (connectivityManager != null) {
                // The flag is reset only once a manager is obtained, so a null manager leaves any
                // earlier result in place; a missing active network or missing capabilities then
                // reports no VPN.
                vpnDetected = false;

                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        vpnDetected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    }
                }
            }
        } catch (SecurityException e) {
            // In both catch paths the flag keeps whatever value it held when the exception was
            // thrown.
            Log2.Dev.debug(logTag, e.toString());
            ErrorReporter.report(e);
            CrashReporter.getInstance().recordException(e);
        } catch (Exception e) {
            TextUtils2.reportError(e, logTag, e);
        }
    }

    @Override
    public boolean isConnected() {
        return vpnDetected;
    }
}
