/*
 * Checks that ProfilingRequest still calls its callback when the response code is 200 but reading
 * the response stream throws, and that the callback gets the code -1. The session is an anonymous
 * subclass whose two overridden methods supply the code and the failing stream.
 */
package profiling.http;

import static org.junit.Assert.assertEquals;

import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingConnectionsInterface.HttpMethod;
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingConnectionsInterface.TMXHttpResponseCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfilingRequestTest {

    @Test
    public void aBodyThatCantBeReadStillReachesTheCallbackAsAFailure() {
        // The request got a 200, but reading its body fails.
        ProfilingSession session = new ProfilingSession() {
            @Override
            TMXHttpResponseCode getResponseCode() {
                return new TMXHttpResponseCode(200);
            }

            @Override
            InputStream getResponseStream() throws IOException {
                throw new IOException("connection reset");
            }
        };
        List<Integer> codes = new ArrayList<>();
        // The callback records each response code it receives, so a single -1 shows it ran once,
        // with the failure code instead of 200.
        new ProfilingRequest(session, HttpMethod.GET, "https://fp.example/", null, null, 0,
                (code, stream) -> codes.add(code.getHttpResponseCode())).run();
        assertEquals(List.of(-1), codes);
    }
}
