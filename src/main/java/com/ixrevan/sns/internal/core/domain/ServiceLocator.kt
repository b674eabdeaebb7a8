package com.ixrevan.sns.internal.core.domain

import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DataRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/** Gives the SDK's screens their repositories. */
interface ServiceLocator {
    fun dynamicRepository(): DynamicRepository?

    fun dataRepository(): DataRepository

    /** The same repository, as the use cases read it. */
    val dataRepository: DataRepository get() = dataRepository()

    fun commonRepository(): CommonRepository

    fun navigator(): Navigator
}
