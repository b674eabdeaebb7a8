/* Bodies of the agreement calls; nothing in the tree reads their fields, so each is a JSON object. */
package com.ixrevan.sns.internal.features.data.repository.applicant.data

import kotlinx.serialization.json.JsonObject

typealias AgreementsRequest = JsonObject
typealias AgreementsResponse = JsonObject
