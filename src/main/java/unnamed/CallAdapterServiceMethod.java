/*
 * Service method whose adapt step hands the prepared call to a call adapter and returns the
 * adapter's result. The request spec, call factory and response converter go to the base class.
 */
package unnamed;

import okhttp3.Call;

public final class CallAdapterServiceMethod extends ServiceMethodBase {
    public final ServiceCallAdapter callAdapter;

    public CallAdapterServiceMethod(
            RequestSpec requestSpec,
            Call.Factory callFactory,
            ResponseBodyConverter responseConverter,
            ServiceCallAdapter callAdapter) {
        super(requestSpec, callFactory, responseConverter);
        this.callAdapter = callAdapter;
    }

    @Override
    public final Object adapt(
            ServiceCall call, Object[] args) {
        return callAdapter.adapt(call);
    }
}
