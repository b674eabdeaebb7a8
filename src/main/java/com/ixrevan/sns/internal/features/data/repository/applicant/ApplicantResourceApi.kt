/*
 * Declares Retrofit endpoints that upload, delete and fetch document images, each with an
 * applicant variant and an applicant-action variant. Uploads send a multipart request made of the
 * file part and a part named metadata. Uploads and the image fetch return HttpResult wrappers, and
 * the deletes return Unit.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.remote.ActionResourceUploadResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.ResourceUploadResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.HttpResult

internal interface ApplicantResourceApi {

    /**
     * Retrofit omits a null idDocSetType from the URL, and adds each headers entry as a request
     * header.
     */
    @Multipart
    @POST("/resources/sdk/applicant/resources")
    suspend fun uploadResource(
        @Part image: MultipartBody.Part,
        @Part("metadata") meta: RequestBody,
        @HeaderMap headers: Map<String, String>,
        @Query("idDocSetType") idDocSetType: String?,
    ): HttpResult<ResourceUploadResponse>

    @Multipart
    @POST("/resources/sdk/applicantAction/resources")
    suspend fun uploadActionResource(
        @Part image: MultipartBody.Part,
        @Part("metadata") meta: RequestBody,
        @HeaderMap headers: Map<String, String>,
        @Query("idDocSetType") idDocSetType: String?,
    ): HttpResult<ActionResourceUploadResponse>

    @DELETE("/resources/sdk/applicant/resources/{imageId}")
    suspend fun deleteResource(
        @Path("imageId") imageId: Int,
    )

    /**
     * The path placeholder is resourceId, filled from the parameter named imageId.
     */
    @DELETE("/resources/sdk/applicantAction/resources/{resourceId}")
    suspend fun deleteActionResource(
        @Path("resourceId") imageId: Int,
    )

    /**
     * preview=false is a fixed query string inside the path. The body comes back unread as
     * ResponseBody, so the caller must consume and close it.
     */
    @GET("/resources/sdk/applicant/resources/{imageId}?preview=false")
    suspend fun getResourceImage(
        @Path("imageId") imageId: Int,
    ): HttpResult<ResponseBody>

}
