// Stand-in for the device-integrity (Play Integrity) client SDK: a token request.
package com.pelvinex.integrity.model

data class IntegrityRequest(val appId: String, val integrityKey: String, val packageName: String)
