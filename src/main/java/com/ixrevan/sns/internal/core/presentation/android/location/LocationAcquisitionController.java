/*
 * Gets a device location for the geo screen and reports the outcome through the view model's
 * pending result. onViewCreated combines the view lifecycle state with the view model's command
 * flow and passes each combination to CommandHandler. acquireLocation checks permissions and uses
 * a recent enough cached fix, GPS first and then network. Otherwise it registers the two listeners
 * with whichever providers are enabled. Every path ends by completing pendingResult with a
 * no-permission result, a no-provider result, or a location, and real fixes go through
 * deliverLocation.
 */
package com.ixrevan.sns.internal.core.presentation.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.ixrevan.sns.internal.core.common.LifecycleFlows;
import com.ixrevan.sns.internal.core.presentation.common.ScreenComponent;
import com.ixrevan.sns.internal.features.data.model.geo.LocationData;
import com.ixrevan.sns.internal.features.domain.geo.LocationMetadata;
import com.ixrevan.sns.internal.features.presentation.geo.GeoFragment;

import kotlin.jvm.functions.Function0;

import unnamed.bo1;
import unnamed.co1;
import unnamed.go1;
import unnamed.gq0;
import unnamed.h92;
import unnamed.hq0;
import unnamed.ig8;
import unnamed.kl3;
import unnamed.sl3;
import unnamed.wr8;

public final class LocationAcquisitionController extends ScreenComponent {
    public static final int INITIAL_VALUE = 0;
    /**
     * Minimum time between updates passed to requestLocationUpdates, computed once in the static
     * block.
     */
    public static final long DEFAULT_INTERVAL;
    public final String tag = "LocationAcquisition";
    public final kl3 viewModel;
    /**
     * Each provider has its own listener instance (index 0 for GPS, 1 for network), created once
     * and reused for every acquisition.
     */
    public final LocationListener gpsListener;
    public final LocationListener networkListener;

    static {
        bo1 companion = co1.b;
        long interval = wr8.f(5, go1.SECONDS);
        // Five seconds expressed in milliseconds for location update requests
        DEFAULT_INTERVAL = ((int) interval & 1) == 1 && !co1.e(interval) ? interval >> 1 : co1.g(interval, go1.MILLISECONDS);
    }

    public LocationAcquisitionController(GeoFragment geoFragment, Function0 provider) {
        super(geoFragment, null);
        // viewModel is a holder built from provider and read with getValue() at each use.
        this.viewModel = sl3.b(provider);
        this.gpsListener = new LocationUpdateListener(this, 0);
        this.networkListener = new LocationUpdateListener(this, 1);
    }

