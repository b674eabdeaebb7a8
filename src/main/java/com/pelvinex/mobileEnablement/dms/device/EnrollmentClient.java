package com.pelvinex.mobileEnablement.dms.device;

import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollRequest;
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollResponse;
import com.pelvinex.mobileEnablement.service.BaseService;
import com.pelvinex.mobileEnablement.service.BaseServiceKt;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileEnablement.service.JsonUtil;
import com.pelvinex.mobileFoundation.dataProvider.Content;
import com.pelvinex.mobileFoundation.dataProvider.Endpoint;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Type;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Device Enrollment Service
 */
public final class EnrollmentClient extends BaseService {
    /**
     * The constructor accepts a configurationService and a dataProvider
     *
     * @param configurationService EnvironmentConfiguration service to load
     * @param dataProvider HttpConfiguration service to load
     */
    public EnrollmentClient(@NotNull EnvironmentConfiguration configurationService, @NotNull HttpConfiguration dataProvider) {
        super(configurationService, dataProvider);
    }

    /**
     * Enroll a device with the server.
     *
     * @param deviceEnrollRequest {@link DeviceEnrollRequest} Encapsulates the required device
     * enrollment details for device enrollment
     * @param continuation A continuation object
     * @return a {@link NetworkResult} carrying the {@link DeviceEnrollResponse}.
     */
    @Nullable
    public final Object enroll(@NotNull DeviceEnrollRequest deviceEnrollRequest, @NotNull Continuation<? super NetworkResult<DeviceEnrollResponse>> continuation) {

        Endpoint endpoint= BaseServiceKt.buildEndpoint(
                getEnvironmentConfig().getBaseUrl(),
                getEnvironmentConfig().getContextPath(),
                getEnvironmentConfig().getApiAuthPath() + "/oauth2/lcm/subject"

        );
        Type type = (new EnrollResponseType()).getType();
        Content c = new Content(JsonUtil.INSTANCE.convertObjectToJson(deviceEnrollRequest));

        Object result = getDataProvider().post(endpoint, getDefaultHeaders(), c, type, continuation);
        return result;
    }
}
