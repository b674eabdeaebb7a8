package com.ixrevan.sns.internal.features.data.model.common

/** The settings of a proof-of-address step, by field name. */
data class PoaStepSettings(
    val requiredInfo: Map<String, String?>?,
    val deletableFields: Map<String, String?>?,
)
