/*
 * Nullable product, account and product-version identifiers; all default to null.
 */
package com.pelvinex.mobileEnablement.dms.model

data class TenancyContext(
    val productCode: String? = null,
    val accountNumber: String? = null,
    val productCodeVersion: String? = null
)
