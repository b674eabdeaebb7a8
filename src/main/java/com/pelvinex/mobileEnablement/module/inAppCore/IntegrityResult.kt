package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileFoundation.dataProvider.NetworkError

/** Outcome of the device-integrity check run before the device registers with DMS. */
sealed class IntegrityResult {
    object Success : IntegrityResult()

    class Failure(val error: NetworkError?) : IntegrityResult()
}
