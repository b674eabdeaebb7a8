package com.ixrevan.sns.core.data.model

/** The errors the SDK reports to its screens and host. */
sealed class SNSException(cause: Throwable?) : Exception(cause?.message, cause) {
    /** Any failure the SDK has no own kind for; the original is the cause. */
    class Unknown(cause: Throwable? = null) : SNSException(cause)
}
