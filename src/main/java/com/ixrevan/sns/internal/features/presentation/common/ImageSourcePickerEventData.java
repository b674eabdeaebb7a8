/*
 * Value object that carries the view id of an image source picker action. Equality, hash code and
 * text form all depend only on that id.
 */
package com.ixrevan.sns.internal.features.presentation.common;

import com.ixrevan.sns.core.presentation.base.ImageSourcePickerAction;

public final class ImageSourcePickerEventData implements ImageSourcePickerAction {
    public final int viewId;

    public ImageSourcePickerEventData(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageSourcePickerEventData)) {
            return false;
        }
        // Any two instances made with the same view id compare equal and share a hash code, so
        // hash-based collections treat them as one.
        return this.viewId == ((ImageSourcePickerEventData) obj).viewId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.viewId);
    }

    @Override
    public final String toString() {
        // The text starts with "ImageSourcePickerEvent", which differs from the class name.
        return "ImageSourcePickerEvent(viewId=" + this.viewId + ")";
    }
}
