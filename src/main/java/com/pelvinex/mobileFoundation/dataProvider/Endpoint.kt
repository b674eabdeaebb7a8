/*
 * Wraps the URL string that a DataProvider request is sent to.
 */
package com.pelvinex.mobileFoundation.dataProvider

data class Endpoint(
    val url: String
)
