package app.telemetry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Makes a metadata value safe to send as a form field. */
final class ValueEncoder {
    private ValueEncoder() {
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
