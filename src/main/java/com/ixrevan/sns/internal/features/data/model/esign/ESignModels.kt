/* Bodies of the e-sign calls; nothing in the tree reads their fields, so each is a JSON object. */
package com.ixrevan.sns.internal.features.data.model.esign

import kotlinx.serialization.json.JsonObject

typealias ESignConfirmRequest = JsonObject
typealias ESignDataRequest = JsonObject
typealias ESignRequest = JsonObject
typealias ESignResponse = JsonObject
