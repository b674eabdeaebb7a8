/*
 * Copies a Location's latitude and longitude into char arrays, can render them as a JSONObject,
 * and when run overwrites both arrays with CharArrayCodec.wipe. startAsync hands this object to
 * its own new single-thread executor, so run happens later on another thread, and a toJson call
 * after it reads the wiped arrays. counter and lastResult are static, shared by every instance and
 * rewritten by each method.
 */
package unnamed;

import android.location.Location;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a location's latitude and longitude as character arrays.
 */
public final class LocationHolder implements Runnable {
    public static int counter = 1;
    public static int lastResult;
    /**
     * Filled only by the Location constructor; the no-argument and int constructors leave both
     * arrays null.
     */
    public char[] latitudeChars;
    public char[] longitudeChars;

    public LocationHolder(Location location) {
        this.latitudeChars = CharArrayCodec.toChars(String.valueOf(location.getLatitude()));
        this.longitudeChars = CharArrayCodec.toChars(String.valueOf(location.getLongitude()));
    }

    /**
     * Builds a JSON representation of the location.
     */
    public final JSONObject toJson() {
        // putOpt skips null values, so a coordinate text that decodes to null simply leaves its
        // key out.
        JSONObject json = new JSONObject();

        try {
            json.putOpt("Latitude", CharArrayCodec.toText(this.latitudeChars));
            json.putOpt("Longitude", CharArrayCodec.toText(this.longitudeChars));
        } catch (JSONException e) {
            // A JSONException is reported under code "13101" with its message, and the partly
            // filled object is still returned rather than thrown.
            ErrorReporter guard = ErrorReporter.getInstance();
            String msg = e.getLocalizedMessage();
            guard.report("13101", msg, null);

            int c = counter;
            lastResult = CounterMath.advance(c ^ 94, (c & 94) << 1, 1, 128);
            return json;
        }

        int tally = counter;
        lastResult = ExprUtil.foldMod((tally | 124) << 1, tally ^ 124, 1, 128);

        int tally2 = counter;
        lastResult = CounterMath.advance(tally2 ^ 94, (tally2 & 94) << 1, 1, 128);

        return json;
    }

    public final void startAsync() {
        int prev = lastResult;
        int xor = (prev ^ 7);
        counter = ExprUtil.foldMod(((prev & 7) | xor) << 1, ~-xor, 1, 128);
        // Each call creates a separate single-thread executor whose only task is this object's
        // run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this);
        executor.shutdown();

        int val = counter;
        int nextVal = val + 32;
        lastResult = (-2 - (~nextVal)) % 128;

        if ((-2 - (~nextVal)) % 2 != 0) {
            int x = 49 / 0;
        }
    }

    @Override
    public final void run() {
        int v = counter;
        int both = v & 19;
        int left = ((v ^ 19) | both) << 1;
        int right = -((v | 19) & ~both);
        int step = ((left | right) << 1) - (right ^ left);
        lastResult = step % 128;

        char[] lon = this.longitudeChars;
        char[] lat = this.latitudeChars;
        if (step % 2 != 0) {
            // Both arrays are wiped on either branch, so the coordinates are cleared whether or
            // not run returns normally.
            CharArrayCodec.wipe(lat);
            CharArrayCodec.wipe(lon);
            // Deliberately raises a NullPointerException
            throw null;
        }
        CharArrayCodec.wipe(lat);
        CharArrayCodec.wipe(lon);

        int v2 = counter;
        lastResult = ((v2 & 57) + (v2 | 57)) % 128;
    }

    public LocationHolder() {}

    public LocationHolder(int ignored) {}
}
