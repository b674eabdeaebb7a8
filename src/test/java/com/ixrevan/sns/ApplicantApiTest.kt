/*
 * Runs the applicant network interfaces against a MockWebServer, with Retrofit built by
 * SnsRetrofit on the server's /api/ base URL. Each test queues a canned reply, makes a call, and
 * then reads the recorded request with takeRequest to check its method, path, query, headers and
 * body. Replies are served, and requests recorded, in the order they occur. The tests cover
 * mapping settings JSON to PoaStepSettings, resolving paths against the base, and building a
 * multipart upload that fails on an error status.
 */
package com.ixrevan.sns

import com.ixrevan.sns.internal.core.data.network.SnsRetrofit
import com.ixrevan.sns.internal.features.data.model.common.DocumentMetadata
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.data.model.common.PoaStepSettings
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantApi
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantFieldsLoader
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRemoteDataSourceImpl
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantResourceApi
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantResourceRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantUploadHelper
import com.ixrevan.sns.internal.features.domain.UploadOptions
import java.io.File
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ApplicantApiTest {

    /**
     * Started as the instance is built, because its URL is needed by the Retrofit line below;
     * JUnit makes a new instance, and so a new server, for each test.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The base URL ends in /api/: relative paths keep that prefix, and paths that start with a
     * slash begin again at the host root.
     */
    private val retrofit = SnsRetrofit.create(server.url("/api/").toString(), OkHttpClient())
    private val api = retrofit.create(ApplicantApi::class.java)
    private val resources = retrofit.create(ApplicantResourceApi::class.java)

    @After
    fun stop() = server.shutdown()

    @Test
    fun poaStepSettingsAreLoadedAndMappedByFieldName() = runBlocking {
        // The body carries an unknown top-level key, other, and a null value for zip.
        server.enqueue(MockResponse().setBody("""{"requiredInfo":{"country":"DE","zip":null},"deletableFields":{"street":true},"other":1}"""))
        val settings = ApplicantFieldsLoader(ApplicantRemoteDataSourceImpl(api)).fetchApplicantData("poa 1")
        // The boolean true under deletableFields arrives as the string "true", and the JSON null
        // stays a null map value.
        assertEquals(PoaStepSettings(mapOf("country" to "DE", "zip" to null), mapOf("street" to "true")), settings)
        // A path with a leading slash starts at the host root; the id is escaped.
        assertEquals("GET /resources/sdk/poaStepSettings/poa%201", server.takeRequest().let { "${it.method} ${it.path}" })
    }

    @Test
    fun relativePathsKeepTheBaseUrlPathAndQueryParametersAreSent() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"status":"ok"}"""))
        // The id contains a slash, which is escaped as %2F so that the id stays one path segment.
        val reply = api.submitEkyc("a/b", "IDENTITY", buildJsonObject { put("country", JsonPrimitive("DE")) })
        assertEquals(JsonPrimitive("ok"), reply["status"])
        val request = server.takeRequest()
        // The relative path keeps /api/, and the idDocSetType argument is sent as a query
        // parameter.
        assertEquals("/api/resources/applicants/a%2Fb/ekyc/submit?idDocSetType=IDENTITY", request.path)
        assertEquals("""{"country":"DE"}""", request.body.readUtf8())

        // An empty reply body is enough for this call to complete.
        server.enqueue(MockResponse().setBody(""))
        api.submitQuestionnaires(buildJsonObject { })
        // This path starts with a slash, so /api/ is dropped.
        assertEquals("/resources/sdk/questionnaires", server.takeRequest().path)
    }

    @Test
    fun uploadSendsTheFileAndItsMetadataAndFailsOnAnErrorStatus() = runBlocking {
        // The temp file's name is random, so the assertion below builds the expected filename from
        // file.name.
        val file = File.createTempFile("doc", ".jpg").apply { writeText("jpeg"); deleteOnExit() }
        val repository = ApplicantResourceRepositoryImpl(resources)
        server.enqueue(MockResponse().setBody("""{"id":7}"""))
        // forAction = true selects the applicantAction path. The map is sent as request headers,
        // and the metadata joins the applicant id, document type and side in the JSON part.
        val reply = ApplicantUploadHelper.uploadDocument(repository, "app1", file, "IDENTITY", IdentitySide.Back,
            mapOf("X-Source" to "camera"), DocumentMetadata(mapOf("country" to "DE")), UploadOptions(forAction = true))
        assertEquals("""{"id":7}""", reply.toString())
        val request = server.takeRequest()
        assertEquals("/resources/sdk/applicantAction/resources?idDocSetType=IDENTITY", request.path)
        assertEquals("camera", request.getHeader("X-Source"))
        val body = request.body.readUtf8()
        assertTrue(body.contains("""name="content"; filename="${file.name}""""))
        // IdentitySide.Back goes out as idDocSubType BACK, and the metadata's country follows the
        // fixed keys.
        assertTrue(body.contains("""{"applicantId":"app1","idDocType":"IDENTITY","idDocSubType":"BACK","country":"DE"}"""))

        server.enqueue(MockResponse().setResponseCode(413).setBody("too large"))
        try {
            ApplicantUploadHelper.uploadDocument(repository, "app1", file, "IDENTITY", options = UploadOptions())
            fail()
        } catch (e: IOException) {
            // The exception message joins the status code and the response body: 413 plus too
            // large.
            assertEquals("upload failed: 413 too large", e.message)
        }
        // Default options use the applicant/resources path, and the request is recorded even
        // though the call failed.
        assertEquals("/resources/sdk/applicant/resources?idDocSetType=IDENTITY", server.takeRequest().path)
    }
}
