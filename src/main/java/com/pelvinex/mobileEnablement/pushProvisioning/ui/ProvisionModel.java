/*
 * Declares an empty marker interface for provisioning UI models.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.ui;

public interface ProvisionModel {
}
