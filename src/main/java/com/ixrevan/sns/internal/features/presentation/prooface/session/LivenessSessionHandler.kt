/*
 * Drives one liveness face session through a chain of phases: init, preparation, face scan, then
 * finished. Each new phase is stored as the current one and emitted into a state flow, and
 * sessionState follows the state flow of whichever phase is current. Repository messages from the
 * connect callback are forwarded to the current phase on the given scope. runSession races the
 * phase chain against a result posted to the holder, turns exceptions into results and disconnects
 * the repository on every exit.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session

import com.ixrevan.sns.internal.core.common.ConfigStore
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.features.data.model.prooface.SessionData
import com.ixrevan.sns.internal.features.data.network.prooface.FaceSegmentRepository
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository
import com.ixrevan.sns.internal.features.data.network.prooface.LivenessHeaders
import com.ixrevan.sns.internal.features.presentation.prooface.utils.DebugLogger
import com.ixrevan.sns.internal.features.presentation.prooface.utils.LivenessConfigAdapter
import com.ixrevan.sns.internal.log.Logging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class LivenessSessionHandler(
    private val scope: CoroutineScope,
    private val repository: FaceSegmentRepository,
    private val faceDetector: FaceDetector,
    private val dependencies: LivenessSessionDependencies,
) {
    /**
     * This is the callback registered in initLiveness. It launches on scope so the callback never
     * suspends, and the message goes to whichever phase is current when the coroutine runs, not
     * when the message arrived.
     */
    fun handleRepositoryResult(result: Liveness3dFaceRepository.LivenessRepositoryResult) {
        DebugLogger.log("LivenessSessionHandler: received LivenessRepository message: $result")
        scope.launch {
            phase.onRepositoryResult(result)
        }
    }

    /**
     * Starts as IdlePhase, so any message delivered before initLiveness sets a phase reaches the
     * idle phase.
     */
    private var phase: LivenessPhase = IdlePhase()
    private val phaseState = MutableStateFlow(phase)

    /**
     * The field is assigned before the emit, so handleRepositoryResult already routes to the new
     * phase by the time collectors see it.
     */
    suspend fun setPhase(newPhase: LivenessPhase) {
        phase = newPhase
        phaseState.emit(newPhase)
        DebugLogger.log("LivenessSessionHandler: phase: $newPhase")
    }

    /**
     * flatMapLatest stops collecting the previous phase's state when a new phase is set. With
     * Lazily, upstream starts at the first subscriber, and InitialSessionState is reported until a
     * phase state arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val sessionState = phaseState
        .flatMapLatest { current -> current.state }
        .stateIn(scope, SharingStarted.Lazily, InitialSessionState)

    private val resultHolder = LivenessResultHolder()

    /**
     * Errors become returned results: LivenessInterruptedException maps to LivenessInterrupted and
     * any other Exception maps to LivenessFailed. CancellationException is rethrown so the
     * caller's cancellation still propagates.
     */
    suspend fun runSession(): LivenessResult {
        DebugLogger.log("LivenessSessionHandler: Session started")
        try {
            // Whichever completes first wins: the phase sequence or a result posted to the holder.
            val result = coroutineScope {
                // runPhases also ends by awaiting the holder, so either branch can finish on the
                // same posted result. cancelChildren after select stops the losing branch, since
                // coroutineScope would otherwise wait for it.
                val session = async { runPhases() }
                val posted = async { resultHolder.result.filterNotNull().first() }
                select<LivenessResult> {
                    session.onAwait { it }
                    posted.onAwait { it }
                }.also { coroutineContext.cancelChildren() }
            }
            // FinishedPhase is set on both the success and error paths, but not when the session
            // is cancelled.
            setPhase(FinishedPhase())
            DebugLogger.log("LivenessSessionHandler: Session finished: $result")
            return result
        } catch (e: CancellationException) {
            throw e
        } catch (ex: Exception) {
            setPhase(FinishedPhase())
            Logging.instance.logger.error("Prooface", "LivenessSessionHandler: Session error: ", ex)
            return if (ex is LivenessInterruptedException) {
                LivenessInterrupted
            } else {
                LivenessFailed(ex)
            }
        } finally {
            // NonCancellable lets disconnect complete even when runSession is being cancelled.
            withContext(NonCancellable) {
                repository.disconnect()
            }
        }
    }

    /**
     * An aborted init short-circuits to LivenessInterrupted. Otherwise the SessionData from
     * preparation feeds the scan, and the final result is still read from the holder after
     * startSession returns.
     */
    suspend fun runPhases(): LivenessResult {
        when (val init = initLiveness()) {
            LivenessInitAborted -> return LivenessInterrupted
            is LivenessInitSuccess -> {
                val sessionData = prepareSession(init.session)
                startSession(init.session, sessionData)
            }
        }
        return resultHolder.result.filterNotNull().first()
    }

    suspend fun initLiveness(): LivenessInitResult {
        DebugLogger.log("LivenessSessionHandler: init Liveness Session")
        val step = InitPhase()
        setPhase(step)
        // setPhase comes before connect, so the earliest repository messages find InitPhase as the
        // current phase.
        repository.connect { result -> handleRepositoryResult(result) }
        return step.run()
    }

    suspend fun prepareSession(model: LivenessSession): SessionData {
        val deps = dependencies
        val options = PreparationOptions()
        val defaults = PreparationDefaults()
        val step = SessionPreparationPhase(deps.scope, model, deps.eventLogger, options, defaults)
        setPhase(step)
        return step.run()
    }

    suspend fun startSession(
        model: LivenessSession,
        sessionData: SessionData,
    ) {
        val deps = dependencies

        val headers = LivenessHeaders()
        headers.setSessionId(model.id)

        val extProvider = deps.serviceLocator.components.fingerprintCollector.value
        val cameraExtProvider = deps.serviceLocator.components.cameraInfo.value
        val okHttpLoggingProvider = deps.serviceLocator.components.commonRepository.value

        val headersProvider = DeviceInfoProvider(
            extProvider,
            okHttpLoggingProvider,
            cameraExtProvider,
        )

        // The connection carries the session id header and device info headers. The frame
        // processor sends through it, and the scan phase consumes the processor.
        val network = LivenessConnection(deps.serviceLocator.components.httpClient, headers, model.id, deps.config, headersProvider)
        val cache = LivenessFrameProcessor(deps.scope, ConfigStore(), deps.serviceLocator.repository, network, sessionData, model.parameters)

        val manager = FaceScanPhase(
            deps.scope,
            deps.context,
            deps.serviceLocator.service,
            cache,
            LivenessConfigAdapter(deps.config),
            deps.config,
            deps.eventLogger,
        )

        setPhase(manager)
        // This suspends for the scan phase. Its outcome is not returned here; runPhases reads it
        // from the holder.
        manager.run()
    }
}
