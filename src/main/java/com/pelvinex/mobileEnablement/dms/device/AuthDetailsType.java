/*
 * TypeToken subclass whose getType() gives DeviceAuthenticationDetails, the type that
 * authentication responses are parsed into.
 */
package com.pelvinex.mobileEnablement.dms.device;

import com.google.gson.reflect.TypeToken;
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationDetails;

public final class AuthDetailsType extends TypeToken<DeviceAuthenticationDetails> {}
