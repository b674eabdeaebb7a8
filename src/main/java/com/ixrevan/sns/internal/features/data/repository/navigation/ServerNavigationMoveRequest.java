/*
 * A request to move the navigation on the server, made against a known navigation version.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class ServerNavigationMoveRequest {
    public static final ServerNavigationMoveRequestCompanion Companion = new ServerNavigationMoveRequestCompanion();

    public final String version;

    public ServerNavigationMoveRequest(String version) {
        this.version = version;
    }

    /** Called by ServerNavigationMoveRequestSerializer; version is a required element. */
    public ServerNavigationMoveRequest(int mask, String version) {
        if ((mask & 1) != 1) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, ServerNavigationMoveRequestSerializer.INSTANCE.getDescriptor());
        }
        this.version = version;
    }
}
