package com.ixrevan.sns.internal.features.data.model.common

import kotlinx.serialization.json.JsonObject

/** The answers sent for a questionnaire; their shape is not in the tree, so it is the JSON object the caller builds. */
typealias QuestionnaireSubmission = JsonObject
