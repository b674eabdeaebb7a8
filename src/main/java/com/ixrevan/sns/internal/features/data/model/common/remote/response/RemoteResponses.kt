/*
 * Replies of the applicant API. Apart from the PoA step settings, nothing in the tree reads their
 * fields, so each is the JSON object the server sends.
 */
package com.ixrevan.sns.internal.features.data.model.common.remote.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

typealias EkycResponse = JsonObject
typealias EkycSkipResponse = JsonObject
typealias IdentifierConfirmationResponse = JsonObject
typealias QuestionnaireResponse = JsonObject
typealias VideoIdentApplyResponse = JsonObject

/** The settings of a proof-of-address step: the applicant info it needs and the fields that may be deleted. */
@Serializable
data class PoaStepSettingsResponse(
    val requiredInfo: JsonObject? = null,
    val deletableFields: Map<String, JsonElement>? = null,
)

/** The info as field name to value; a value that is no plain JSON value stays as JSON text. */
fun JsonObject.fromRemote(): Map<String, String?> = mapValues { it.value.fromRemote() }

/** A plain JSON value as text, null for JSON null, anything else as JSON text. */
fun JsonElement.fromRemote(): String? = when (this) {
    JsonNull -> null
    is JsonPrimitive -> content
    else -> toString()
}
