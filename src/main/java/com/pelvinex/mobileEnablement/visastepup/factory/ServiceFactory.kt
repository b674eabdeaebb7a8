/*
 * Single-method contract that builds a RequestProcessor for one request type within a given
 * ContextScope; as a fun interface, it can be supplied as a lambda.
 */
package com.pelvinex.mobileEnablement.visastepup.factory

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.visastepup.coroutines.ContextScope
import com.pelvinex.mobileEnablement.visastepup.requests.RequestProcessor

fun interface ServiceFactory<T : VTDRequest<out VTDCallback>> {
    fun create(context: ContextScope, request: T): RequestProcessor<T>
}
