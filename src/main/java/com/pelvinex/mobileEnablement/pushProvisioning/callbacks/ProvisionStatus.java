/*
 * Declares an empty marker interface for provisioning status types.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks;

public interface ProvisionStatus {
}
