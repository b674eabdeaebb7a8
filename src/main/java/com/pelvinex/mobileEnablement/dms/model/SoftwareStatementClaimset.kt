package com.pelvinex.mobileEnablement.dms.model

data class SoftwareStatementClaimset(
    val softwareId: String? = null,
    val softwareVersion: String? = null,
    val tenancyContext: TenancyContext? = null,
    val ueba: List<Ueba>? = null
) {
    companion object {
        /** The claim set as device enrolment names its tenancy context (context). */
        operator fun invoke(softwareId: String?, softwareVersion: String?, context: TenancyContext?, ueba: List<Ueba>?) =
            SoftwareStatementClaimset(softwareId, softwareVersion, tenancyContext = context, ueba = ueba)
    }
}
