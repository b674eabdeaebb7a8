/*
 * Callback for a passwordless code request: the request has no result, so success runs dispatch,
 * and a failure goes to the router. tag is 0 for phone and 1 for e-mail.
 */
package unnamed

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback

class PasswordlessCallbackAdapter(
    private val dispatch: () -> Unit,
    private val router: Auth0CallbackRouter,
    val tag: Int,
) : Callback<Void?, AuthenticationException> {
    override fun onSuccess(result: Void?) {
        dispatch()
    }

    override fun onFailure(error: AuthenticationException) {
        router(error)
    }
}
