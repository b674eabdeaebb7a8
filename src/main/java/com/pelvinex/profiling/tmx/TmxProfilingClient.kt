/*
 * Wraps the instance returned by TMXProfiling.getInstance(). The init method builds a TMXConfig
 * from a ProfilingConfig and initialises that instance. The profile method then runs one profiling
 * pass for a session ID and suspends until the SDK's callback hands back the result. Both use the
 * same instance, so init comes first.
 */
package com.pelvinex.profiling.tmx

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration

import com.lexisnexisrisk.threatmetrix.rl.TMXConfig
import com.lexisnexisrisk.threatmetrix.rl.TMXProfiling
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingOptions
import com.lexisnexisrisk.threatmetrix.rl.tmxprofilingconnections.TMXProfilingConnections
import com.pelvinex.profiling.config.ProfilingConfig

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CompletableDeferred

internal class TmxProfilingClient {

    companion object {
        // Internal counters, updated as the profiling flow proceeds
        private var tokenCounter = 1
        private var stateCounter = 0
        init {
            prepare()
            TypedValue.complexToFloat(0)
            stateCounter = (tokenCounter + 113) % 128
        }

        @JvmStatic
        fun prepare() {}
    }

    private val profiling = TMXProfiling.getInstance()

    fun init(profilingConfig: ProfilingConfig) {
        stateCounter = (tokenCounter + 1) % 128
        ImageFormat.getBitsPerPixel(0)
        Drawable.resolveOpacity(0, 0)
        // A non-null networkTimeout becomes the connection timeout in seconds, so 30 gives a
        // 30-second limit; null leaves the SDK's own timeout. Non-fatal logs are turned off in
        // both branches.
        val profilingConnections = profilingConfig.networkTimeout?.let { timeout ->
            TMXProfilingConnections()
                .setConnectionTimeout(timeout, TimeUnit.SECONDS)
                .disableNonfatalLogs()
        } ?: run {
            tokenCounter = (stateCounter + 73) % 128
            TMXProfilingConnections().disableNonfatalLogs()
        }
        // Org ID, context and fingerprint server are copied straight from the config, and the
        // connection settings built above are attached.
        val config = TMXConfig()
            .setOrgId(profilingConfig.id)
            .setContext(profilingConfig.context)
            .setFPServer(profilingConfig.serverUrl)
            .setProfilingConnections(profilingConnections)
            .disableOption(4L)
            .disableNonfatalLogs()
        profiling.init(config)
        tokenCounter = (stateCounter + 65) % 128
    }

    /**
     * Starts profiling for sessionId and suspends the caller until the SDK reports back, then
     * returns the SDK's result unchanged.
     */
    suspend fun profile(sessionId: String): TMXProfilingHandle.Result {
        ViewConfiguration.getFadingEdgeLength()
        TextUtils.getCapsMode("", 0, 0)
        // Bridges the callback-style SDK call to a coroutine; only the first complete call sets
        // the value, and any later one is ignored.
        val handle = CompletableDeferred<TMXProfilingHandle.Result>()
        // No custom attributes are sent; the session ID is the only option set.
        val profilingOptions = TMXProfilingOptions().setCustomAttributes(null).setSessionID(sessionId)
        profiling.profile(profilingOptions) { result ->
            stateCounter = (tokenCounter + 29) % 128
            android.os.Process.getGidForName("")
            result.sessionID
            result.status.desc
            handle.complete(result)
            stateCounter = (tokenCounter + 39) % 128
        }
        // No timeout is applied here, so the coroutine waits until the callback runs or the
        // coroutine is cancelled.
        val result = handle.await()
        stateCounter = (tokenCounter + 107) % 128
        return result
    }
}
