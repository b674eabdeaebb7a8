/*
 * Pairs an okhttp Response with either a decoded body or an error body. The success factory
 * accepts only responses that okhttp reports as successful and leaves errorBody null. toString
 * shows the raw response.
 */
package unnamed;

import java.util.Objects;

import okhttp3.Response;
import okhttp3.ResponseBody;

// HttpResult<T>.
public final class HttpResult<T> {

    /** The raw response of an HTTP result.*/
    public final Response rawResponse;

    /**
     * Decoded body of the response; it is not typed as T, so callers must cast it.
     */
    public final Object body;
    public final ResponseBody errorBody;

    /**
     * Create a new HTTP result.
     *
     * @param rawResponse The raw response from an HTTP client.
     * @param body The HTTP response body.
     * @param errorBody The HTTP error response body.
     */
    public HttpResult(Response rawResponse, Object body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }
	
    /**
     * Create a successful result.
     *
     * @param body The body of the result.
     * @param rawResponse The raw response which must be successful.
     * @throws NullPointerException the rawResponse == null.
     * */
    public static HttpResult success(Object body, Response rawResponse) {
        // Checked first, so a null response fails before isSuccessful() is called.
        Objects.requireNonNull(rawResponse, "rawResponse == null");
        // okhttp's isSuccessful() is true for status codes 200 to 299.
        if(rawResponse.isSuccessful()) {
            return new HttpResult<>(rawResponse, body, null);
        }
        CameraCallbackHelper.throwIllegalArgument("rawResponse must be successful response");
        // Reached only if the helper above returns normally.
        return null;
    }
    
    /** @return The string form of the raw response. */
	@Override public final String toString() {
		return rawResponse.toString();
	}

}
