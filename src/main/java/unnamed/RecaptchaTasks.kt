/*
 * The scope and the coroutine bodies RecaptchaPlugin launches for its three calls. Each answers its
 * pending result once, on the main thread: initClient and fetchClient keep the new client on the
 * plugin and answer true, or FL_INIT_FAILED; execute answers the token, or FL_EXECUTE_FAILED.
 * A timeout from Dart is in milliseconds; without one the SDK's default applies.
 */
package unnamed

import android.app.Application
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.Continuation

object PluginScope {
    val instance: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

class InitClientTask(
    private val timeout: Double?,
    private val application: Application,
    private val siteKey: String,
    private val plugin: RecaptchaPlugin,
    private val result: MethodChannel.Result,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val client = if (timeout != null) {
            Recaptcha.getClient(application, siteKey, timeout.toLong())
        } else {
            Recaptcha.getClient(application, siteKey)
        }
        client.onSuccess {
            plugin.recaptchaClient = it
            result.success(true)
        }.onFailure {
            result.error("FL_INIT_FAILED", it.message, null)
        }
    }
}

class FetchClientTask(
    private val plugin: RecaptchaPlugin,
    private val application: Application,
    private val siteKey: String,
    private val result: MethodChannel.Result,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            plugin.recaptchaClient = Recaptcha.fetchClient(application, siteKey)
            result.success(true)
        } catch (e: Exception) {
            result.error("FL_INIT_FAILED", e.message, null)
        }
    }
}

class ExecuteTask(
    private val plugin: RecaptchaPlugin,
    private val timeout: Double?,
    private val action: RecaptchaAction,
    private val result: MethodChannel.Result,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val client = plugin.recaptchaClient
        if (client == null) {
            result.error("FL_EXECUTE_FAILED", "Initialize client first", null)
            return
        }
        val token = if (timeout != null) client.execute(action, timeout.toLong()) else client.execute(action)
        token.onSuccess { result.success(it) }
            .onFailure { result.error("FL_EXECUTE_FAILED", it.message, null) }
    }
}
