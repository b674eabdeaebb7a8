package com.ixrevan.sns.internal.features.domain

/** How a document is uploaded: for the applicant, or for an applicant action. */
data class UploadOptions(val forAction: Boolean = false)
