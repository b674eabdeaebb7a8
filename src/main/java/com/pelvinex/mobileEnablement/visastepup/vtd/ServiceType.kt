package com.pelvinex.mobileEnablement.visastepup.vtd

/** The 3-D Secure step-up services [ServiceFactory] makes. */
enum class ServiceType {
    VTD_GENERATION,
    VTD_LOOKUP,
    VTD_VALIDATION
}
