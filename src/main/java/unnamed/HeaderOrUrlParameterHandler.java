/*
 * Applies one argument of a service method call to an HTTP request builder. Mode 0 treats the
 * argument as okhttp Headers and appends all of its entries. Any other mode turns the argument
 * into the request's relative URL through toString. A null argument is rejected in either mode,
 * with an error built from the method and the parameter index so that the message names the
 * parameter.
 */
package unnamed;

import java.lang.reflect.Method;

import okhttp3.Headers;

public final class HeaderOrUrlParameterHandler extends RequestParameterHandler {
    public final Method method;
    public final int paramIndex;
    public final int mode;


    public HeaderOrUrlParameterHandler(Method method, int paramIndex, int mode) {
        this.mode = mode;
        this.method = method;
        this.paramIndex = paramIndex;
    }

    @Override
    public final void applyParameter(HttpRequestBuilder builder, Object value) {
        int ind = this.mode;
        int pIndex = this.paramIndex;
        final var mMethod = this.method;
        switch (ind) {
            default:
                if (value == null) {
                    final var paramIndex = this.paramIndex;
                    throw ServiceErrors.parameterError(mMethod, paramIndex, "@Url parameter is null.", new Object[0]);
                } else {
                    // Any object is accepted here, and its toString text becomes the URL.
                    builder.relativeUrl = (String) value.toString();
                    return;
                }
            case 0:
                Headers headers = (Headers) value;
                if (headers == null) {
                    throw ServiceErrors.parameterError(mMethod, pIndex, "Headers parameter must not be null.", new Object[0]);
                } else {
                    // addAll appends, so headers already on the builder with the same names are
                    // kept alongside these.
                    builder.headersBuilder.addAll(headers);
                    return;
                }
        }
    }
}
