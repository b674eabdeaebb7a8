package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileEnablement.dms.DmsError

sealed class SyncState {
    object IDLE : SyncState()

    class Failure(val error: DmsError) : SyncState()

    object LOADING : SyncState()

    object DONE : SyncState()
}
