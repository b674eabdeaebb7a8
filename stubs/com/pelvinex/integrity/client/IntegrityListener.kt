// Stand-in for the device-integrity (Play Integrity) client SDK: listener of a token request.
package com.pelvinex.integrity.client

import com.pelvinex.mobileEnablement.module.inAppCore.IntegrityResult

interface IntegrityListener {
    fun onResult(result: IntegrityResult)
}
