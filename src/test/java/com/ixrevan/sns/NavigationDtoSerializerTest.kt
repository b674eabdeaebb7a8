/*
 * Exercises the navigation DTO serializers through kotlinx.serialization Json: round trips, which
 * nulls are written, decoding with fields left out, and required fields. Each serializer is taken
 * from the companion and cast to its concrete type with the `of` helper.
 */
package com.ixrevan.sns

import com.ixrevan.sns.internal.features.data.repository.navigation.IdDocSetDto
import com.ixrevan.sns.internal.features.data.repository.navigation.SdkNavigationDto
import com.ixrevan.sns.internal.features.data.repository.navigation.SdkStepDto
import com.ixrevan.sns.internal.features.data.repository.navigation.ServerNavigationMoveRequest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NavigationDtoSerializerTest {

    /**
     * Casts a star-projected serializer to the wanted type; the cast is unchecked, so a wrong T
     * only fails when a value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> KSerializer<*>.of() = this as KSerializer<T>

    @Test
    fun navigationFlagsRoundTripAndNullsAreLeftOut() {
        val serializer = SdkNavigationDto.Companion.serializer().of<SdkNavigationDto>()
        // Default Json leaves out the null canGoForward but keeps false for canSkip, so only nulls
        // are dropped.
        val json = Json.encodeToString(serializer, SdkNavigationDto(true, null, false))
        assertEquals("""{"canGoBack":true,"canSkip":false}""", json)
        val back = Json.decodeFromString(serializer, json)
        assertEquals(true, back.canGoBack)
        assertNull(back.canGoForward)
        assertEquals(false, back.canSkip)
        // With encodeDefaults every field is written, even when null.
        assertEquals(
            """{"canGoBack":null,"canGoForward":null,"canSkip":null}""",
            Json { encodeDefaults = true }.encodeToString(serializer, SdkNavigationDto(null, null, null))
        )
    }

    @Test
    fun docSetReadsElementsInAnyOrder() {
        // Only two fields are given; the absent questionnaireDefId decodes as null.
        val dto = Json.decodeFromString(
            IdDocSetDto.Companion.serializer().of<IdDocSetDto>(),
            """{"captureMode":"auto","videoRequired":"enabled"}"""
        )
        assertEquals("enabled", dto.videoRequired)
        assertNull(dto.questionnaireDefId)
        assertEquals("auto", dto.captureMode)
    }

    @Test
    fun moveRequestAlwaysWritesVersionAndRequiresIt() {
        val serializer = ServerNavigationMoveRequest.Companion.serializer().of<ServerNavigationMoveRequest>()
        // Unlike the navigation flags, version is written even when null with default Json
        // settings.
        assertEquals("""{"version":null}""", Json.encodeToString(serializer, ServerNavigationMoveRequest(null)))
        assertEquals("7", Json.decodeFromString(serializer, """{"version":"7"}""").version)
        // A missing version must fail with MissingFieldException; the AssertionError is not of
        // that type, so it escapes the catch and fails the test.
        try {
            Json.decodeFromString(serializer, "{}")
            throw AssertionError("missing version accepted")
        } catch (expected: MissingFieldException) {
        }
    }

    @Test
    fun stepCarriesItsRestrictionAndDocSet() {
        // Nested objects decode into restriction and idDocSet; idDocSetType is absent, so it stays
        // null.
        val step = Json.decodeFromString(
            SdkStepDto.Companion.serializer().of<SdkStepDto>(),
            """{"idDocSet":{"captureMode":"manual"},"restriction":{"code":"geo","imageName":"map"},"stepType":"IDENTITY"}"""
        )
        assertEquals("IDENTITY", step.stepType)
        assertNull(step.idDocSetType)
        assertEquals("geo", step.restriction.code)
        assertEquals("manual", step.idDocSet.captureMode)
    }
}
