package com.ixrevan.sns.internal.features.data.model.common

import com.ixrevan.sns.core.data.model.FlowType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The applicant as the SDK reads it: its info, the documents its level requires and its review state. */
@Serializable
data class Applicant(
    val id: String? = null,
    val info: Info? = null,
    val requiredDocs: RequiredDocs = RequiredDocs(),
    val reviewStatus: ReviewStatusType = ReviewStatusType.Init,
    /** The applicant goes through several flows (levels) rather than one. */
    val isMultiFlow: Boolean = false,
    val phone: String? = null,
    val email: String? = null,
) {
    @Serializable
    data class Info(val id: String? = null)

    /** The doc sets the applicant's level asks for. */
    @Serializable
    data class RequiredDocs(val docSets: List<DocSet> = emptyList())

    /** A doc set: its id and type (IDENTITY, SELFIE, ...). */
    @Serializable
    data class DocSet(val id: String? = null, val type: String? = null)
}

/** The SDK config of the applicant's flow. */
@Serializable
data class SdkConfig(val flowType: FlowType = FlowType.Standalone)

/** A document step: the doc set type it captures. */
@Serializable
data class Document(val type: String)

/** The data stored for one document (its fields as the server gives them). */
typealias DocumentData = JsonObject

/** The data of a doc set: one entry per applicant info id, and the one used when none matches. */
@Serializable
data class DocumentDataSet(val docs: Map<String, DocumentData>? = null, val defaultDoc: DocumentData)
