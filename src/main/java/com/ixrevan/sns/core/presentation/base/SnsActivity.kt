package com.ixrevan.sns.core.presentation.base

import com.ixrevan.sns.internal.core.domain.ServiceLocator

/** An activity that hosts the SDK's screens and gives them its service locator. */
interface SnsActivity {
    fun serviceLocator(): ServiceLocator?
}
