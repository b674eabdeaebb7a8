package com.ixrevan.sns.internal.features.data.model.common

/** Where the applicant's review stands; Init before anything was submitted. */
enum class ReviewStatusType { Init, Pending, Completed }
