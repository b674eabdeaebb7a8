package com.pelvinex.mobileEnablement.visastepup.error

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDError
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType
import com.pelvinex.mobileEnablement.visastepup.errors.ErrorMapper
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogUseCase
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

/**
 * The step-up's error mappers under the name the handlers and the code screen call them by: the 3-D Secure
 * one (e.ErrorMapper) and the in-app one (errors.ErrorMapper); each member forwards to them.
 */
internal object ErrorFactory {
    val instance: ErrorMapper get() = ErrorMapper.INSTANCE

    fun createError(type: VTDErrorType, error: NetworkError? = null, message: String = ""): VTDError =
        com.pelvinex.mobileEnablement.visastepup.e.ErrorMapper.INSTANCE.mapError(type, error, message)

    fun create(type: VTDErrorType, error: NetworkError? = null): VTDError = createError(type, error)

    fun dispatch(args: Array<out Any?>, key: Int, check: Int, hash: Int): Any? = ErrorMapper.dispatch(args, key, check, hash)

    fun alertFor(mapper: ErrorMapper, type: VSUErrorType, dismissible: Boolean, mask: Int, marker: Any?): AlertDialogUseCase =
        ErrorMapper.`dialogTypeOf$default`(mapper, type, dismissible, mask, marker)
}
