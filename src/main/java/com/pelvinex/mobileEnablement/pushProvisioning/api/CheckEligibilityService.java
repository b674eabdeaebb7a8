/*
 * Adds nothing to BaseService beyond handing both configurations to its constructor;
 * ServiceFactory still builds it for CHECK_ELIGIBILITY even though it is deprecated.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api;

import com.pelvinex.mobileEnablement.service.BaseService;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;

import org.jetbrains.annotations.NotNull;

@kotlin.Deprecated(message = "This end point is deprecated with Pro SDK 3.0, "
        + "The eligibility check is now performed "
        + "at back end as part of GetAndroidWalletsService")
public final class CheckEligibilityService extends BaseService {

    public CheckEligibilityService(
            @NotNull EnvironmentConfiguration environmentConfiguration,
            @NotNull HttpConfiguration httpConfiguration
    ) {
        super(environmentConfiguration, httpConfiguration);
    }

}
