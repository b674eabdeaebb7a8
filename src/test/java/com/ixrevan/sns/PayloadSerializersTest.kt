/*
 * Checks the JSON form of the location payload and the simulation config DTO: key names and order
 * on output, which fields are required on input, and how nulls are handled.
 */
package com.ixrevan.sns

import com.ixrevan.sns.internal.features.domain.fisherman.FishermanSimulationConfigDto
import com.ixrevan.sns.internal.features.domain.geo.LocationPayload
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PayloadSerializersTest {

    @Suppress("UNCHECKED_CAST")
    private val location = LocationPayload.Companion.serializer() as KSerializer<LocationPayload>

    @Suppress("UNCHECKED_CAST")
    private val simulation = FishermanSimulationConfigDto.Companion.serializer() as KSerializer<FishermanSimulationConfigDto>

    @Test
    fun locationIsWrittenWithAllThreeCoordinates() {
        val json = Json.encodeToString(location, LocationPayload(52.52, 13.405, 12.5f))
        // Keys come out as lat, lon, accuracy, with the float accuracy written as 12.5.
        assertEquals("""{"lat":52.52,"lon":13.405,"accuracy":12.5}""", json)
        val back = Json.decodeFromString(location, json)
        assertEquals(13.405, back.lon, 0.0)
        assertEquals(12.5f, back.accuracy)
    }

    /**
     * accuracy is required, so decoding without it throws.
     */
    @Test(expected = MissingFieldException::class)
    fun locationWithoutAccuracyIsRefused() {
        Json.decodeFromString(location, """{"lat":1.0,"lon":2.0}""")
    }

    @Test
    fun simulationIdsUseTheServersNames() {
        val dto = Json.decodeFromString(simulation, """{"request_id":"r-1"}""")
        assertNull(dto.visitorId)
        assertEquals("r-1", dto.requestId)
        // Snake-case keys are used in both directions, and the null requestId is left out of the
        // output.
        assertEquals("""{"visitor_id":"v"}""", Json.encodeToString(simulation, FishermanSimulationConfigDto("v", null)))
    }
}