    public static final void acquireLocation(LocationAcquisitionController locationAcquisitionController, long maxAge) {
        // A grant of either fine or coarse location is enough; checkSelfPermission returns 0
        // (PERMISSION_GRANTED) for a granted permission. Without either grant, the pending result
        // completes with NoPermissionResult.
        if (ContextCompat.checkSelfPermission(locationAcquisitionController.fragment.requireContext(), "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(locationAcquisitionController.fragment.requireContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            LocationManager locationManager = ContextCompat.getSystemService(locationAcquisitionController.fragment.requireContext(), LocationManager.class);
            // The GPS cached fix is preferred, and the network provider is asked only when GPS has
            // none. Without a LocationManager there is no cached fix, and the later check reports
            // NoProvider.
            Location lastKnownLocation = locationManager == null ? null : locationManager.getLastKnownLocation("gps");
            if (lastKnownLocation == null && locationManager != null) {
                lastKnownLocation = locationManager.getLastKnownLocation("network");
            }
            // The fix's age uses the elapsed-realtime clock for both the fix and the present, so
            // changes to the wall clock do not distort it.
            if (lastKnownLocation != null) {
                bo1 companion = co1.b;
                // A cached fix that is not older than the requested age is delivered right away
                if (co1.c(wr8.g(SystemClock.elapsedRealtimeNanos() - lastKnownLocation.getElapsedRealtimeNanos(), go1.NANOSECONDS), maxAge) <= 0) {
                    locationAcquisitionController.deliverLocation(lastKnownLocation);
                    return;
                }
            }
            LocationManager providerManager = ContextCompat.getSystemService(locationAcquisitionController.fragment.requireContext(), LocationManager.class);
            // NoProviderResult is sent only when there is no LocationManager or neither provider
            // is enabled; a single enabled provider is enough to go on.
            if (providerManager == null || !providerManager.isProviderEnabled("gps") && !providerManager.isProviderEnabled("network")) {
                LocationAcquisitionViewModel acquisitionViewModel = (LocationAcquisitionViewModel) locationAcquisitionController.viewModel.getValue();
                acquisitionViewModel.log("onNoProvider");
                gq0 pendingResult = acquisitionViewModel.pendingResult;
                // pendingResult can be null when nothing is waiting, and then the outcome is only
                // logged.
                if (pendingResult != null) {
                    ((hq0) pendingResult).I(NoProviderResult.INSTANCE);
                }
            } else {
                LocationManager updatesManager = ContextCompat.getSystemService(locationAcquisitionController.fragment.requireContext(), LocationManager.class);
                if (updatesManager != null) {
                    LocationListener locationListener = locationAcquisitionController.gpsListener;
                    if (updatesManager.isProviderEnabled("gps")) {
                        // A minimum distance of 0 means updates are spaced only by
                        // DEFAULT_INTERVAL and not filtered by movement. Both providers can be
                        // registered at the same time. This overload delivers callbacks on the
                        // calling thread's Looper, so it must be called from a thread that has
                        // one.
                        updatesManager.requestLocationUpdates("gps", DEFAULT_INTERVAL, 0.0f, locationListener);
                    }
                    LocationListener locationListener2 = locationAcquisitionController.networkListener;
                    if (updatesManager.isProviderEnabled("network")) {
                        updatesManager.requestLocationUpdates("network", DEFAULT_INTERVAL, 0.0f, locationListener2);
                    }
                }
            }
        } else {
            LocationAcquisitionViewModel acquisitionViewModel = (LocationAcquisitionViewModel) locationAcquisitionController.viewModel.getValue();
            acquisitionViewModel.log("onNoPermission");
            gq0 pendingResult = acquisitionViewModel.pendingResult;
            if (pendingResult != null) {
                ((hq0) pendingResult).I(NoPermissionResult.INSTANCE);
            }
        }
    }

    public static final void onLocationUpdate(LocationAcquisitionController locationAcquisitionController, Location location) {
        locationAcquisitionController.deliverLocation(location);
    }

    @Override
    public final String getLogTag() {
        return this.tag;
    }

    @Override
    public final void onViewCreated() {
        // CommandHandler receives each command together with the current view lifecycle state from
        // CombineStateTransform. Collection is scoped to the view lifecycle owner rather than the
        // fragment.
        LifecycleFlows.collectFlowOnLifecycle(ig8.g(new h92(new LocationFlowCollector(this.fragment.getViewLifecycleOwner().getLifecycle().getCurrentStateFlow()), ((LocationAcquisitionViewModel) this.viewModel.getValue()).commandFlow, new CombineStateTransform(null))), this.fragment.getViewLifecycleOwner(), new CommandHandler(this, null));
        this.fragment.getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                stopUpdates();
            }
        });
    }

    private void stopUpdates() {
        if (this.fragment.getContext() == null) {
            return;
        }
        LocationManager locationManager = ContextCompat.getSystemService(this.fragment.getContext(), LocationManager.class);
        if (locationManager != null) {
            locationManager.removeUpdates(this.gpsListener);
            locationManager.removeUpdates(this.networkListener);
        }
    }

    /**
     * Converts a platform Location into LocationData (latitude, longitude, accuracy and
     * LocationMetadata.from) and completes the pending result with it wrapped in CountdownStore.
     * It is shared by the cached-fix path and the static onLocationUpdate and onLocationChanged
     * entry points.
     */
    public final void deliverLocation(Location location) {
        stopUpdates();
        LocationAcquisitionViewModel acquisitionViewModel = (LocationAcquisitionViewModel) this.viewModel.getValue();
        LocationData locationData = new LocationData(location.getLatitude(), location.getLongitude(), location.getAccuracy(), LocationMetadata.from(location));
        acquisitionViewModel.log("onLocation: acquired");
        gq0 pendingResult = acquisitionViewModel.pendingResult;
        if (pendingResult != null) {
            ((hq0) pendingResult).I(new CountdownStore(locationData));
        }
    }

    public static final void onLocationChanged(LocationAcquisitionController locationAcquisitionController, Location location) {
        locationAcquisitionController.deliverLocation(location);
    }
}
