/*
 * Captures the generic JsonElement type so that responses can be read as untyped JSON.
 */
package com.pelvinex.mobileEnablement.visastepup.vtd

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class JsonElementTypeToken : TypeToken<JsonElement>()
