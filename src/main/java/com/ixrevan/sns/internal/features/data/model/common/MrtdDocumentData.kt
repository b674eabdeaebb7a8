package com.ixrevan.sns.internal.features.data.model.common

import kotlinx.serialization.Serializable

/**
 * A travel document whose chip is to be read: the MRZ data that opens the chip (document number,
 * birth and expiry dates, nationality, or the card access number) and the reader's settings.
 */
@Serializable
data class MrtdDocumentData(
    val documentNumber: String? = null,
    val birthDate: String? = null,
    val expiryDate: String? = null,
    val nationality: String? = null,
    val cardAccessNumber: String? = null,
    val readerMode: String? = null,
    val readerConfig: String? = null,
    val readerLogLevel: String? = null,
) {
    /** The dates as the chip reader takes them. */
    val dateOfBirth: String? get() = birthDate
    val dateOfExpiry: String? get() = expiryDate
}

/** The server's check of a chip read: [resultCode] 1 when it matches. */
@Serializable
data class MrtdCheckResponse(val resultCode: Int? = null)
