package com.ixrevan.sns.internal.core.domain.base

import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository

/** The error as the SDK reports it: an SNSException stays, anything else becomes Unknown. */
@Suppress("UNUSED_PARAMETER")
fun mapError(commonRepository: CommonRepository, error: Throwable): SNSException =
    error as? SNSException ?: SNSException.Unknown(error)
