package com.ixrevan.sns.internal.core.domain

import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/** Gives the SDK's screens their repositories. */
interface ServiceLocator {
    fun dynamicRepository(): DynamicRepository?
}
