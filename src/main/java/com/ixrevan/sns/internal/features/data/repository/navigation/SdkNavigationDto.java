/*
 * Which moves the navigation server allows from the current step.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import kotlinx.serialization.Serializable;

@Serializable
public final class SdkNavigationDto {
    public static final SdkNavigationDtoCompanion Companion = new SdkNavigationDtoCompanion();

    public final Boolean canGoBack;
    public final Boolean canGoForward;
    public final Boolean canSkip;

    public SdkNavigationDto(Boolean canGoBack, Boolean canGoForward, Boolean canSkip) {
        this.canGoBack = canGoBack;
        this.canGoForward = canGoForward;
        this.canSkip = canSkip;
    }

    /** Called by SdkNavigationDtoSerializer; a clear mask bit leaves its flag null. */
    public SdkNavigationDto(int mask, Boolean canGoBack, Boolean canGoForward, Boolean canSkip) {
        this.canGoBack = (mask & 1) == 0 ? null : canGoBack;
        this.canGoForward = (mask & 2) == 0 ? null : canGoForward;
        this.canSkip = (mask & 4) == 0 ? null : canSkip;
    }
}
