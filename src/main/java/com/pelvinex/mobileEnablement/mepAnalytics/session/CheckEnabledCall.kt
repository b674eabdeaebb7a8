package com.pelvinex.mobileEnablement.mepAnalytics.session

import com.pelvinex.mobileEnablement.dms.VerificationController
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * [VerificationController.checkEnabled] in the form [SessionStartCoroutine] calls it: with the coroutine as its
 * continuation, returning the suspended marker or the answer (Kotlin sees the Java method only as a suspend function).
 */
internal fun VerificationController.checkEnabled(completion: Continuation<Any?>): Any? =
    suspend { checkEnabled() }.startCoroutineUninterceptedOrReturn(completion)
