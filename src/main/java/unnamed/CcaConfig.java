/*
 * Holds up to three strings parsed from JSON under the keys medium, high and extraHigh, and
 * returns the one that suits the device's screen size class, falling back to smaller entries and
 * finally to an empty string. The constructor fills the fields and sets valid, and
 * valueForScreenSize only reads them. Both methods also advance two static counters with mod-128
 * arithmetic.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CcaConfig
        implements Serializable {
    public boolean valid;

    private String mediumValue;
    private String extraHighValue;
    private String highValue;

    /**
     * Static, so every CcaConfig and every call shares and changes this same pair.
     */
    public static int stateCursor = 0;
    public static int stateSeed = 1;

    // Picks the value for the current screen size; the counters are updated on every path
    // and some of their parities end in a thrown exception.
    public final String valueForScreenSize(Context mainActivity) {
        stateCursor = (stateSeed + 103) % 128;
        String res = "";
        // The low four bits of screenLayout hold the screen size class; anything other than 2, 3
        // or 4, such as small or undefined, takes the default branch.
        switch (mainActivity.getResources().getConfiguration().screenLayout & 0xF) {
            case 2:  // normal
                // Normal screens prefer high, then medium, and otherwise return the empty string;
                // extraHigh is never used here.
                if (highValue != null) {
                    int highNext = stateSeed + 117;
                    stateCursor = highNext % 128;
                    if (highNext % 2 != 0) {
                        // always throws ArithmeticException
                        int unused = 55 / 0;
                    }
                    res = highValue;
                } else {
                    if (mediumValue != null) {
                        stateSeed = (stateCursor + 121) % 128;
                        stateCursor = (stateSeed + 5) % 128;
                        res = mediumValue;
                    } else {
                        stateCursor = (stateSeed + 103) % 128;
                    }
                }
                stateCursor = (stateSeed + 65) % 128;
                break;

            case 3:  // large
            case 4:  // xlarge
                // Large and xlarge screens try extraHigh, then high, then medium, then fall back
                // to the empty string.
                if (extraHighValue != null) {
                    stateSeed = (stateCursor + 107) % 128;
                    stateCursor = (stateSeed + 49) % 128;
                    res = extraHighValue;
                } else if (highValue == null) {
                    if (mediumValue != null) {
                        stateCursor = (stateSeed + 3) % 128;
                        res = mediumValue;
                    } else {
                        stateCursor = (stateSeed + 85) % 128;
                    }
                } else {
                    int seedBefore = stateSeed;
                    int combined = ModArith.combine(seedBefore ^ 0x3c, (seedBefore & 0x3c) << 1, 1, 128);
                    stateCursor = combined;
                    stateSeed = (combined + 29) % 128;
                    res = highValue;
                }
                int seedAfter = stateSeed;
                stateCursor = BitArith.combine((seedAfter ^ 0x37 | seedAfter & 0x37) << 1,
                        ~-(~seedAfter & 0x37 | seedAfter & ~0x37), 1, 128);
                break;

            default:
                // Sizes outside normal, large and xlarge use only medium.
                if (mediumValue != null) {
                    int mediumNext = stateSeed + 111;
                    stateCursor = mediumNext % 128;
                    if (mediumNext % 2 != 0) {
                        throw null;
                    }
                    stateCursor = (stateSeed + 121) % 128;
                    res = mediumValue;
                } else {
                    stateCursor = (stateSeed + 69) % 128;
                }
                stateCursor = (stateSeed + 27) % 128;
                break;
        }
        int next = stateCursor + 25;
        stateSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return res;
    }


    public CcaConfig(String s) {
        // An empty string, or any text containing {}, skips parsing, leaves all three values null
        // and still counts as valid.
        if (!s.contains("{}") && !s.equals("")) {
            try {
                // Each key is read only if it is present, and optString turns a non-string value
                // into its text; for example, {"medium":"a","extraHigh":"c"} sets mediumValue to a
                // and extraHighValue to c and leaves highValue null.
                JSONObject jSONObject = new JSONObject(s);
                if (jSONObject.has("medium")) {
                    stateCursor = (stateSeed + 77) % 128;
                    mediumValue = jSONObject.optString("medium", "");
                    stateCursor = (stateSeed + 11) % 128;
                }
                if (jSONObject.has("extraHigh")) {
                    stateCursor = (stateSeed + 49) % 128;
                    extraHighValue = jSONObject.optString("extraHigh", "");
                    stateSeed = (stateCursor + 117) % 128;
                }
                if (jSONObject.has("high")) {
                    int next = stateCursor + 5;
                    stateSeed = next % 128;
                    highValue = jSONObject.optString("high", "");
                    if (next % 2 == 0) {
                        throw null;
                    }
                }
                stateSeed = (stateCursor + 45) % 128;
                stateCursor = (stateSeed + 105) % 128;
                valid = true;
                return;
            } catch (JSONException jSONException) {
                // Malformed JSON fails inside the JSONObject constructor before any field is set,
                // so all three values stay null.
                valid = false;
                return;
            }
        }
        valid = true;
    }

}
