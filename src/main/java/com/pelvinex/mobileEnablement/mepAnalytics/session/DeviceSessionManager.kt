/*
 * Keeps one process-wide device session. startWith stores the configurations and the data source,
 * builds a verification controller through DmsProvider, and then either resends the stored session
 * or verifies its crypto token. start runs a background loop that calls checkEnabled on that
 * controller after each delay, for as long as the active flag is set. cancelRefresh and
 * isRefreshing manage that single job. checkExpiry compares the data source's token expiry with
 * the clock, and it returns false until startWith has set dataSource.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session

import com.pelvinex.mobileEnablement.dms.DmsProvider
import com.pelvinex.mobileEnablement.dms.VerificationController
import com.pelvinex.mobileEnablement.dms.VerificationListener
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SessionDataSource
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.DispatcherProvider

object DeviceSessionManager : SessionMarker {

    /**
     * Only one refresh job is tracked, and start cancels the previous one before replacing it.
     */
    private var refreshJob: Job? = null
    /**
     * Volatile because the refresh coroutine reads this flag on the dispatcher's thread, while
     * setActive and startWith write it from their callers.
     */
    @Volatile
    private var active = false
    private var session: VerificationController? = null
    private var dataSource : SessionDataSource? = null
    private var listener : VerificationListener? = null

    fun startSession(expiryMillis: Long) {
        start(expiryMillis)
    }


    // Cancels any running refresh and launches a new refresh job
    fun start(expiryMillis: Long) {

        Logger.log("")
        cancelRefresh()

        refreshJob = CoroutineScope(DispatcherProvider.dispatcher()).launch {
            // The flag is checked only before each wait, so setActive(false) ends the loop on its
            // next pass. cancelRefresh interrupts the delay directly.
            while (isActive()) {
                delay(expiryMillis)

                try {
                    // The safe call means a tick does nothing while startWith has not yet set
                    // session.
                    session?.checkEnabled()
                } catch (e: Exception) {
                    // A failed check is logged and the loop keeps running.
                    Logger.log("Session refresh failed")
                }

            }
        }
    }


    fun isActive() = active


    suspend fun startWith(
        envConfig : EnvironmentConfiguration,
        httpConfig: HttpConfiguration,
        sessionListener : SessionDataSource,
        sessionCallback : SessionCallback?) {
        // This must run before createVerificationController, which reads these configurations back
        // from SessionDataHolder.
        SessionDataHolder.setConfigurations(envConfig, httpConfig)

        dataSource =  sessionListener
        dataSource?.refreshSession()

        // This is set before the controller is built, because createVerificationController passes
        // listener!!.
        listener  = DeviceSessionHandler(sessionListener, sessionCallback)
        session = createVerificationController()
        active = true

        // A valid stored session resends its ids with the last flag true; otherwise the crypto
        // token is verified. Any missing id or token throws here through !!.
        if (sessionListener.isSessionValid()) {
            Logger.log("")
            session!!.sendCode(
                sessionListener.getSessionId()!!,
                sessionListener.getClientId()!!,
                sessionListener.getAppVersion()!!,
                sessionListener.getUserId()!!,
                null,
                true
            )
        } else {

            Logger.log("${SessionDataHolder.environmentConfiguration.baseUrl}")

            session!!.verifyCode(sessionListener.getCryptoToken()!!, null)
        }


    }

    @JvmStatic
    fun setActive(value: Boolean) {
        active = value
    }

    fun cancelRefresh() {
        if (isRefreshing()) {
            Logger.log("")
            refreshJob?.cancel()
        }
    }

    fun isRefreshing(): Boolean {
        Logger.log("")
        // If no job was ever launched, this reports not refreshing.
        val job = refreshJob ?: return false
        Logger.log("${job.isActive}")
        return job.isActive

    }


    @JvmStatic
    fun getVerificationController(): VerificationController?{
        return session;
    }

    private fun createVerificationController(): VerificationController {
        var envConfig : EnvironmentConfiguration = SessionDataHolder.environmentConfiguration
        var httpConfig : HttpConfiguration = SessionDataHolder.httpConfiguration
        return DmsProvider.createService(
            envConfig,
            httpConfig,
            listener!!
        )
    }


    // True while the stored session token expires in the future; otherwise the controller's token is cleared
    fun checkExpiry(): Boolean {
        return try {
            // A missing crypto client or expiry becomes 0, which is already past. Example:
            // expireAt = now + 5000 gives 5000 > 0, so the result is true.
            val expiry = dataSource!!.getCryptoClient()?.expireAt ?: 0L
            if (expiry - System.currentTimeMillis() > 0L) {
                Logger.log("")
                true
            } else {
                Logger.log("")
                // For an expired token, the controller's callback is set to null.
                session!!.setCallback(null)
                false
            }
        } catch (e: Exception) {
            // Any exception, including a null dataSource or session before startWith, gives false.
            Logger.log("")
            false
        }
    }
}
