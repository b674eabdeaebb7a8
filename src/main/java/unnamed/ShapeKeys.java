/*
 * Holds one shared option set built from the three keys nm, r and hd.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class ShapeKeys {
    public static final JsonReader.Options KEYS = JsonReader.Options.of("nm", "r", "hd");
}
