/*
 * Wraps a remote enrollment source so that each operation reports its outcome through callbacks
 * instead of throwing. Each suspend call delegates to the remote. On success it fires the matching
 * success callback. On any exception it logs the message and passes a mapped error state to an
 * error callback. A successful submit is followed by a query, so it ends in onReady rather than a
 * submit-specific success callback.
 */
package com.pelvinex.mobileEnablement.dms.enrollment

import com.pelvinex.mobileEnablement.crypto.Token
import com.pelvinex.mobileEnablement.dms.DmsCallback
import com.pelvinex.mobileEnablement.dms.DmsRemote
import com.pelvinex.mobileEnablement.dms.DmsSyncContract
import com.pelvinex.mobileEnablement.dms.SessionErrorState
import com.pelvinex.mobileEnablement.service.utils.ServiceException
import com.pelvinex.mobileFoundation.dataProvider.Logger

class DmsSyncer(
    private val remoteSource: DmsRemote,
    val callback: DmsCallback
) : DmsSyncContract {

    // Service errors carry their own error info; anything else is reported by its message.
    private fun mapError(e: Exception): SessionErrorState {
        return if (e is ServiceException) {
            SessionErrorState.ErrorMapper.map(e.error())
        } else {
            SessionErrorState.MessageError(e.message ?: "")
        }
    }

    override fun setToken(token: Token?) {
        remoteSource.setToken(token)
    }

    override suspend fun sync(dataLocale: String, dataUrl: String?) {
        try {
            remoteSource.sync(dataLocale, dataUrl)
            callback.onSyncSuccess(this)
        } catch (e: Exception) {
            Logger.log(e.message ?: "")
            callback.onSyncError(this, mapError(e))
        }
    }

    override suspend fun submit(
        user: String,
        pass: String,
        apiToken: String,
        oidToken: String,
        dataLocale: String?,
        prod: Boolean
    ) {
        try {
            remoteSource.submit(user, pass, apiToken, oidToken, dataLocale)
            // Logout is forced only outside production: prod=false passes true. The Boolean result
            // is ignored because the outcome has already gone to the callbacks.
            queryRemote(!prod)
        } catch (e: Exception) {
            Logger.log(e.message ?: "")
            callback.onSubmitError(this, mapError(e))
        }
    }

    override suspend fun isReady(): Boolean {
        // Readiness checks never force logout. A failed check is still reported through
        // onSubmitError, and it returns false.
        return queryRemote(false)
    }

    override suspend fun refresh() {
        try {
            remoteSource.refresh()
            callback.onRefreshSuccess(this)
        } catch (e: Exception) {
            Logger.log(e.message ?: "")
            callback.onRefreshError(this, mapError(e))
        }
    }

    private suspend fun queryRemote(forceLogout: Boolean): Boolean {
        return try {
            // onReady fires only if the query returns without throwing.
            remoteSource.query(forceLogout)
            callback.onReady(this)
            true
        } catch (e: Exception) {
            Logger.log(e.message ?: "")
            callback.onSubmitError(this, mapError(e))
            false
        }
    }
}
