/*
 * Captures ProvisioningStatus as a generic Type that fetchStatus passes to dataProvider.get for
 * parsing.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

class StatusResponseType : TypeToken<PushProvisioningModels.ProvisioningStatus>()
