/*
 * Tests three use cases against in-memory fakes: ReasonsUseCase, which reads feature flags, the
 * applicant and the config; DocumentDataUseCase, which picks the applicant's document from a data
 * set; and VideoIdentLoader, which accepts a remote config by its status. The shared data
 * repository returns the mutable applicant and config fields, so reassigning them changes what the
 * next use case sees. `asked` records every id passed to the applicant repository, and the global
 * flags are reset after each test.
 */
package com.ixrevan.sns

import com.ixrevan.sns.core.data.model.FlowType
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.internal.core.domain.Navigator
import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.Applicant
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentDataSet
import com.ixrevan.sns.internal.features.data.model.common.MrtdCheckResponse
import com.ixrevan.sns.internal.features.data.model.common.ReviewStatusType
import com.ixrevan.sns.internal.features.data.model.common.SdkConfig
import com.ixrevan.sns.internal.features.data.model.common.remote.RemoteConfig
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DataRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.DocumentDataUseCase
import com.ixrevan.sns.internal.features.domain.ReasonsUseCase
import com.ixrevan.sns.internal.features.domain.videoident.VideoIdentLoader
import com.ixrevan.sns.internal.ff.FeatureFlags
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class SnsUseCasesTest {

    /**
     * Swapped by tests; loadApplicant returns it whatever forceReload is.
     */
    private var applicant = Applicant()
    private var config = SdkConfig()
    private val asked = mutableListOf<String>()

    private val data = object : DataRepository {
        override suspend fun loadApplicant(forceReload: Boolean) = applicant
        override suspend fun getConfig() = config
    }

    /**
     * Only dataRepository is usable; the other members throw if reached.
     */
    private val locator = object : ServiceLocator {
        override fun dynamicRepository(): DynamicRepository? = null
        override fun dataRepository() = data
        override fun commonRepository(): CommonRepository = error("not used")
        override fun navigator(): Navigator = error("not used")
    }

    /**
     * Minimal JSON document told apart by its name field and compared by value in the assertions.
     */
    private fun doc(name: String) = buildJsonObject { put("name", JsonPrimitive(name)) }

    /**
     * With a null set or remote config the matching call throws IOException, so tests can reach
     * the failure paths.
     */
    private fun applicants(set: DocumentDataSet?, remote: RemoteConfig? = null) = object : ApplicantRepository {
        override suspend fun getDocumentData(idDocSetId: String): DocumentDataSet {
            asked += idDocSetId
            return set ?: throw IOException("no data")
        }
        override suspend fun getRemoteConfig(applicantId: String): RemoteConfig {
            asked += applicantId
            return remote ?: throw IOException("offline")
        }
        override suspend fun checkMrtd(docNumber: String?, birthDate: String?, expirationDate: String?, nationality: String?): MrtdCheckResponse = error("not used")
    }

    /**
     * FeatureFlags is shared state, so a test that enables it must not leak into others.
     */
    @After
    fun resetFlags() {
        FeatureFlags.reasons.isEnabled = false
        FeatureFlags.reasonsOptions.value = null
    }

    @Test
    fun reasonsAreAskedOnlyWhenEnabledWithOptionsForASingleFlowNotYetSubmitted() = runBlocking {
        // With the flag off, reasons are not asked.
        assertFalse(ReasonsUseCase(locator).shouldAskReasons())

        FeatureFlags.reasons.isEnabled = true
        // Options that are not valid JSON count as none, so reasons are still not asked.
        FeatureFlags.reasonsOptions.value = "not json"
        assertFalse(ReasonsUseCase(locator).shouldAskReasons())

        FeatureFlags.reasonsOptions.value = """{"options":["too long","no documents"]}"""
        // Options are read from the options array in order.
        assertEquals(listOf("too long", "no documents"), ReasonsUseCase(locator).getReasonsOrEmpty())
        assertTrue(ReasonsUseCase(locator).shouldAskReasons())

        // Each of the following cases breaks one condition: a Pending review status, multi flow,
        // or the Module flow type.
        applicant = Applicant(reviewStatus = ReviewStatusType.Pending)
        assertFalse(ReasonsUseCase(locator).shouldAskReasons())
        applicant = Applicant(isMultiFlow = true)
        assertFalse(ReasonsUseCase(locator).shouldAskReasons())
        applicant = Applicant()
        config = SdkConfig(FlowType.Module)
        assertFalse(ReasonsUseCase(locator).shouldAskReasons())
    }

    @Test
    fun theReasonsFormHasOneOptionPerReason() {
        // Each pair becomes one option, with the first value as field id and the second as title.
        val form = ReasonsUseCase(locator).buildReasonsForm("Why?", listOf("long" to "Too long", "docs" to "No documents"))
        assertEquals("Why?", form.title)
        val options = form.items.map { it as FormItem.Option }
        assertEquals(listOf("long", "docs"), options.map { it.field.id })
        assertEquals(listOf("Too long", "No documents"), options.map { it.field.title })
        // All options belong to the single "reasons" section.
        assertEquals(setOf("reasons"), options.map { it.sectionId }.toSet())
    }

    @Test
    fun documentDataIsTheApplicantsEntryElseTheDefault() = runBlocking {
        // The info id selects the applicant's entry, and the document type picks which doc set id
        // is requested.
        applicant = Applicant(
            info = Applicant.Info("info-1"),
            requiredDocs = Applicant.RequiredDocs(listOf(Applicant.DocSet("set-1", "IDENTITY"), Applicant.DocSet("set-2", "SELFIE"))),
        )
        val set = DocumentDataSet(mapOf("info-1" to doc("mine"), "info-2" to doc("other")), doc("default"))
        // IDENTITY maps to set-1, and info-1 has its own entry.
        assertEquals(doc("mine"), DocumentDataUseCase(Document("IDENTITY"), applicants(set), data).loadApplicantDocument().getOrThrow())
        assertEquals(listOf("set-1"), asked)

        applicant = applicant.copy(info = Applicant.Info("info-3"))
        // SELFIE requests set-2; info-3 has no entry, so the set's default document is returned.
        assertEquals(doc("default"), DocumentDataUseCase(Document("SELFIE"), applicants(set), data).loadApplicantDocument().getOrThrow())

        // A doc set the level does not ask for is looked up as "-"; a failure comes back as a result.
        val failed = DocumentDataUseCase(Document("PROOF_OF_RESIDENCE"), applicants(null), data).loadApplicantDocument()
        assertEquals("no data", failed.exceptionOrNull()?.message)
        // Each call asked exactly once, in order.
        assertEquals(listOf("set-1", "set-2", "-"), asked)
    }

    @Test
    fun videoIdentConfigIsAcceptedOnlyWithStatusOne() = runBlocking {
        val settings = object : com.ixrevan.sns.internal.features.data.repository.settings.SettingsRepository {
            override fun getApplicantId() = "app-1"
        }
        val common = object : CommonRepository {
            override suspend fun loadRestriction() = Result.success(null)
        }
        val ok = RemoteConfig(status = 1)
        // Status 1 returns the config itself, after one request keyed by the settings' applicant
        // id.
        assertEquals(ok, VideoIdentLoader(settings, common, applicants(null, ok)).loadConfig().getOrThrow())
        assertEquals(listOf("app-1"), asked)

        // Any other status fails, with a message built from the second and third fields:
        // "d=closed, c=42".
        val refused = VideoIdentLoader(settings, common, applicants(null, RemoteConfig(0, "closed", 42))).loadConfig().exceptionOrNull()
        assertTrue(refused is SNSException.Unknown)
        assertEquals("d=closed, c=42", refused?.message)

        val offline = VideoIdentLoader(settings, common, applicants(null)).loadConfig().exceptionOrNull()
        // An error thrown by the repository is wrapped in SNSException.Unknown, with the original
        // as cause.
        assertEquals("offline", (offline as SNSException.Unknown).cause?.message)
    }
}
