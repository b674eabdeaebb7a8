/*
 * Bodies of the applicant API. Nothing in the tree reads or fills their fields, so their shape is
 * not known here: each is the JSON object the server sends or the caller builds.
 */
package com.ixrevan.sns.internal.features.data.model.common.remote

import kotlinx.serialization.json.JsonObject

typealias ApplicantDataForm = JsonObject
typealias ApplicantDataResponse = JsonObject
typealias ApplicantResponse = JsonObject
typealias EkycConfirmRequest = JsonObject
typealias EkycSubmitRequest = JsonObject
typealias GpsAddressRequest = JsonObject
typealias IdentifierConfirmationRequest = JsonObject
typealias NfcData = JsonObject
typealias PaymentSourceInfo = JsonObject
typealias VideoIdentLanguagesResponse = JsonObject
typealias ResourceUploadResponse = JsonObject
typealias ActionResourceUploadResponse = JsonObject
