/*
 * Screen component for the MRTD screen that binds the custom view container on the screen root and
 * tracks, through the attached flag, whether a custom view has been placed there. reset clears the
 * flag.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import com.ixrevan.sns.R;
import com.ixrevan.sns.core.presentation.base.PropertyRefs;
import com.ixrevan.sns.internal.core.presentation.common.ScreenComponent;
import com.ixrevan.sns.internal.core.presentation.common.ViewDelegate;

import kotlin.jvm.functions.Function0;

import unnamed.DelegatedProperty;

public final class MrtdCustomLayoutState extends ScreenComponent {
    /**
     * Property metadata for the delegated customViewContainer accessor, declared as returning a
     * FrameLayout.
     */
    public static final DelegatedProperty[] DELEGATED_PROPERTIES = {PropertyRefs.create(MrtdCustomLayoutState.class, "customViewContainer", "getCustomViewContainer()Landroid/widget/FrameLayout;", 0)};
    /**
     * Starts false, and reset sets it back to false.
     */
    public boolean attached;
    /**
     * Supplies the custom view meant for the container.
     */
    public final Function0 viewProvider;
    public final String stateName;
    public final ViewDelegate customViewContainer;

    public MrtdCustomLayoutState(MrtdScreen screen, Function0 viewProvider) {
        super(screen.root, screen);
        this.viewProvider = viewProvider;
        this.stateName = "MrtdCustomLayoutState";
        // The container is bound by the id sns_custom_view_container through the view delegate.
        this.customViewContainer = this.bindView(R.id.sns_custom_view_container);
    }

    @Override  // com.ixrevan.sns.internal.core.presentation.common.ScreenComponent
    public final String getStateName() {
        return this.stateName;
    }

    @Override  // com.ixrevan.sns.internal.core.presentation.common.ScreenComponent
    public final void reset() {
        this.attached = false;
    }
}
