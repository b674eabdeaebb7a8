package com.pelvinex.mobileEnablement.pushProvisioning.ah

import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugTokenMetaData
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugUpdateTokenStatusRequest

// The names TokenOperations reads the token lifecycle plug's requests by (its TokenRequestParams and
// TokenDetailsEvent are the plug's TLCMPlug* models), each for the field in the place it reads it.

internal val TLCMPlugUpdateTokenStatusRequest.operation: Int get() = operationType

internal val TLCMPlugUpdateTokenStatusRequest.reasonCode: Int get() = operationReason

internal val TLCMPlugUpdateTokenStatusRequest.reasonDescription: String get() = encPayload

internal val TLCMPlugTokenDetailsRequest.cardId: String get() = encPayload

internal val TLCMPlugTokenMetaData.tokenRequestorId: String? get() = clientWalletAccountId

internal val TLCMPlugTokenMetaData.tokenReferenceId: String? get() = tokenLast4
