package com.ixrevan.sns.internal.features.data.model.common

/** A side of an identity document; [value] is its name in requests and fragment arguments. */
enum class IdentitySide(val value: String) {
    Front("FRONT"),
    Back("BACK"),
}
