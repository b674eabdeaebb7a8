/*
 * Marker interface with no members that pairs an error listener type with its payload source type.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

public interface HandlerSpec<C extends ErrorListener, T extends PayloadSource<C>> {
}
