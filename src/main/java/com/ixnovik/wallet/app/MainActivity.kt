/*
 * Hosts the Flutter UI and guards how the app is entered. configureFlutterEngine sets up the
 * in-app SDK, the method and event channels and the EventBus handlers that later calls depend on.
 * Every launch and new intent must first pass validateIntent, which applies a rate limit shared by
 * all instances and checks deep links and extras. onCreate then chooses the Flutter renderer from
 * a cached GPU probe before calling super. handleAuth0Redirect and onResume share the
 * pending-login state on Auth0Bridge.instance's social service: whichever runs first clears it, so
 * each login either completes or is cancelled once.
 */
package com.ixnovik.wallet.app

import android.content.Intent
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreApplicationObserver
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppEnvironment

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import io.flutter.plugins.firebase.messaging.ContextHolder

import java.net.URLDecoder
import java.util.Objects

import unnamed.ActivityEventHandler
import unnamed.AppEventHandler
import unnamed.Auth0Bridge
import unnamed.AuthCancelledException
import unnamed.DeviceInfoHandler
import unnamed.DeviceSignalManager
import unnamed.EventBus
import unnamed.EventStreamHandler
import unnamed.GrantType
import unnamed.LocalFlutterPlugin
import unnamed.RootCheckHandler
import unnamed.TokenRequest
import unnamed.VisaWalletPlugin

