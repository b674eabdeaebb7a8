package com.pelvinex.mobileEnablement.visastepup.errors

import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogUseCase
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

/** ErrorMapper under the name the step-up's contacts screen calls it by; each member forwards to it. */
internal object VSUErrorMapper {
    fun createError(type: VSUErrorType, networkError: NetworkError? = null): VSUError = ErrorMapper.INSTANCE.errorFor(type, networkError)

    fun getAlertType(type: VSUErrorType, dismissible: Boolean = false): AlertDialogUseCase = ErrorMapper.INSTANCE.dialogTypeOf(type, dismissible)
}

/** VSUErrorMapper under the name the step-up screen calls it by. */
internal typealias VSUErrorFactory = VSUErrorMapper
