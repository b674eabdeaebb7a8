package com.pelvinex.mobileEnablement.visastepup.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Exposes a CoroutineContext passed in at construction as a CoroutineScope, so coroutines launched
 * from it inherit that context.
 */
class ContextScope(private val context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = context
}
