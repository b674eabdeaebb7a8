/*
 * Declares the HTTP endpoints for applicant verification steps as a Retrofit interface: applicant
 * data, proof of residence, NFC, eKYC, questionnaires, payment sources, identifier confirmation,
 * video ident, e-sign, status changes and agreements. Retrofit generates the implementation. Each
 * method is a suspend call that resumes with the converted body, or throws on a transport failure
 * or a non-2xx status. Most operations exist twice, once for the applicant and once for an
 * applicant action, and differ only in path, so a change to one usually needs the same change to
 * its twin. ApplicantFieldsLoader reaches this interface through
 * ApplicantRemoteDataSourceImpl.api. The interface keeps no state and enforces no call order.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.QuestionnaireSubmission
import com.ixrevan.sns.internal.features.data.model.common.remote.ApplicantDataForm
import com.ixrevan.sns.internal.features.data.model.common.remote.ApplicantDataResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.ApplicantResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycConfirmRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycSubmitRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.GpsAddressRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.IdentifierConfirmationRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.NfcData
import com.ixrevan.sns.internal.features.data.model.common.remote.PaymentSourceInfo
import com.ixrevan.sns.internal.features.data.model.common.remote.VideoIdentLanguagesResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycSkipResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.IdentifierConfirmationResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.PoaStepSettingsResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.QuestionnaireResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.VideoIdentApplyResponse
import com.ixrevan.sns.internal.features.data.model.esign.ESignConfirmRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignDataRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignResponse
import com.ixrevan.sns.internal.features.data.model.geo.GpsLocationResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.data.AgreementsRequest
import com.ixrevan.sns.internal.features.data.repository.applicant.data.AgreementsResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ApplicantApi {

    /**
     * Retrofit resolves a path that begins with a slash from the host root, dropping any path part
     * of the base URL. Paths without a leading slash, such as the eKYC routes, are appended to the
     * base URL's path, so adding or removing that slash changes the final URL.
     */
    @GET("/resources/sdk/applicant/applicantData")
    suspend fun getApplicantData(): ApplicantDataResponse

    /**
     * Uses the same path as the GET above and differs only by method; the reply is parsed as
     * ApplicantResponse, not ApplicantDataResponse.
     */
    @PUT("/resources/sdk/applicant/applicantData")
    suspend fun updateApplicantInfo(
        @Body
        applicantDataForm: ApplicantDataForm
    ): ApplicantResponse

    /**
     * The return type is Any, so the converter's output comes back untyped and callers cannot rely
     * on a particular shape.
     */
    @PUT("/resources/sdk/applicant/proofOfResidence/gps/address")
    suspend fun submitProofOfResidenceAddress(
        @Body
        data: GpsAddressRequest
    ): Any

    /**
     * Routes use both the singular applicantAction segment and the plural applicantActions
     * segment, and each must match its server route exactly.
     */
    @GET("/resources/sdk/applicantAction/applicantData")
    suspend fun getApplicantActionData(): ApplicantDataResponse

    @PUT("/resources/sdk/applicantAction/applicantData")
    suspend fun updateApplicantData(
        @Body
        applicantDataForm: ApplicantDataForm
    ): ApplicantResponse

    @POST("/resources/sdk/applicant/nfc")
    suspend fun submitNfc(
        @Body
        data: NfcData
    ): ApplicantResponse

    /**
     * applicantId is substituted into the path URL-encoded. idDocSetType is non-null, so it is
     * always sent as a query parameter.
     */
    @POST("resources/applicants/{applicantId}/ekyc/submit")
    suspend fun submitEkyc(
        @Path("applicantId")
        applicantId: String,
        @Query("idDocSetType")
        idDocSetType: String,
        @Body
        data: EkycSubmitRequest
    ): EkycResponse

    /**
     * Both path segments come from the arguments; nothing here links confirmationId to a
     * submitEkyc reply, so the caller must already hold it.
     */
    @POST("resources/applicants/{applicantId}/ekyc/confirm/{confirmationId}")
    suspend fun confirmEkyc(
        @Path("applicantId")
        applicantId: String,
        @Path("confirmationId")
        confirmationId: String,
        @Body
        data: EkycConfirmRequest
    ): EkycResponse

    @POST("resources/applicants/{applicantId}/ekyc/skip")
    suspend fun skipEkyc(
        @Path("applicantId")
        applicantId: String
    ): EkycSkipResponse

    @GET("/resources/sdk/poaStepSettings/{poaStepSettingId}")
    suspend fun getPoaStepSettings(
        @Path("poaStepSettingId")
        poaStepSettingId: String
    ): PoaStepSettingsResponse

    /**
     * A raw RequestBody bypasses the converter, so the caller must build the serialized content
     * and its media type itself.
     */
    @POST("/resources/sdk/info/gpsLocation")
    suspend fun submitGpsLocation(
        @Body
        data: RequestBody
    ): GpsLocationResponse

    @POST("/resources/sdk/applicantActions/paymentSource/info")
    suspend fun submitPaymentSourceInfo(
        @Body
        info: PaymentSourceInfo
    ): ApplicantResponse

    /**
     * With no declared return type this is Unit: the response body is discarded, and success means
     * only that the call returned without throwing.
     */
    @POST("/resources/sdk/questionnaires")
    suspend fun submitQuestionnaires(
        @Body
        data: QuestionnaireSubmission
    )

    @POST("/resources/sdk/applicantAction/questionnaires")
    suspend fun submitActionQuestionnaires(
        @Body
        data: QuestionnaireSubmission
    )

    /**
     * Takes the same body and reply as submitPaymentSourceInfo but posts under applicants instead
     * of applicantActions.
     */
    @POST("/resources/sdk/applicants/paymentSource/info")
    suspend fun submitApplicantPaymentSourceInfo(
        @Body
        info: PaymentSourceInfo
    ): ApplicantResponse

    /**
     * The questionnaire id goes inside the matrix-style segment after the semicolon and is
     * URL-encoded by Retrofit, so reserved characters are escaped rather than splitting the path.
     */
    @GET("/resources/questionnaires/-;id={questionnaireId}/one")
    suspend fun getQuestionnaire(
        @Path("questionnaireId")
        questionnaireId: String
    ): QuestionnaireResponse

    /**
     * The dash is a literal segment in place of a verification id; the matching verify call takes
     * that id explicitly.
     */
    @POST("resources/applicants/{applicantId}/identifierConfirmation/-/request")
    suspend fun requestApplicantIdentifierConfirmation(
        @Path("applicantId")
        applicantId: String,
        @Body
        data: IdentifierConfirmationRequest
    ): IdentifierConfirmationResponse

    /**
     * This POST has no body: the code travels as a query parameter, so it appears in the request
     * URL.
     */
    @POST("resources/applicants/{applicantId}/identifierConfirmation/{verificationId}/verify")
    suspend fun verifyIdentifierConfirmation(
        @Path("applicantId")
        applicantId: String,
        @Path("verificationId")
        verificationId: String,
        @Query("code")
        code: String
    ): IdentifierConfirmationResponse

    @POST("resources/applicantActions/{actionId}/identifierConfirmation/-/request")
    suspend fun requestIdentifierConfirmation(
        @Path("actionId")
        actionId: String,
        @Body
        requestCode: IdentifierConfirmationRequest
    ): IdentifierConfirmationResponse

    /**
     * The argument named applicantId fills the actionId path segment, so callers pass an action id
     * here.
     */
    @POST("resources/applicantActions/{actionId}/identifierConfirmation/{verificationId}/verify")
    suspend fun verifyActionIdentifierConfirmation(
        @Path("actionId")
        applicantId: String,
        @Path("verificationId")
        verificationId: String,
        @Query("code")
        code: String
    ): IdentifierConfirmationResponse

    @GET("resources/sdk/videoIdent/availableLanguages")
    suspend fun getVideoIdentLanguages(): VideoIdentLanguagesResponse

    /**
     * This POST has no body; only the path carries the request.
     */
    @POST("/resources/sdk/videoIdent/apply")
    suspend fun applyVideoIdent(): VideoIdentApplyResponse

    @POST("/resources/sdk/videoIdent/confirm")
    suspend fun confirmVideoIdent(): ApplicantResponse

    /**
     * All four e-sign calls share the applicantId path segment and answer with ESignResponse; only
     * the last segment and the body type differ, and nothing here enforces an order among them.
     */
    @POST("/resources/applicants/{applicantId}/esign/init")
    suspend fun initESign(
        @Path("applicantId")
        applicantId: String
    ): ESignResponse

    @POST("/resources/applicants/{applicantId}/esign/request")
    suspend fun requestESign(
        @Path("applicantId")
        applicantId: String,
        @Body
        request: ESignRequest
    ): ESignResponse

    @POST("/resources/applicants/{applicantId}/esign/provideData")
    suspend fun provideESignData(
        @Path("applicantId")
        applicantId: String,
        @Body
        request: ESignDataRequest
    ): ESignResponse

    @POST("/resources/applicants/{applicantId}/esign/confirm")
    suspend fun confirmESign(
        @Path("applicantId")
        applicantId: String,
        @Body
        request: ESignConfirmRequest
    ): ESignResponse

    @POST("/resources/sdk/applicantAction/status/pending")
    suspend fun setActionStatusPending(): ApplicantResponse

    @POST("/resources/applicants/info/location/skip")
    suspend fun skipLocationInfo(): ApplicantResponse

    /**
     * This is a PATCH with a prebuilt RequestBody that the caller serializes;
     * updateApplicantActions below takes the same kind of body.
     */
    @PATCH("resources/applicants")
    suspend fun updateApplicants(
        @Body
        applicantAndLanguage: RequestBody
    ): ApplicantResponse

    @PATCH("resources/applicantActions")
    suspend fun updateApplicantActions(
        @Body
        applicantAndLanguage: RequestBody
    ): ApplicantResponse

    @POST("/resources/applicants/{applicantId}/status/pending")
    suspend fun setApplicantStatusPending(
        @Path("applicantId")
        applicantId: String
    ): ApplicantResponse

    /**
     * Applicant agreements go to a fixed SDK route, while action agreements put the action id in
     * the path; both use the same request and response types.
     */
    @POST("resources/sdk/applicant/agreement")
    suspend fun submitAgreements(
        @Body
        agreements: AgreementsRequest
    ): AgreementsResponse

    @POST("resources/applicantActions/{actionId}/agreements")
    suspend fun submitActionAgreements(
        @Path("actionId")
        actionId: String,
        @Body
        agreements: AgreementsRequest
    ): AgreementsResponse
}
