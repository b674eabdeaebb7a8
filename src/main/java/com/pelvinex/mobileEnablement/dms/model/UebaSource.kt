/*
 * Lists the UEBA sources; THREAT_METRIX is the only one.
 */
package com.pelvinex.mobileEnablement.dms.model

enum class UebaSource {
    THREAT_METRIX
}
