/*
 * Sync status, which is one of Idle, Loading, Done, or Loaded; Loaded carries a DmsError.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileEnablement.dms.DmsError

sealed class SyncState {
    object Idle : SyncState()

    class Loaded(val error: DmsError) : SyncState()

    object Loading : SyncState()

    object Done : SyncState()
}
