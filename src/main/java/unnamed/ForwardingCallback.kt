/*
 * Auth0 SDK callback that hands a result to onSuccess and a failure to onFailure unchanged; kind
 * only tells the call sites apart.
 */
package unnamed

import com.auth0.android.Auth0Exception
import com.auth0.android.callback.Callback

class ForwardingCallback<T, U : Auth0Exception>(
    private val onSuccess: (Any?) -> Any?,
    private val onFailure: (Any?) -> Any?,
    val kind: Int,
) : Callback<T, U> {
    override fun onSuccess(result: T) {
        onSuccess.invoke(result)
    }

    override fun onFailure(error: U) {
        onFailure.invoke(error)
    }
}
