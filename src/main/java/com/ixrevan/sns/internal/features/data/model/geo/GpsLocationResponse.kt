package com.ixrevan.sns.internal.features.data.model.geo

import kotlinx.serialization.json.JsonObject

/** The reply to a GPS location; nothing in the tree reads its fields. */
typealias GpsLocationResponse = JsonObject
