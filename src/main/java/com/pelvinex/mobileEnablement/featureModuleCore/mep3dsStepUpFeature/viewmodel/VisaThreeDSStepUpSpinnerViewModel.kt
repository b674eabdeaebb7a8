/*
 * Bridges the callback-based step-up interface into LiveData for a spinner screen. executeRequest
 * wraps an encrypted payload, an event type and an activity in a request whose callback posts the
 * outcome to one of two streams. The screen observes these streams through the read-only getters.
 * onBackPressed reports a user cancellation on the error stream.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.viewmodel

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.VisaThreeDSStepUpInterfaceImpl
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDError
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpResponse
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VisaThreeDSStepUpInterface
import com.pelvinex.mobileEnablement.visastepup.errors.ErrorFactory

class VisaThreeDSStepUpSpinnerViewModel (private val impl: VisaThreeDSStepUpInterface) : ViewModel() {
    private val _successLiveData = MutableLiveData<VTDStepUpResponse>()
    private val _errorLiveData = MutableLiveData<VTDError>()

    fun executeRequest(encPayload: String, eventType: String, activity: Activity) {
        val request = VTDStepUpRequest(
            object : VTDStepUpCallback {
                override fun stepUpSuccess(response: VTDStepUpResponse) {
                    // postValue lets the callback run on any thread, while observers receive the
                    // value on the main thread and only the latest pending value is kept.
                    _successLiveData.postValue(response)
                }

                override fun stepUpFailure(error: VTDError) {
                    _errorLiveData.postValue(error)
                }

            },
            encPayload,
            eventType,
            activity,
        )
        impl.executeRequest(request)
    }

    fun getSuccessLiveData(): LiveData<VTDStepUpResponse> = _successLiveData
    fun getErrorLiveData(): LiveData<VTDError> = _errorLiveData

    fun onBackPressed() {
        _errorLiveData.postValue(ErrorFactory.instance.createError(
            VTDErrorType.UserCancelled
        ))
        // Only the concrete implementation is closed, and other implementations get just the
        // cancellation error.
        if (impl is VisaThreeDSStepUpInterfaceImpl) {
            impl.close()
        }
    }
}
