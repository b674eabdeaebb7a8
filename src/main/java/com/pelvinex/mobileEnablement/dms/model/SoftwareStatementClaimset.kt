package com.pelvinex.mobileEnablement.dms.model

data class SoftwareStatementClaimset(
    val softwareId: String? = null,
    val softwareVersion: String? = null,
    val tenancyContext: TenancyContext? = null,
    val ueba: List<Ueba>? = null
)
