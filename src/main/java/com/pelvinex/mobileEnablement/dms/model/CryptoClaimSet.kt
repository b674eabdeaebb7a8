package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName

/** Claim set of the device authentication request, signed with the device key pair. */
class CryptoClaimSet(
    val feisin: String,
    @SerializedName("aud") val audience: Array<String>,
    @SerializedName("iat") val issuedAt: Long,
    @SerializedName("exp") val expiresAt: Long,
    @SerializedName("nbf") val notBefore: Long,
    val tid: String,
    @SerializedName("jti") val jwtId: String,
    val algorithmParameters: KeyEstablishmentParameters,
    val keyDerivationMethod: DerivationKeyMethod,
    val softwareStatementClaimset: SoftwareStatementClaimset
)
