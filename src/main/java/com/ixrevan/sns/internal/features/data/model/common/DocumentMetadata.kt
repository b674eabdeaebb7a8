package com.ixrevan.sns.internal.features.data.model.common

/** What is told about an uploaded document besides its type and side, by name. */
data class DocumentMetadata(val values: Map<String, String>)
