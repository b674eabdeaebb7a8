/*
 * Builds a new back-end service object for each requested ServiceType and hands it the environment
 * and HTTP configuration stored by setConfiguration. The configuration lives in static fields that
 * every caller shares, so setConfiguration must run before createService, or the services are
 * built with null configuration. A later setConfiguration call replaces the pair only for services
 * created after it, because each createService call reads the fields at that moment.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api;

import com.pelvinex.mobileEnablement.service.BaseService;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;

import org.jetbrains.annotations.NotNull;

import kotlin.NoWhenBranchMatchedException;

/**
 * The constructor is private, so the instance field is the only object this class creates, and all
 * callers go through it.
 */
public final class ServiceFactory {

    @NotNull
    public static final ServiceFactory instance = new ServiceFactory();
    /**
     * Null until setConfiguration runs; read afresh on every createService call, never copied into
     * the factory's instance.
     */
    private static EnvironmentConfiguration environmentConfiguration;
    private static HttpConfiguration httpConfiguration;

    private ServiceFactory() {
    }

    /**
     * sets the configurations required for back-end operations
     *
     * @param environmentConfig environment config
     * @param httpConfig http config
     */
    public final void setConfiguration(
            @NotNull EnvironmentConfiguration environmentConfig,
            @NotNull HttpConfiguration httpConfig) {
        // Both fields are overwritten together, so a service never mixes an environment from one
        // call with HTTP settings from another, as long as calls are not interleaved across
        // threads.
        environmentConfiguration = environmentConfig;
        httpConfiguration = httpConfig;
    }

    /**
     * creates base service instance by the type specified
     *
     * @param serviceType type to create corresponding object
     * @return the service created for the given type
     */
    @NotNull
    public final BaseService createService(@NotNull ServiceType serviceType) {
        // A null serviceType makes the switch itself throw NullPointerException before any case is
        // checked.
        switch (serviceType) {
            // VCEH and Mastercard payload encryption use two different EncryptPayloadService
            // classes; the Mastercard case names the mctc one in full because both share a simple
            // name.
            case VCEH_ENCRYPT_PAYLOAD:
                return new EncryptPayloadService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );
            case MASTERCARD_ENCRYPT_PAYLOAD:
                return new com.pelvinex.mobileEnablement.pushProvisioning.mctc.EncryptPayloadService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );
            // Samsung encryption is served by DfpRequestService rather than by an encrypt-payload
            // class.
            case SAMSUNG_ENCRYPT_PAYLOAD:
                return new DfpRequestService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );
            case GOOGLE_ENCRYPT_PAYLOAD:
                return new GoogleEncryptPayloadService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );
            case ANDROID_WALLETS:
                return new WalletService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );
            // As with encryption, Mastercard confirmation uses the mctc
            // ConfirmProvisioningService, while ANDROID_CONFIRM_PROVISIONING below uses the one
            // from this package.
            case MASTERCARD_CONFIRM_PROVISIONING:
                return new com.pelvinex.mobileEnablement.pushProvisioning.mctc.ConfirmProvisioningService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );
            case ANDROID_CONFIRM_PROVISIONING:
                return new ConfirmProvisioningService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );
            // Still built for this type even though CheckEligibilityService is marked deprecated.
            case CHECK_ELIGIBILITY:
                return new CheckEligibilityService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );

            case SEND_PROVISION_REQUEST:
                return new ProvisionService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );

            case GET_PROVISION_STATUS:
                return new ProvisioningStatusService(
                        environmentConfiguration == null ? null : environmentConfiguration,
                        httpConfiguration == null ? null : httpConfiguration
                );
            // Reached only for a ServiceType constant with no case above, and it throws instead of
            // returning null, which matches the NotNull return.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
