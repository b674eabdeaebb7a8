/*
 * Adapts location callbacks to a MethodResult. A location fix is sent as the map built by
 * PlatformCompatUtils.locationToMap, an error as its string and description with null details, and
 * an integer result as a boxed success value.
 */
package unnamed;

import android.location.Location;

public final class LocationEventSink implements LocationErrorCallback, LocationUpdateCallback {

    public final int kind;
    /**
     * Every callback here completes this result; kind is consulted only when choosing the branch
     * in onError.
     */
    public final MethodResult sink;

    public LocationEventSink(MethodResult methodResult, int i) {
        this.kind = i;
        this.sink = methodResult;
    }

    @Override
    public void onLocation(Location location) {
        this.sink.success(PlatformCompatUtils.locationToMap(location));
    }

    @Override
    public void onError(LocationError error) {
        switch (kind) {
            case 4:
                this.sink.error(error.toString(), error.toDescription(), null);
                return;
            default:
                this.sink.error(error.toString(), error.toDescription(), null);
                return;
        }
    }

    public void onSuccess(int i) {
        this.sink.success(Integer.valueOf(i));
    }
}
