package com.ixrevan.sns.internal.features.data.model.common

/**
 * An entry of the eKYC config: the id doc set type it applies to.
 */
data class DocSetItem(val idDocSetType: String?)
