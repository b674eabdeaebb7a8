package com.ixrevan.sns.internal.core.domain

/** Moves between the SDK's screens. */
interface Navigator {
    /** Leaves the current screen for the one before it. */
    fun back()
}
