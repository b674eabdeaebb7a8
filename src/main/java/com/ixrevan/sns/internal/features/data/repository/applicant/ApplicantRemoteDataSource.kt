package com.ixrevan.sns.internal.features.data.repository.applicant

/** Where applicant data comes from remotely. */
internal interface ApplicantRemoteDataSource

/** The applicant data source over the applicant API. */
internal class ApplicantRemoteDataSourceImpl(val api: ApplicantApi) : ApplicantRemoteDataSource
