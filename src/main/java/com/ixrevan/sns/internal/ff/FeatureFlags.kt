package com.ixrevan.sns.internal.ff

/** A feature switch the SDK config turns on, with an optional value (JSON text, say). */
class FeatureFlag(val name: String) {
    @Volatile
    var isEnabled: Boolean = false

    @Volatile
    var value: String? = null
}

/** The feature switches the SDK's parts read. */
object FeatureFlags {
    /** Ask the user why they leave; the options come as {"options": [...]} in [reasonsOptions]. */
    val reasons = FeatureFlag("reasons")
    val reasonsOptions = FeatureFlag("reasonsOptions")
}
