/*
 * Drives the chip-reading use case against a simulated IsoDep tag that answers every command with
 * the same status bytes, with fake repositories that record each server check. A 0x90 0x00 reply
 * lets the read reach the server check, and its result code decides success or failure. Other
 * status words, incomplete key data or an empty reply queue map to auth, generic or tag-lost
 * outcomes before any server call. The `checked` list belongs to the test instance, so each test
 * asserts only on the calls its own reads made.
 */
package com.ixrevan.sns

import com.ixrevan.sns.internal.features.data.model.common.DocumentDataSet
import com.ixrevan.sns.internal.features.data.model.common.MrtdCheckResponse
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocumentData
import com.ixrevan.sns.internal.features.data.model.common.remote.RemoteConfig
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.domain.preview.photo.mrtd.BaseMrtdUseCase
import com.ixrevan.sns.internal.features.domain.preview.photo.mrtd.ReadMrtdUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowIsoDep

@RunWith(RobolectricTestRunner::class)
class MrtdReadTest {

    /**
     * Records the four arguments of every checkMrtd call in call order; JUnit builds a fresh
     * instance per test, so it starts empty each time.
     */
    private val checked = mutableListOf<List<String?>>()

    /**
     * Builds the use case with a chosen server result code and key data; only checkMrtd is
     * expected to be reached, and the other repository methods throw if called.
     */
    private fun useCase(resultCode: Int, document: MrtdDocumentData = passport) = ReadMrtdUseCase(
        object : ApplicantRepository {
            override suspend fun getDocumentData(idDocSetId: String): DocumentDataSet = error("not used")
            override suspend fun getRemoteConfig(applicantId: String): RemoteConfig = error("not used")
            override suspend fun checkMrtd(docNumber: String?, birthDate: String?, expirationDate: String?, nationality: String?): MrtdCheckResponse {
                checked += listOf(docNumber, birthDate, expirationDate, nationality)
                return MrtdCheckResponse(resultCode)
            }
        },
        object : CommonRepository {
            override suspend fun loadRestriction() = Result.success(null)
        },
        document,
    )

    /**
     * Default key data; after a good read all four fields reach checkMrtd unchanged, as the first
     * test asserts.
     */
    private val passport = MrtdDocumentData("C01X00T47", "640812", "311031", "DEU")

    /**
     * Builds a tag that gives the same reply to every command, each Int narrowed to a byte, so
     * 0x90 becomes -112 as a signed Byte.
     */
    private fun chip(vararg reply: Int) = ShadowIsoDep.newInstance().also {
        shadowOf(it).setTransceiveResponse(ByteArray(reply.size) { i -> reply[i].toByte() })
    }

    @Test
    fun aReadChipIsCheckedByTheServerWithRisingProgress() = runBlocking {
        val progress = mutableListOf<Int>()
        val result = useCase(1).read(chip(0x90, 0x00)) { progress += it }
        assertEquals(BaseMrtdUseCase.MRTDReadSuccess, result)
        // Progress rises step by step to 100; the jump from 64 to 84 is part of the expected
        // sequence.
        assertEquals(listOf(16, 24, 32, 40, 48, 56, 64, 84, 92, 100), progress)
        assertEquals(listOf(listOf<String?>("C01X00T47", "640812", "311031", "DEU")), checked)

        // Same good chip but server code 0, so the read fails after the check; this second checked
        // entry is not asserted.
        val refused = useCase(0).read(chip(0x90, 0x00)) {}
        assertTrue(refused is BaseMrtdUseCase.MRTDReadFailed)
    }

    @Test
    fun chipFailuresMapToAuthTagLostOrFailedWithoutAServerCheck() = runBlocking {
        assertEquals(BaseMrtdUseCase.MRTDAuthFailed, useCase(1).read(chip(0x69, 0x82)) {})
        // Only a document number is given, so even a good chip reply ends in auth failure.
        assertEquals(BaseMrtdUseCase.MRTDAuthFailed, useCase(1, MrtdDocumentData("C01X00T47")).read(chip(0x90, 0x00)) {})
        val unsupported = useCase(1).read(chip(0x6A, 0x82)) {}
        // 0x6A 0x82 is neither success nor the auth status, so it maps to a failed read with the
        // generic message.
        assertEquals("Unknown error", (unsupported as BaseMrtdUseCase.MRTDReadFailed).message)
        val lost = ShadowIsoDep.newInstance()
        // With an empty response queue the tag gives no answer, which the use case reports as a
        // lost tag.
        shadowOf(lost).setTransceiveResponseQueue(java.util.ArrayDeque())
        assertEquals(BaseMrtdUseCase.MRTDTagLost, useCase(1).read(lost) {})
        // None of the four reads above reached the server.
        assertEquals(emptyList<List<String?>>(), checked)
    }
}
