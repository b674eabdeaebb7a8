/*
 * The response is a plain mutable list of ListToken entries, adding no fields.
 */
package com.pelvinex.mobileEnablement.tlcmService.remote.data

import java.util.ArrayList

class ListTokenResponse: ArrayList<ListToken>()
