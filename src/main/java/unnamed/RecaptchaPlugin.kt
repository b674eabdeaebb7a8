/*
 * Connects a method channel named recaptcha_enterprise to reCAPTCHA calls. Attaching to the engine
 * creates the channel with this object as handler, and attaching to an activity stores the
 * Application that every call checks for. initClient and fetchClient launch InitClientTask or
 * FetchClientTask in PluginScope.instance with the site key, application and pending result.
 * execute launches ExecuteTask with the mapped action and optional timeout. execute is refused
 * until recaptchaClient is non-null, and unknown methods get notImplemented.
 */
package unnamed

import android.app.Application
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import io.flutter.embedding.engine.plugins.FlutterPlugin as EnginePlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding as EngineBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware as ActivityAwareCallbacks
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding as ActivityBinding
import io.flutter.plugin.common.MethodCall as ChannelCall
import io.flutter.plugin.common.MethodChannel as PluginChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler as MethodCallHandler2
import io.flutter.plugin.common.MethodChannel.Result as ErrorChannelResult
import kotlinx.coroutines.launch

class RecaptchaPlugin: EnginePlugin, MethodCallHandler2, ActivityAwareCallbacks {
  lateinit var channel : PluginChannel
  var recaptchaClient: RecaptchaClient? = null
  var application: Application? = null

  override fun onAttachedToEngine(flutterPluginBinding: EngineBinding) {
    // channel is lateinit, so this must run before onDetachedFromEngine touches it.
    channel = PluginChannel(flutterPluginBinding.binaryMessenger, "recaptcha_enterprise")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: ChannelCall, result: ErrorChannelResult) {
    when (call.method) {
      "initClient" -> {
        val app = application
        if (app == null) {
          result.error("FL_INIT_FAILED", "No application registered", null)
          return
        }

        val siteKey = call.argument<String>("siteKey")
        val timeout = call.argument<Double>("timeout")
        if (siteKey != null) {
          PluginScope.instance.launch(block = InitClientTask(timeout, app, siteKey, this@RecaptchaPlugin,
            result, null))
        }
      }
      "fetchClient" -> {
        val app = application
        if (app == null) {
          result.error("FL_INIT_FAILED", "No application registered", null)
          return
        }

        val siteKey = call.argument<String>("siteKey")
        if (siteKey != null) {
          PluginScope.instance.launch(block = FetchClientTask(this@RecaptchaPlugin, app, siteKey,
            result, null))
        }
      }
      "execute" -> {
        // The client check comes first, so with neither client nor application the caller sees
        // FL_EXECUTE_FAILED.
        if (recaptchaClient == null) {
          result.error("FL_EXECUTE_FAILED", "Initialize client first", null)
          return
        }

        if (application == null) {
          result.error("FL_INIT_FAILED", "No application registered", null)
          return
        }

        val actionArg = call.argument<String>("action")
        if (actionArg == null) {
          result.error("FL_EXECUTE_FAILED", "Missing action", null)
          return
        }
        // login and signup map to the predefined actions; any other string, such as "checkout",
        // becomes a custom action with that name.
        val action = when(actionArg) {
          "login" -> RecaptchaAction.LOGIN
          "signup" -> RecaptchaAction.SIGNUP
          else -> RecaptchaAction.custom(actionArg)
        }
        val timeout = call.argument<Double>("timeout")
        PluginScope.instance.launch(block = ExecuteTask(this@RecaptchaPlugin, timeout,
          action, result, null))
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  override fun onDetachedFromEngine(binding: EngineBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityBinding) {
    // The only place application is set; until an activity attaches, initClient and fetchClient
    // report FL_INIT_FAILED.
    application = binding.activity.application
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // No implementation
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityBinding) {
    // No implementation
  }

  override fun onDetachedFromActivity() {
    // No implementation
  }
}
