/*
 * Wraps the TMX profiling library for one client. initialize turns a ProfilingConfig into a
 * TMXConfig and passes it to init. profileSession then starts a profile under the given session id
 * and suspends until the library's callback delivers the result.
 */
package com.pelvinex.fraud.profiling

import com.lexisnexisrisk.threatmetrix.rl.TMXConfig
import com.lexisnexisrisk.threatmetrix.rl.TMXProfiling
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingOptions
import com.lexisnexisrisk.threatmetrix.rl.tmxprofilingconnections.TMXProfilingConnections

import java.util.concurrent.TimeUnit

import com.pelvinex.sdk.fraud.ProfilingConfig

import unnamed.AwaitableResult
import unnamed.ContinuationFactory

class ThreatMetrixClient {

    /**
     * Obtained once per client; initialize and profileSession both go through this same handle.
     */
    private val profiling: TMXProfiling = TMXProfiling.getInstance()

    fun initialize(config: ProfilingConfig) {
        val timeoutSeconds = config.connectionTimeout
        // When connectionTimeout is null, no timeout is set and the library's own default applies.
        // Otherwise the value goes through toInt and is applied as seconds.
        val connections = timeoutSeconds?.toInt()?.let { duration ->
            TMXProfilingConnections().setConnectionTimeout(duration, TimeUnit.SECONDS).disableNonfatalLogs()
        } ?: TMXProfilingConnections().disableNonfatalLogs()

        val cfg = TMXConfig()
            .setOrgId(config.orgId)
            .setContext(config.context)
            .setFPServer(config.fpServer)
            .setProfilingConnections(connections)
            .disableOption(4L)
            .disableNonfatalLogs()

        profiling.init(cfg)
    }

    suspend fun profileSession(sessionId: String): TMXProfilingHandle.Result {
        // Bridges the callback to the coroutine: the callback completes it and await resumes the
        // caller.
        val deferred: AwaitableResult<TMXProfilingHandle.Result> = ContinuationFactory.create()
        val options = TMXProfilingOptions().setCustomAttributes(null).setSessionID(sessionId)
        profiling.profile(options) { result ->
            result.sessionID
            result.status.desc
            deferred.complete(result)
        }
        // Suspends until the callback runs; if it never fires, this call never returns.
        return deferred.await()
    }

    companion object
}
