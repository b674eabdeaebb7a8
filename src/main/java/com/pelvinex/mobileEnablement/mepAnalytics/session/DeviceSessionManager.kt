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

import unnamed.CoroutineLauncher
import unnamed.CoroutineDispatchers

object DeviceSessionManager : SessionMarker {

    private var refreshJob: Job? = null
    @Volatile
    private var active = false
    private var session: VerificationController? = null
    private var dataSource : SessionDataSource? = null
    private var listener : VerificationListener? = null

    fun startSession(expiryMillis: Long) {
        val callback = DeviceSessionStarter()
        start(expiryMillis, callback)
    }


    // Cancels any running refresh and launches a new refresh job
    override fun start(expiryMillis: Long, callback: SessionCallback) {

        Logger.log("")
        cancelRefresh()

        refreshJob = CoroutineLauncher.launch(CoroutineScope(CoroutineDispatchers.dispatcher())) {
            while (isActive()) {
                delay(expiryMillis)

                try {
                    callback.refresh()
                } catch (e: Exception) {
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
        sessionCallback : SessionEventListener?) {
        SessionDataHolder.setConfigurations(envConfig, httpConfig)

        dataSource =  sessionListener
        dataSource?.onStart()

        listener  = DeviceSessionHandler(sessionListener, sessionCallback)
        session = createVerificationController()
        active = true

        if (sessionListener.isActive()) {
            Logger.log("")
            session!!.sendCode(
                sessionListener.getCode(),
                sessionListener.getPhone(),
                sessionListener.getEmail(),
                sessionListener.getName()
            )
        } else {

            Logger.log("${SessionDataHolder.getEnvironmentConfiguration().getBaseUrl()}")

            session!!.verifyCode(sessionListener.getToken())
        }


    }

    @JvmStatic
    fun setActive(value: Boolean) {
        active = value
    }

    override fun cancelRefresh() {
        if (isRefreshing()) {
            Logger.log("")
            refreshJob?.cancel()
        }
    }

    override fun isRefreshing(): Boolean {
        Logger.log("")
        val job = refreshJob ?: return false
        Logger.log("${job.isActive}")
        return job.isActive

    }


    @JvmStatic
    fun getVerificationController(): VerificationController?{
        return session;
    }

    private fun createVerificationController(): VerificationController {
        var envConfig : EnvironmentConfiguration = SessionDataHolder.getEnvironmentConfiguration()
        var httpConfig : HttpConfiguration = SessionDataHolder.getHttpConfiguration()
        return DmsProvider.createService(
            envConfig,
            httpConfig,
            listener!!
        )
    }


    // True while the stored session token expires in the future; otherwise the controller's token is cleared
    fun checkExpiry(): Boolean {
        return try {
            val expiry = dataSource!!.getSessionId()?.getExpiryTime() ?: 0L
            if (expiry - System.currentTimeMillis() > 0L) {
                Logger.log("")
                true
            } else {
                Logger.log("")
                session!!.checkEnabled(null)
                false
            }
        } catch (e: Exception) {
            Logger.log("")
            false
        }
    }
}