class MainActivity: FlutterFragmentActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Every channel below is created on this one messenger, and its name must match the name
        // the Dart side uses.
        val messenger = flutterEngine.dartExecutor.binaryMessenger

        val inAppConfig = VisaInAppConfig(VisaInAppEnvironment.Production, "<visa-in-app-app-id>")
        // Runs each time an engine is configured, and the SDK is given the application context
        // rather than this activity.
        VisaInAppCore.configure(ContextHolder.getApplicationContext(), inAppConfig)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)

        EventChannel(messenger, "dtcpay.event.channel")
            .setStreamHandler(EventStreamHandler(13))
        
        // The method channel handled by VisaWalletPlugin is created on every engine's messenger
        // methodInvoker is kept on VisaWalletPlugin rather than on the activity, so each
        // configuration replaces it with the channel of the latest engine.
        val methodChannel = MethodChannel(messenger, "dtcpay.method.channel")
        VisaWalletPlugin.methodInvoker = methodChannel
        methodChannel.setMethodCallHandler(VisaWalletPlugin)

        // Like the channel, this reference is replaced on every configuration, so it points at
        // the activity that configured the latest engine.
        VisaWalletPlugin.mainActivity = this
        
        // Register generated plugins
        GeneratedPluginRegistrant.registerWith(flutterEngine)   
        
        // Add the app's own plugin
        flutterEngine.plugins.add(LocalFlutterPlugin())


        // Connect the EventBus to Flutter and register all handlers
        val eventBus = EventBus.getInstance()
        // Method channel for Flutter → Native invocations
        MethodChannel(messenger, "com.ixnovik.wallet.mobileapp/native_bridge").setMethodCallHandler(eventBus)
        // EventChannel for Native → Flutter events
        EventChannel(messenger, "com.ixnovik.wallet.mobileapp/native_events").setStreamHandler(eventBus)

        // Register feature handlers
        eventBus.registerHandler(Auth0Bridge(this))
        eventBus.registerHandler(ActivityEventHandler(this))
        eventBus.registerHandler(AppEventHandler())
        eventBus.registerHandler(RootCheckHandler())
        eventBus.registerHandler(DeviceInfoHandler(this))
        eventBus.registerHandler(DeviceSignalManager(this))
        eventBus.registerHandler(DeviceInfoHandler(Objects.requireNonNull(applicationContext)))
    }

    // Validate incoming intent before processing
    fun validateIntent(intent: Intent?): Boolean {
        // Allowlists for deep links
        val allowedHosts = setOf(
            "register",
            "card-management",
            "singpass",
            "share",
            "scan-pay",
            "wallet-dev.links.example",
            "wallet.links.example",
            "applink.dev.walletpay.example",
            "applink.stg.walletpay.example",
            "applink.sbx.walletpay.example",
            "applink.walletpay.example",
            "applink.walletpay-com.example",
            "applink.walletapp.example",
            "auth0.dev.walletpay.example"
        )

        // Both sets are matched against lowercased scheme and host values, so their entries must
        // be lowercase to match anything.
        val allowedSchemes = setOf(
            "https",
            "dtcpay"
        )

        // Rate limiting check
        val now = SystemClock.elapsedRealtime()
        // launchTimestamps is shared through the companion, so every access locks on the list. Old
        // entries are pruned first, so at most five remain. Example: accepted launches at 0, 500,
        // 1000, 1500 and 2000 ms make a sixth at 2500 ms fail, while one at 3600 ms passes because
        // 0 and 500 are pruned.
        synchronized(launchTimestamps) {
            launchTimestamps.removeAll { it < now - RATE_LIMIT_WINDOW_MS }
            if (launchTimestamps.size >= RATE_LIMIT_MAX_LAUNCHES) {
                Log.w("MainActivity", "Rate limit: ${launchTimestamps.size} launches in ${RATE_LIMIT_WINDOW_MS}ms window")
                Log.w("MainActivity", "Rate limit exceeded, blocking request")
                // A rejected call adds no timestamp, so blocked attempts do not extend the block.
                return false
            }
            launchTimestamps.add(now)
        }

        // The rate check above counts even a null intent, which then skips every remaining check
        // and passes.
        intent?.let { intentData ->
            if (intentData.action == Intent.ACTION_VIEW && intentData.data != null) {
                val uri = intentData.data!!
                val scheme = uri.scheme?.lowercase()
                val host = uri.host?.lowercase()
                if ((scheme != null && scheme !in allowedSchemes) ||
                    (host != null && host !in allowedHosts)) {
                    Log.w("MainActivity", "Deep link validation failed")
                    return false
                }
            }

            // Reading or sizing the extras may throw, and any exception rejects the intent instead
            // of ending the launch.
            try {
                val extras = intentData.extras
                if (extras != null) {
                    val extrasSize = extras.size()
                    // A bundle holding 100 extras passes; one holding 101 fails.
                    if (extrasSize > MAX_INTENT_EXTRAS) {
                        Log.w("MainActivity", "Too many intent extras: $extrasSize")
                        Log.w("MainActivity", "Intent extras validation failed")
                        return false
                    }
                }
            } catch (e: Exception) {
                Log.e("MainActivity", "Error validating intent extras: ${e.message}")
                Log.w("MainActivity", "Intent extras validation failed")
                return false
            }
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Validate intent before processing
        if (!validateIntent(intent)) {
            Log.w("MainActivity", "Security check failed, blocking launch")
            // Android requires super.onCreate before the activity can finish, even when it is
            // rejected; the redirect handler is never reached for such a launch.
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // Runtime GPU-based renderer policy, applied before super.onCreate().
        // Mali or unidentified GPUs keep the Skia renderer; any other GPU gets
        // Impeller. The GPU is identified with a one-time EGL probe, cached so
        // later launches skip the probe.
        val gpuPrefs = getSharedPreferences("gpu_renderer_policy", MODE_PRIVATE)
        // A cached description, even a blank one, skips the probe. Nothing is stored when the
        // probe fails, so the probe runs again on the next launch.
        var gpuDescription = gpuPrefs.getString("gpu_description", null)
        if (gpuDescription == null) {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            if (display != EGL14.EGL_NO_DISPLAY) {
                val version = IntArray(2)
                // eglInitialize writes the major and minor EGL versions into the two slots of
                // version.
                if (EGL14.eglInitialize(display, version, 0, version, 1)) {
                    val attribs = intArrayOf(
                        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                        EGL14.EGL_NONE,
                    )
                    // Only one config is requested, and an offscreen pbuffer surface is used
                    // because the probe needs no window.
                    val configs = arrayOfNulls<EGLConfig>(1)
                    val numConfigs = IntArray(1)
                    if (EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, numConfigs, 0) &&
                        numConfigs[0] != 0
                    ) {
                        val contextAttribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
                        val context = EGL14.eglCreateContext(
                            display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0
                        )
                        if (context != EGL14.EGL_NO_CONTEXT) {
                            val surfaceAttribs = intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE)
                            val surface = EGL14.eglCreatePbufferSurface(
                                display, configs[0], surfaceAttribs, 0
                            )
                            try {
                                // glGetString needs a current context; if eglMakeCurrent fails,
                                // gpuDescription stays null and nothing is cached.
                                if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                                    // orEmpty turns a null string into an empty one. If both
                                    // strings are empty, the trimmed result is blank but non-null;
                                    // it is still cached and later keeps Skia.
                                    val vendor = GLES20.glGetString(GLES20.GL_VENDOR).orEmpty()
                                    val renderer = GLES20.glGetString(GLES20.GL_RENDERER).orEmpty()
                                    gpuDescription = "$vendor $renderer".trim()
                                }
                            } catch (t: Throwable) {
                                // A GPU/driver that chokes on the probe must never abort launch.
                                Log.w("GpuRendererPolicy", "GPU probe threw: ${t.message}")
                            } finally {
                                // The context is released before the surface and context are
                                // destroyed, on success or failure, so the probe leaves nothing
                                // current on this thread.
                                EGL14.eglMakeCurrent(
                                    display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                                    EGL14.EGL_NO_CONTEXT
                                )
                                EGL14.eglDestroySurface(display, surface)
                                EGL14.eglDestroyContext(display, context)
                            }
                        }
                    }
                }
            }
            if (gpuDescription != null) {
                gpuPrefs.edit().putString("gpu_description", gpuDescription).apply()
                Log.i("GpuRendererPolicy", "GPU identified as: $gpuDescription")
            } else {
                Log.w("GpuRendererPolicy", "GPU probe failed; keeping the Skia renderer")
            }
        }

        // The match is a case-insensitive substring test, so a missing or blank description, or
        // any text containing mali, immortalis or arm (as in "Mali-G57" or "ARM"), keeps Skia.
        val isMali = gpuDescription.isNullOrBlank() ||
            gpuDescription.contains("mali", ignoreCase = true) ||
            gpuDescription.contains("immortalis", ignoreCase = true) ||
            gpuDescription.contains("arm", ignoreCase = true)
        if (!isMali) {
            // The switch goes on the launching intent because Flutter reads engine switches from
            // that intent when super.onCreate starts the engine.
            intent.putExtra("enable-impeller", true)
            Log.i("MainActivity", "Non-Mali GPU: re-enabling Impeller")
        } else {
            Log.i("MainActivity", "Mali or unidentified GPU: keeping the Skia renderer")
        }
        super.onCreate(savedInstanceState)

        // Check if this is a redirect from Auth0
        handleAuth0Redirect(intent)
    }

    override fun onNewIntent(intent: Intent) {
        // Validate new intent
        if (!validateIntent(intent)) {
            // A rejected intent never reaches super or the redirect handler.
            Log.w("MainActivity", "Security check failed for new intent, ignoring")
            return
        }
        super.onNewIntent(intent)
        // Handle Auth0 redirect on new intent
        handleAuth0Redirect(intent)
    }

    override fun onResume() {
        super.onResume()
        // A login still awaiting its redirect when the activity resumes is
        // cleared and its error callback is invoked.
        val bridge = Auth0Bridge.instance
        // Android delivers onNewIntent before onResume, so a real redirect clears awaitingRedirect
        // before this check and is not cancelled. Returning without a recognised redirect leaves
        // the flag set, and the login is reported as cancelled.
        if (bridge != null) {
            val service = bridge.socialService
            if (service.awaitingRedirect) {
                // All state is cleared before the callback runs, so a callback that starts a new
                // login keeps its fresh pending values.
                service.awaitingRedirect = false
                val onError = service.pendingError
                service.pendingSuccess = null
                service.pendingError = null
                service.codeVerifier = null
                if (onError != null) {
                    onError.invoke(AuthCancelledException())
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Completes a pending Auth0 login from a redirect whose path starts with
     * /app/auth0-login/: the authorization code is exchanged using the stored
     * PKCE code verifier, or the pending error callback is invoked.
     */
    fun handleAuth0Redirect(intent: Intent?) {
        if (intent?.action != Intent.ACTION_VIEW) return
        val data = intent.data ?: return

        // Check if this is a redirect from Auth0 (path starts with /app/auth0-login/)
        val path = data.path ?: return
        if (!path.startsWith("/app/auth0-login/")) return

        // Tokens may arrive in the URL fragment (after #) or in the query
        val fragment = data.fragment ?: ""
        val query = data.query ?: ""
        // Both parts are joined only for the marker test below. For example,
        // .../app/auth0-login/?code=abc&state=x has no fragment, so combined is
        // "&code=abc&state=x".
        val combined = "$fragment&$query"

        // access_token, code or error indicates an Auth0 callback
        if (combined.contains("access_token=") ||
            combined.contains("code=") ||
            combined.contains("error=")) {

            // Without a live bridge the redirect is dropped and awaitingRedirect is left as it
            // was.
            val bridge = Auth0Bridge.instance ?: return
            val service = bridge.socialService
            service.awaitingRedirect = false
            val onSuccess = service.pendingSuccess
            val onError = service.pendingError
            val codeVerifier = service.codeVerifier
            // Pending state is cleared before any callback runs, so a repeated redirect finds no
            // callbacks and does nothing.
            service.pendingSuccess = null
            service.pendingError = null
            service.codeVerifier = null
            // If either callback is missing, the redirect is consumed without calling anything.
            if (onSuccess != null && onError != null) {
                // Values are taken from the fragment when it is non-empty, otherwise from the
                // query; the two are never merged. In the example above, params is
                // "code=abc&state=x".
                val params = fragment.ifEmpty { query }
                val values = LinkedHashMap<String, String>()
                for (pair in params.split("&")) {
                    val parts = pair.split("=", limit = 2)
                    // A pair without "=" is skipped, a repeated key keeps its last value, and a
                    // value that fails to decode is kept raw.
                    if (parts.size == 2) {
                        val value = try {
                            URLDecoder.decode(parts[1], Charsets.UTF_8.name())
                        } catch (e: Exception) {
                            parts[1]
                        }
                        values[parts[0]] = value
                    }
                }

                val error = values["error"]
                // An error takes precedence over a code when both are present; the message uses
                // error_description when present, otherwise the error value.
                if (error != null) {
                    val description = values["error_description"]?.replace("+", " ") ?: error
                    onError.invoke(RuntimeException("Auth0 redirect error: $description"))
                } else {
                    val code = values["code"]
                    if (code == null) {
                        onError.invoke(RuntimeException("No authorization code in Auth0 redirect"))
                    } else if (codeVerifier == null) {
                        onError.invoke(RuntimeException("Missing PKCE code verifier for Auth0 redirect"))
                    } else {
                        // The exchange sends the code, the verifier read from the service above
                        // and the service's redirect URI. execute receives a wrapper that forwards
                        // the result to onSuccess, and receives onError directly.
                        val request = TokenRequest(service.account)
                        request.grantType = GrantType.AUTHORIZATION_CODE
                        request.code = code
                        request.codeVerifier = codeVerifier
                        request.redirectUri = service.redirectUri
                        request.execute({ result -> onSuccess.invoke(result) }, onError)
                    }
                }
            }
        }
    }

    companion object {
        private const val MAX_INTENT_EXTRAS = 100
        private const val RATE_LIMIT_MAX_LAUNCHES = 5
        private const val RATE_LIMIT_WINDOW_MS = 3000L
        private val appLifecycleObserver by lazy { VisaInAppCoreApplicationObserver() }
        /**
         * Holds the elapsedRealtime values of accepted validations across all instances, and every
         * access in this class locks on the list itself.
         */
        @JvmField
        val launchTimestamps = java.util.ArrayList<Long>()
    }
}
