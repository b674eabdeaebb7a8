// Stands in for the fraud-profiling SDK's connections interface (com.lexisnexisrisk.threatmetrix.rl,
// not served by any registry here): only the nested types that profiling.http.ProfilingRequest uses.
package com.lexisnexisrisk.threatmetrix.rl;

import java.io.IOException;
import java.io.InputStream;

public interface TMXProfilingConnectionsInterface {

    enum HttpMethod { GET, POST }

    /** Receives the outcome of one request; the stream is the response body, or null. */
    interface TMXCallback {
        void onComplete(TMXHttpResponseCode responseCode, InputStream stream) throws IOException;
    }

    /** The HTTP status of a request, or a negative code when no response came. */
    final class TMXHttpResponseCode {
        private final int httpResponseCode;

        public TMXHttpResponseCode(int httpResponseCode) {
            this.httpResponseCode = httpResponseCode;
        }

        public int getHttpResponseCode() {
            return httpResponseCode;
        }

        public boolean succeeded() {
            return httpResponseCode >= 200 && httpResponseCode < 300;
        }

        @Override
        public String toString() {
            return Integer.toString(httpResponseCode);
        }
    }
}
