/*
 * Gives Gson the full BaseEncDataModel type for generic deserialization.
 */
package com.pelvinex.mobileEnablement.visastepup.vtd

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel

class VtdGenerationTypeToken: TypeToken<BaseEncDataModel>()
