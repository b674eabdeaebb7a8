/*
 * Detects a VPN by listening to default-network changes rather than querying once. fetchVPNInfo
 * stores the manager, clears the flag and registers the callback only when the package holds a
 * particular permission. The callback then sets or clears the shared vpnDetected flag as networks
 * appear and are lost. isConnected unregisters the callback and returns the flag, so fetchVPNInfo
 * must be called first and reading the result ends listening.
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

class CallbackVpnChecker extends VpnCheckerBase {
    private static String logTag = Log2.makeTag(CallbackVpnChecker.class);

    private final VPNNetworkCallback networkCallback = new VPNNetworkCallback();
    /**
     * Written by fetchVPNInfo and read by the callback and isConnected; while null, isConnected
     * reports false.
     */
    private ConnectivityManager connectivityManager = null;

    public CallbackVpnChecker() {
    }

    @TargetApi(Build.VERSION_CODES.S)
    public class VPNNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(@Nonnull Network network) {
            super.onAvailable(network);

            final ConnectivityManager cm = getConnectivityManager();

            if (cm != null) {
                try {
                    final NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    // onAvailable only ever sets the flag to true; a network without VPN transport
                    // leaves it unchanged, and only onLost clears it.
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        vpnDetected = true;
                    }
                } catch (SecurityException e) {
                    ErrorReporter.report(e);
                    CrashReporter.getInstance().recordException(e);
                } catch (Exception e) {
                    TextUtils2.reportError(e, getLogTag(), e);
                }
            }
        }

        @Override
        public void onLost(@Nonnull Network network) {
            super.onLost(network);

            // Losing the network clears the flag whatever transport it had.
            vpnDetected = false;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.S)
    public void fetchVPNInfo(@Nonnull Context context) {
        try {
            connectivityManager = getConnectivityMgr(context);
            if (connectivityManager != null) {
                vpnDetected = false;

                DeviceInfo.PackageManager packageManager = new DeviceInfo.PackageManager(context);

                // When the permission check fails, no callback is registered and the flag stays
                // false from the reset above.
                if (packageManager.hasPermission(StringDecoder.decode(""), context.getPackageName())) {
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                }
            }
        } catch (SecurityException e) {
            Log2.Dev.debug(logTag, e.toString());
            ErrorReporter.report(e);
            CrashReporter.getInstance().recordException(e);
        } catch (Exception e) {
            TextUtils2.reportError(e, getLogTag(), e);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.S)
    public boolean isConnected() {
        ConnectivityManager connectivityManager;
        // Without a stored manager there is nothing to unregister, so false is returned at once.
        if ((connectivityManager = this.connectivityManager) == null) {
            return false;
        }
        // The callback is only needed until the result is read.
        try {
            // Unregistering a callback that was never registered, as when the permission check
            // failed, throws; the catch absorbs it and the flag is still returned.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            TextUtils2.reportError(e, getLogTag(), e);
        }

        // Callbacks arrive asynchronously, so a read soon after fetchVPNInfo may still see the
        // false set there.
        return vpnDetected;
    }

    private static String getLogTag() {
        return logTag;
    }

    /**
     * Gives the inner callback the manager stored by fetchVPNInfo.
     */
    private ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }
}
