package com.ixrevan.sns.core.presentation.base

import com.ixrevan.sns.internal.core.common.AppListener
import com.ixrevan.sns.internal.core.domain.ServiceLocator

/** An activity that hosts the SDK's screens and gives them its service locator and app listener. */
interface SnsActivity {
    fun serviceLocator(): ServiceLocator?

    fun appListener(): AppListener
}
