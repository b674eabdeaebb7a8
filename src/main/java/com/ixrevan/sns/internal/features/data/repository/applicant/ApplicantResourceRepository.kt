package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.DocumentMetadata
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.domain.UploadOptions
import java.io.File
import java.io.IOException
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Where applicant documents are uploaded. */
internal interface ApplicantResourceRepository

/** Uploads documents through the resource API. */
internal class ApplicantResourceRepositoryImpl(private val api: ApplicantResourceApi) : ApplicantResourceRepository {

    /**
     * Sends [file] as the "content" part with a "metadata" part telling the doc set type, the
     * side and the metadata values. Gives the server's reply; a non-2xx status throws an
     * IOException with the status and the error body.
     */
    suspend fun uploadFile(
        applicantId: String,
        file: File,
        idDocSetType: String,
        side: IdentitySide?,
        headers: Map<String, String>,
        metadata: DocumentMetadata?,
        options: UploadOptions,
    ): Any? {
        val image = MultipartBody.Part.createFormData("content", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        val meta = buildJsonObject {
            put("applicantId", JsonPrimitive(applicantId))
            put("idDocType", JsonPrimitive(idDocSetType))
            side?.let { put("idDocSubType", JsonPrimitive(it.value)) }
            metadata?.values?.forEach { (k, v) -> put(k, JsonPrimitive(v)) }
        }.toString().toRequestBody("application/json".toMediaType())
        val result = if (options.forAction) api.uploadActionResource(image, meta, headers, idDocSetType)
        else api.uploadResource(image, meta, headers, idDocSetType)
        if (!result.rawResponse.isSuccessful) {
            throw IOException("upload failed: ${result.rawResponse.code} ${result.errorBody?.string().orEmpty()}")
        }
        return result.body
    }
}

