package com.ixrevan.sns.internal.core.presentation.widget

/** How a verification step stands, as its icon shows it. */
enum class SNSStepState { INIT, PENDING, APPROVED, REJECTED }
