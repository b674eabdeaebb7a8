/*
 * TypeToken subclass whose getType() gives DeviceEnrollResponse, the response type used by
 * EnrollmentClient.enroll.
 */
package com.pelvinex.mobileEnablement.dms.device;

import com.google.gson.reflect.TypeToken;
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollResponse;

public final class EnrollResponseType extends TypeToken<DeviceEnrollResponse> {}
