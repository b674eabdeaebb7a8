/*
 * Value object that carries the view id of a request to show the image source picker. Equality,
 * hash code and text form all depend only on that id.
 */
package com.ixrevan.sns.internal.features.presentation.common;

import com.ixrevan.sns.core.presentation.base.ShowImageSourcePickerAction;

public final class ShowImageSourcePickerEvent implements ShowImageSourcePickerAction {
    public final int viewId;

    public ShowImageSourcePickerEvent(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowImageSourcePickerEvent)) {
            return false;
        }
        // Any two instances made with the same view id compare equal and share a hash code, so
        // hash-based collections treat them as one.
        return this.viewId == ((ShowImageSourcePickerEvent) obj).viewId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.viewId);
    }

    @Override
    public final String toString() {
        // The text starts with "ShowImageSourcePicker", which is shorter than the class name.
        return "ShowImageSourcePicker(viewId=" + this.viewId + ")";
    }
}
