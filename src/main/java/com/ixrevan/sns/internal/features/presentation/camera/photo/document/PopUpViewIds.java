/*
 * Value holder for the four view resource ids that a frame hint pop-up binds: container, text,
 * icon and animation. The no-argument constructor always fills them from the SDK's own ids.
 * equals, hashCode and toString all work over the same four fields.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import com.ixrevan.sns.R$id;
import com.ixrevan.sns.core.widget.HashCombiner;

public final class PopUpViewIds {

    public final int containerId;
    public final int textId;
    public final int iconId;
    public final int animationId;

    /**
     * Every instance gets the same four constants, so any two instances built here compare equal
     * and hash alike.
     */
    public PopUpViewIds() {
        int i = R$id.sns_frame_popup_hint_container;
        int i2 = R$id.sns_text;
        int i3 = R$id.sns_icon;
        int i4 = R$id.sns_animation;
        this.containerId = i;
        this.textId = i2;
        this.iconId = i3;
        this.animationId = i4;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PopUpViewIds)) {
            return false;
        }
        PopUpViewIds popUpViewIds = (PopUpViewIds) other;
        if (this.containerId != popUpViewIds.containerId) {
            return false;
        }
        if (this.textId != popUpViewIds.textId) {
            return false;
        }
        if (this.iconId != popUpViewIds.iconId) {
            return false;
        }
        return this.animationId == popUpViewIds.animationId;
    }

    @Override
    public final int hashCode() {
        // The hash starts from the container id times 31. The text and icon ids are folded in
        // through HashCombiner with multiplier 31, and the animation id is added last without a
        // further multiply.
        int hash = Integer.hashCode(this.containerId) * 31;
        int withText = HashCombiner.combine(this.textId, hash, 31);
        int withIcon = HashCombiner.combine(this.iconId, withText, 31);
        return Integer.hashCode(this.animationId) + withIcon;
    }

    @Override
    public final String toString() {
        // The printed name is Views, not the class name, so log lines will not show PopUpViewIds.
        return "Views(containerId=" + this.containerId + ", textId=" + this.textId + ", iconId=" + this.iconId + ", animationId=" + this.animationId + ')';
    }
}
