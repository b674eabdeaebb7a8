package com.ixrevan.sns.core.data.model

/** How the applicant's verification is run: as a whole flow, or as a module of a custom flow. */
enum class FlowType { Standalone, Module }
